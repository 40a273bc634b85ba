package com.valtetor.dm78.bean.jsmodel;

/**
 * Sent by the vocabulary page's replaySomeOne bridge call: the content id (oid) and the floor id
 * (fid), both as numeric text, and the name of the user replied to.
 */
public class ReplyBean {

    String oid;
    String fid;
    String replyName;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }
}
