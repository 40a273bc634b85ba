/*
 * Carries six int settings of the forum section, each a plain property with a getter and setter.
 * The is-prefixed fields are typed int rather than boolean, so their values are numbers and not
 * true or false. toString lists all six by name.
 */
package com.valtetor.dm78.model.settting;

public class ForumEntity {

    /**
     * A field that is never assigned keeps the int default of 0.
     */
    private int isSummaryShow;
    private int isTodayPostCount;
    private int postlistOrderby;
    private int postAudioLimit;
    private int isShowLocationTopic;
    private int isShowLocationPost;

    public int getIsSummaryShow() {
        return isSummaryShow;
    }

    public void setIsSummaryShow(int isSummaryShow) {
        this.isSummaryShow = isSummaryShow;
    }

    public int getIsTodayPostCount() {
        return isTodayPostCount;
    }

    public void setIsTodayPostCount(int isTodayPostCount) {
        this.isTodayPostCount = isTodayPostCount;
    }

    public int getPostlistOrderby() {
        return postlistOrderby;
    }

    public void setPostlistOrderby(int postlistOrderby) {
        this.postlistOrderby = postlistOrderby;
    }

    public int getPostAudioLimit() {
        return postAudioLimit;
    }

    public void setPostAudioLimit(int postAudioLimit) {
        this.postAudioLimit = postAudioLimit;
    }

    public int getIsShowLocationTopic() {
        return isShowLocationTopic;
    }

    public void setIsShowLocationTopic(int isShowLocationTopic) {
        this.isShowLocationTopic = isShowLocationTopic;
    }

    public int getIsShowLocationPost() {
        return isShowLocationPost;
    }

    public void setIsShowLocationPost(int isShowLocationPost) {
        this.isShowLocationPost = isShowLocationPost;
    }

    @Override
    public String toString() {
        // Prints every field by name, so log output shows the whole forum section.
        return "ForumEntity{" +
                "isSummaryShow=" + isSummaryShow +
                ", isTodayPostCount=" + isTodayPostCount +
                ", postlistOrderby=" + postlistOrderby +
                ", postAudioLimit=" + postAudioLimit +
                ", isShowLocationTopic=" + isShowLocationTopic +
                ", isShowLocationPost=" + isShowLocationPost +
                '}';
    }
}
