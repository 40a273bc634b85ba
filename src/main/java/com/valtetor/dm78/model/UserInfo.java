/*
 * Holds a user-profile reply in one flat object: the status pair rs and errcode, nested head and
 * body, and a long row of profile fields such as name, icon, level and assorted counts. Every
 * field has one setter that stores its argument unchanged and one getter that returns it, with no
 * validation or derived values. toString prints all of them in declaration order. Ints never set
 * read 0 and references never set read null.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class UserInfo {

    /**
     * rs and errcode work as a pair: per the note below, errcode carries the success text when rs
     * is 0 and the error text otherwise, so callers should branch on rs before reading errcode.
     */
    private int rs;
    /***
     * 当 rs 为0时，该值是成功信息，否则为相应的错误信息
     */
    private String errcode;
    private HeadEntity head;
    /**
     * {
     "head": {"alert": ""},
     "body": []
     }
     */
    private UserInfoBodyEntity body;
    /**
     * flag, is_black, is_follow and isFriend are plain ints with no range check, and their names
     * mix snake_case and camelCase; each accessor keeps the exact spelling, so a caller uses
     * getIs_follow but getIsFriend.
     */
    private int flag;
    private int is_black;
    private int is_follow;
    private int isFriend;
    private String icon;
    /**
     * level_url and icon are kept as strings and never parsed or checked here.
     */
    private String level_url;
    private String name;
    /**
     * email is only stored and returned, with no format check.
     */
    private String email;
    private int status;
    private int gender;
    /**
     * score, credits and the *_num counters are ints with no bounds; negative or large values are
     * stored as given, and a counter never set stays 0, which looks the same as a real zero.
     */
    private int score;
    private int credits;
    private int gold_num;
    private int topic_num;
    private int photo_num;
    private int reply_posts_num;
    private int essence_num;
    private int friend_num;
    private int follow_num;
    private int level;
    private String userTitle;
    /**
     * info is a List<?>, so elements come back as Object and callers must check and cast each one;
     * no typed item class is attached.
     */
    private List<?> info;

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    /**
     * The body object is stored by reference, so changes made to it through getBody are seen by
     * every holder of this UserInfo.
     */
    public void setBody(UserInfoBodyEntity body) {
        this.body = body;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel_url(String level_url) {
        this.level_url = level_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setGold_num(int gold_num) {
        this.gold_num = gold_num;
    }

    public void setTopic_num(int topic_num) {
        this.topic_num = topic_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    public void setReply_posts_num(int reply_posts_num) {
        this.reply_posts_num = reply_posts_num;
    }

    public void setEssence_num(int essence_num) {
        this.essence_num = essence_num;
    }

    public void setFriend_num(int friend_num) {
        this.friend_num = friend_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    /**
     * Accepts a list of any element type and keeps the reference as given.
     */
    public void setInfo(List<?> info) {
        this.info = info;
    }

    public int getRs() {
        return rs;
    }

    public String getErrcode() {
        return errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public UserInfoBodyEntity getBody() {
        return body;
    }

    public int getFlag() {
        return flag;
    }

    public int getIs_black() {
        return is_black;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel_url() {
        return level_url;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public int getStatus() {
        return status;
    }

    public int getGender() {
        return gender;
    }

    public int getScore() {
        return score;
    }

    public int getCredits() {
        return credits;
    }

    public int getGold_num() {
        return gold_num;
    }

    public int getTopic_num() {
        return topic_num;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public int getReply_posts_num() {
        return reply_posts_num;
    }

    public int getEssence_num() {
        return essence_num;
    }

    public int getFriend_num() {
        return friend_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getLevel() {
        return level;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public List<?> getInfo() {
        return info;
    }

    /**
     * Covers all twenty-six fields, email included; String fields are quoted so null shows as
     * 'null', and head, body and info print through their own toString.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                ", flag=" + flag +
                ", is_black=" + is_black +
                ", is_follow=" + is_follow +
                ", isFriend=" + isFriend +
                ", icon='" + icon + '\'' +
                ", level_url='" + level_url + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", status=" + status +
                ", gender=" + gender +
                ", score=" + score +
                ", credits=" + credits +
                ", gold_num=" + gold_num +
                ", topic_num=" + topic_num +
                ", photo_num=" + photo_num +
                ", reply_posts_num=" + reply_posts_num +
                ", essence_num=" + essence_num +
                ", friend_num=" + friend_num +
                ", follow_num=" + follow_num +
                ", level=" + level +
                ", userTitle='" + userTitle + '\'' +
                ", info=" + info +
                '}';
    }
}
