/*
 * Plain holder for one board's identity, picture, last-post date, counters and focus flag, with a
 * getter and setter per field and no checks.
 */
package com.valtetor.dm78.model;

public class BoardEntity {

    private int board_id;
    private String board_name;
    private String description;
    private int board_child;
    /**
     * Stored as given, whether path or address; nothing loads or checks it here.
     */
    private String board_img;
    /**
     * The date stays as text; nothing in this class parses or validates it.
     */
    private String last_posts_date;
    /**
     * An int whose meaning this class leaves entirely to callers.
     */
    private int board_content;
    private String forumRedirect;
    /**
     * Counters default to 0 when never set, so a missing value cannot be told from a real zero.
     */
    private int td_posts_num;
    private int topic_total_num;
    private int posts_total_num;
    /**
     * An int, not a boolean: any value is accepted and no mapping to true or false exists in this
     * class.
     */
    private int is_focus;

    public void setBoard_id(int board_id) {
        this.board_id = board_id;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBoard_child(int board_child) {
        this.board_child = board_child;
    }

    public void setBoard_img(String board_img) {
        this.board_img = board_img;
    }

    public void setLast_posts_date(String last_posts_date) {
        this.last_posts_date = last_posts_date;
    }

    public void setBoard_content(int board_content) {
        this.board_content = board_content;
    }

    public void setForumRedirect(String forumRedirect) {
        this.forumRedirect = forumRedirect;
    }

    public void setTd_posts_num(int td_posts_num) {
        this.td_posts_num = td_posts_num;
    }

    public void setTopic_total_num(int topic_total_num) {
        this.topic_total_num = topic_total_num;
    }

    public void setPosts_total_num(int posts_total_num) {
        this.posts_total_num = posts_total_num;
    }

    public void setIs_focus(int is_focus) {
        this.is_focus = is_focus;
    }

    public int getBoard_id() {
        return board_id;
    }

    public String getBoard_name() {
        return board_name;
    }

    public String getDescription() {
        return description;
    }

    public int getBoard_child() {
        return board_child;
    }

    public String getBoard_img() {
        return board_img;
    }

    public String getLast_posts_date() {
        return last_posts_date;
    }

    public int getBoard_content() {
        return board_content;
    }

    public String getForumRedirect() {
        return forumRedirect;
    }

    public int getTd_posts_num() {
        return td_posts_num;
    }

    public int getTopic_total_num() {
        return topic_total_num;
    }

    public int getPosts_total_num() {
        return posts_total_num;
    }

    public int getIs_focus() {
        return is_focus;
    }

    @Override
    public String toString() {
        // String fields are quoted and ints are not; a null string prints as 'null' inside the
        // quotes.
        return "BoardEntity{" +
                "board_id=" + board_id +
                ", board_name='" + board_name + '\'' +
                ", description='" + description + '\'' +
                ", board_child=" + board_child +
                ", board_img='" + board_img + '\'' +
                ", last_posts_date='" + last_posts_date + '\'' +
                ", board_content=" + board_content +
                ", forumRedirect='" + forumRedirect + '\'' +
                ", td_posts_num=" + td_posts_num +
                ", topic_total_num=" + topic_total_num +
                ", posts_total_num=" + posts_total_num +
                ", is_focus=" + is_focus +
                '}';
    }
}
