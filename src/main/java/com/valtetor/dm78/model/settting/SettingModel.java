/*
 * A plain holder for the settings reply: rs, errcode, head and body each have a getter and a
 * setter, and toString prints all four, head and body through their own toString.
 */
package com.valtetor.dm78.model.settting;

import com.valtetor.dm78.model.HeadEntity;

/**
 * Reply of user/getsetting: the server's forum settings. DataCenter keeps it as JSON and reads the
 * per-board post settings from body.postInfo.
 */
public class SettingModel {

    private int rs;
    private String errcode;
    private HeadEntity head;
    /**
     * body is the only part that carries settings; a reader going on to body.postInfo must expect
     * null when the reply has no body.
     */
    private BodyEntity body;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "SettingModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                '}';
    }
}
