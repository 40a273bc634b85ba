/*
 * Carries a server reply: a result code rs, a message errcode whose meaning depends on rs, nested
 * head and body objects, and token and secret strings. Every member is a plain stored value with a
 * getter and a setter.
 */
package com.valtetor.dm78.model;

public class ResultResponse {


    /**
     * rs : 0
     * errcode : 请重新登录
     * head : {"alert":"","version":1455957265}
     */

    private int rs;
    /***
     * 当 rs 为0时，该值是成功信息，否则为相应的错误信息
     */
    private String errcode;
    /**
     * head and body are held by reference and never created here, so both stay null until their
     * setters run.
     */
    private HeadEntity head;
    /**
     * {
     "head": {"alert": ""},
     "body": []
     }
     */
    private BodyEntity body;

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


    /**
     * Lists rs, errcode, head and body only; token and secret are left out, so a printed instance
     * does not show them.
     */
    @Override
    public String toString() {
        return "ResultResponse{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                '}';
    }

    /**
     * token and secret sit apart from the status fields and stay null until setToken or setSecret
     * is called.
     */
    private String token;
    private String secret;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

}
