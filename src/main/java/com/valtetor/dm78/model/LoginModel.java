/*
 * Holds the fields of a login result: the shared rs, errcode, HeadEntity and BodyEntity, plus
 * isValidation, token, secret, uid, avatar and userName. Values go in only through setters and
 * come out through matching getters, with no checks or conversions between them.
 */
package com.valtetor.dm78.model;

public class LoginModel {

    private int rs;
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;
    /**
     * isValidation is an int rather than a boolean, so it keeps whatever number the setter
     * receives and defaults to 0.
     */
    private int isValidation;
    private String token;
    private String secret;
    /**
     * uid is an int that reads 0 before setUid is called, so an unset uid cannot be told apart
     * from a uid actually set to 0.
     */
    private int uid;
    private String avatar;
    private String userName;

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public void setIsValidation(int isValidation) {
        this.isValidation = isValidation;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public BodyEntity getBody() {
        return body;
    }

    public int getIsValidation() {
        return isValidation;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes and int or object fields print bare, so a null
        // token shows as token='null' with the quotes.
        return "LoginModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                ", isValidation=" + isValidation +
                ", token='" + token + '\'' +
                ", secret='" + secret + '\'' +
                ", uid=" + uid +
                ", avatar='" + avatar + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

}
