/*
 * Holds one user entry of a relation list as plain fields, each with a getter and a setter, plus a
 * toString that prints every field. No method checks or derives anything. Each setter stores its
 * argument unchanged and each getter returns the stored value, so an int never set reads 0 and a
 * String never set reads null.
 */
package com.valtetor.dm78.model;

public class RelationEntity {


    /**
     * distance, location, lastLogin and dateline are kept as raw strings, so any parsing into
     * numbers or times has to happen in the caller.
     */
    private String distance;
    private String location;
    /**
     * is_friend and isFriend are two separate fields with their own accessors; setting one leaves
     * the other at its old value, so a reader must use the getter that matches the setter that was
     * fed.
     */
    private int is_friend;
    private int isFriend;
    private int isFollow;
    private int uid;
    private String name;
    private int status;
    /**
     * Flag-style values such as is_black, status and gender are plain ints with no range check;
     * any int, negatives included, is stored as given.
     */
    private int is_black;
    private int gender;
    private String icon;
    private int level;
    private String lastLogin;
    private String dateline;

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getDistance() {
        return distance;
    }

    public String getLocation() {
        return location;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_black() {
        return is_black;
    }

    public int getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getDateline() {
        return dateline;
    }

    /**
     * signature and credits are declared below the accessors but are ordinary fields of the same
     * object, and they also appear at the end of toString.
     */
    private String signature;

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    private int credits;

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getCredits() {
        return credits;
    }


    /**
     * Prints all sixteen fields in declaration order; String fields are wrapped in single quotes,
     * so an unset name shows as name='null' while an unset uid shows as uid=0.
     */
    @Override
    public String toString() {
        return "RelationEntity{" +
                "distance='" + distance + '\'' +
                ", location='" + location + '\'' +
                ", is_friend=" + is_friend +
                ", isFriend=" + isFriend +
                ", isFollow=" + isFollow +
                ", uid=" + uid +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", is_black=" + is_black +
                ", gender=" + gender +
                ", icon='" + icon + '\'' +
                ", level=" + level +
                ", lastLogin='" + lastLogin + '\'' +
                ", dateline='" + dateline + '\'' +
                ", signature='" + signature + '\'' +
                ", credits=" + credits +
                '}';
    }
}
