/*
 * Plain holder for one topic summary: board, topic and type ids, title and subject text, author,
 * last reply date, hit and reply counts, status flags and one picture path. Each field has a
 * getter and setter that store and return the value unchanged, and toString lists them all.
 */
package com.valtetor.dm78.model;

public class ImageTextEntity {

    private int board_id;
    private String board_name;
    private int topic_id;
    /**
     * type_id is an int here, whereas ImageTextListEntity keeps its type as a String; converting
     * between the two needs an explicit parse.
     */
    private int type_id;
    private int sort_id;
    private String title;
    private String subject;
    /**
     * user_id pairs with user_nick_name; nothing ties the two together or checks they match.
     */
    private int user_id;
    /**
     * The date stays as text; nothing here parses, orders or checks it.
     */
    private String last_reply_date;
    private String user_nick_name;
    /**
     * hits and replies default to 0, so an unset count reads the same as a real zero.
     */
    private int hits;
    private int replies;
    /**
     * top, status, essence and hot are plain ints, not booleans; any value is accepted, and this
     * class gives no meaning to any particular one.
     */
    private int top;
    private int status;
    private int essence;
    private int hot;
    /**
     * A single path, while ImageTextListEntity also carries an imageList for several pictures.
     */
    private String pic_path;

    public void setBoard_id(int board_id) {
        this.board_id = board_id;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setLast_reply_date(String last_reply_date) {
        this.last_reply_date = last_reply_date;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEssence(int essence) {
        this.essence = essence;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public int getBoard_id() {
        return board_id;
    }

    public String getBoard_name() {
        return board_name;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getType_id() {
        return type_id;
    }

    public int getSort_id() {
        return sort_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getLast_reply_date() {
        return last_reply_date;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public int getHits() {
        return hits;
    }

    public int getReplies() {
        return replies;
    }

    public int getTop() {
        return top;
    }

    public int getStatus() {
        return status;
    }

    public int getEssence() {
        return essence;
    }

    public int getHot() {
        return hot;
    }

    public String getPic_path() {
        return pic_path;
    }

    @Override
    public String toString() {
        // Strings are quoted and ints are not; a null string shows as 'null' inside quotes, which
        // differs from an empty one.
        return "ImageTextEntity{" +
                "board_id=" + board_id +
                ", board_name='" + board_name + '\'' +
                ", topic_id=" + topic_id +
                ", type_id=" + type_id +
                ", sort_id=" + sort_id +
                ", title='" + title + '\'' +
                ", subject='" + subject + '\'' +
                ", user_id=" + user_id +
                ", last_reply_date='" + last_reply_date + '\'' +
                ", user_nick_name='" + user_nick_name + '\'' +
                ", hits=" + hits +
                ", replies=" + replies +
                ", top=" + top +
                ", status=" + status +
                ", essence=" + essence +
                ", hot=" + hot +
                ", pic_path='" + pic_path + '\'' +
                '}';
    }
}
