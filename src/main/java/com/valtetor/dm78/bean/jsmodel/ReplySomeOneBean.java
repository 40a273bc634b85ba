package com.valtetor.dm78.bean.jsmodel;

/**
 * Sent by the post page's replaySomeOne bridge call: the topic, board and post ids as numeric text
 * and the name of the user replied to.
 */
public class ReplySomeOneBean {

    String topicID;
    String boardID;
    String replyPostID;
    String replyName;

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getReplyPostID() {
        return replyPostID;
    }

    public void setReplyPostID(String replyPostID) {
        this.replyPostID = replyPostID;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }
}
