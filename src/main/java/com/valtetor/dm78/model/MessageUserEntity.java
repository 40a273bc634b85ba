/*
 * Holds one row of the list in MessageBodyEntity: plid and pmid, the last sender's id and name,
 * the last summary and dateline, the other user's id, avatar and name, and two more int fields.
 * Each field has a setter that stores the value as given and a getter that returns it, and
 * toString prints all eleven fields in declaration order.
 */
package com.valtetor.dm78.model;

public class MessageUserEntity {

    /**
     * plid and pmid are two separate ints; neither is derived from the other, and both read 0
     * until they are set.
     */
    private int plid;
    private int pmid;
    private int lastUserId;
    private String lastUserName;
    private String lastSummary;
    /**
     * lastDateline is a String, so no parsing or ordering by date happens here.
     */
    private String lastDateline;
    private int toUserId;
    private String toUserAvatar;
    private String toUserName;
    /**
     * toUserIsBlack and isNew are ints rather than booleans, so their setters store any number,
     * not only 0 or 1.
     */
    private int toUserIsBlack;
    private int isNew;

    public void setPlid(int plid) {
        this.plid = plid;
    }

    public void setPmid(int pmid) {
        this.pmid = pmid;
    }

    public void setLastUserId(int lastUserId) {
        this.lastUserId = lastUserId;
    }

    public void setLastUserName(String lastUserName) {
        this.lastUserName = lastUserName;
    }

    public void setLastSummary(String lastSummary) {
        this.lastSummary = lastSummary;
    }

    public void setLastDateline(String lastDateline) {
        this.lastDateline = lastDateline;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserAvatar(String toUserAvatar) {
        this.toUserAvatar = toUserAvatar;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setToUserIsBlack(int toUserIsBlack) {
        this.toUserIsBlack = toUserIsBlack;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getPlid() {
        return plid;
    }

    public int getPmid() {
        return pmid;
    }

    public int getLastUserId() {
        return lastUserId;
    }

    public String getLastUserName() {
        return lastUserName;
    }

    public String getLastSummary() {
        return lastSummary;
    }

    public String getLastDateline() {
        return lastDateline;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getToUserAvatar() {
        return toUserAvatar;
    }

    public String getToUserName() {
        return toUserName;
    }

    public int getToUserIsBlack() {
        return toUserIsBlack;
    }

    public int getIsNew() {
        return isNew;
    }

    @Override
    public String toString() {
        // With only plid set to 7, the output begins plid=7, pmid=0, lastUserId=0,
        // lastUserName='null', because ints default to 0 and null Strings print as null inside
        // quotes.
        return "MessageUserEntity{" +
                "plid=" + plid +
                ", pmid=" + pmid +
                ", lastUserId=" + lastUserId +
                ", lastUserName='" + lastUserName + '\'' +
                ", lastSummary='" + lastSummary + '\'' +
                ", lastDateline='" + lastDateline + '\'' +
                ", toUserId=" + toUserId +
                ", toUserAvatar='" + toUserAvatar + '\'' +
                ", toUserName='" + toUserName + '\'' +
                ", toUserIsBlack=" + toUserIsBlack +
                ", isNew=" + isNew +
                '}';
    }
}
