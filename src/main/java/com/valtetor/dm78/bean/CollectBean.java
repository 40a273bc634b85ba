package com.valtetor.dm78.bean;

/**
 * Reply of collecting or uncollecting a topic. rs is 1 on success; otherwise head.errInfo carries
 * the message shown to the user.
 */
public class CollectBean {

    private int rs;
    private String errcode;
    private HeadEntity head;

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
}
