/*
 * Holder for one entry of a topic list, richer than ImageTextEntity: along with board, topic,
 * author, counts and flags it carries a ratio, the author's avatar and gender, recommendation
 * values, a source web address and a list of image paths. Every field has a getter and setter that
 * store and return the value as given, with no checks or conversion, and toString prints all
 * twenty-four fields.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class ImageTextListEntity {

    private int board_id;
    private String board_name;
    private int topic_id;
    /**
     * type is a String here, unlike the int type_id of ImageTextEntity, so a numeric comparison
     * needs an explicit parse first.
     */
    private String type;
    private String title;
    private int user_id;
    private String user_nick_name;
    /**
     * Dates stay as text; nothing here parses them.
     */
    private String last_reply_date;
    /**
     * vote, hot and the other flag-like fields below are ints; any value is stored and this class
     * gives none a meaning.
     */
    private int vote;
    private int hot;
    private int hits;
    private int replies;
    private int essence;
    private int top;
    private int status;
    private String subject;
    private String pic_path;
    /**
     * The ratio is kept as text and is never parsed here, so a malformed value passes through
     * until a caller reads it as a number.
     */
    private String ratio;
    private String userAvatar;
    /**
     * gender is a bare int with no mapping to named values in this class.
     */
    private int gender;
    /**
     * recommendAdd and isHasRecommendAdd are independent ints; nothing here keeps the second in
     * step with the first.
     */
    private int recommendAdd;
    private int isHasRecommendAdd;
    private String sourceWebUrl;
    /**
     * imageList and pic_path are separate; setting one never fills or clears the other, and the
     * list is null until set.
     */
    private List<String> imageList;

    public void setBoard_id(int board_id) {
        this.board_id = board_id;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public void setLast_reply_date(String last_reply_date) {
        this.last_reply_date = last_reply_date;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setEssence(int essence) {
        this.essence = essence;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRecommendAdd(int recommendAdd) {
        this.recommendAdd = recommendAdd;
    }

    public void setIsHasRecommendAdd(int isHasRecommendAdd) {
        this.isHasRecommendAdd = isHasRecommendAdd;
    }

    public void setSourceWebUrl(String sourceWebUrl) {
        this.sourceWebUrl = sourceWebUrl;
    }

    public void setImageList(List<String> imageList) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getImageList.
        this.imageList = imageList;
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

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public String getLast_reply_date() {
        return last_reply_date;
    }

    public int getVote() {
        return vote;
    }

    public int getHot() {
        return hot;
    }

    public int getHits() {
        return hits;
    }

    public int getReplies() {
        return replies;
    }

    public int getEssence() {
        return essence;
    }

    public int getTop() {
        return top;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getRatio() {
        return ratio;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getGender() {
        return gender;
    }

    public int getRecommendAdd() {
        return recommendAdd;
    }

    public int getIsHasRecommendAdd() {
        return isHasRecommendAdd;
    }

    public String getSourceWebUrl() {
        return sourceWebUrl;
    }

    public List<String> getImageList() {
        // Returns the stored reference, not a copy; a null list comes back as null.
        return imageList;
    }

    @Override
    public String toString() {
        // imageList prints through the list's own toString, which for standard lists shows the
        // paths in brackets, such as [a.jpg, b.jpg]; a null list prints as null.
        return "ImageTextListEntity{" +
                "board_id=" + board_id +
                ", board_name='" + board_name + '\'' +
                ", topic_id=" + topic_id +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", user_id=" + user_id +
                ", user_nick_name='" + user_nick_name + '\'' +
                ", last_reply_date='" + last_reply_date + '\'' +
                ", vote=" + vote +
                ", hot=" + hot +
                ", hits=" + hits +
                ", replies=" + replies +
                ", essence=" + essence +
                ", top=" + top +
                ", status=" + status +
                ", subject='" + subject + '\'' +
                ", pic_path='" + pic_path + '\'' +
                ", ratio='" + ratio + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", gender=" + gender +
                ", recommendAdd=" + recommendAdd +
                ", isHasRecommendAdd=" + isHasRecommendAdd +
                ", sourceWebUrl='" + sourceWebUrl + '\'' +
                ", imageList=" + imageList +
                '}';
    }
}
