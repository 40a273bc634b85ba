/*
 * Holds one topic row and computes nothing: each getter returns its field as set, and toString
 * lists all nine fields. The fields are snake_case and the accessors follow them, as in
 * getTopic_id and setLast_reply_date.
 */
package com.valtetor.dm78.model.cache;

/**
 * One topic of a user's topic list. last_reply_date is a millisecond timestamp sent as text, so
 * readers parse it before formatting.
 */
public class UserTopicListEntity {

    /**
     * As ints, the ids, hits and replies read 0 when the reply leaves them out, never null.
     */
    private int topic_id;
    private int board_id;
    private String title;
    private String subject;
    /**
     * Kept as text: a value such as "1500000000000" is beyond the int range, so it needs
     * Long.parseLong before a date formatter can use it.
     */
    private String last_reply_date;
    private int hits;
    private int replies;
    private String user_nick_name;
    /**
     * URL of the topic's first picture; empty or null when it has none.
     */
    private String pic_path;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getBoard_id() {
        return board_id;
    }

    public void setBoard_id(int board_id) {
        this.board_id = board_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns the raw text; a null or non-numeric value makes Long.parseLong throw
     * NumberFormatException, so callers that parse it must handle that.
     */
    public String getLast_reply_date() {
        return last_reply_date;
    }

    public void setLast_reply_date(String last_reply_date) {
        this.last_reply_date = last_reply_date;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    @Override
    public String toString() {
        // A null text field prints as 'null' inside the quotes, the same as the text null, so a
        // log cannot tell the two apart.
        return "UserTopicListEntity{" +
                "topic_id=" + topic_id +
                ", board_id=" + board_id +
                ", title='" + title + '\'' +
                ", subject='" + subject + '\'' +
                ", last_reply_date='" + last_reply_date + '\'' +
                ", hits=" + hits +
                ", replies=" + replies +
                ", user_nick_name='" + user_nick_name + '\'' +
                ", pic_path='" + pic_path + '\'' +
                '}';
    }
}
