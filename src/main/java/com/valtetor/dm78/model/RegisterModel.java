/*
 * A plain holder for the register reply: each of its three fields has a getter and a setter, and
 * toString prints all three, head through its own toString.
 */
package com.valtetor.dm78.model;

/**
 * Reply of user/register. rs is 1 when the account was made; otherwise head.errInfo says why.
 */
public class RegisterModel {

    /**
     * Left unset, rs stays 0, which never matches the success value 1.
     */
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

    @Override
    public String toString() {
        return "RegisterModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                '}';
    }
}
