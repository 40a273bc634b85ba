/*
 * A bean for the @-user list reply, holding rs, errcode, the shared HeadEntity and the list of
 * AtUserEntity items, with plain getters and setters and a toString for logging.
 */
package com.valtetor.dm78.model;

import java.util.List;

/**
 * Reply of forum/atuserlist: the users the current user may mention with @.
 */
public class AtUserModel {

    private int rs;
    private String errcode;
    private HeadEntity head;
    /**
     * Null when the reply has no list key.
     */
    private List<AtUserEntity> list;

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

    /**
     * This can return null as well as an empty list, so callers must check for null before
     * iterating.
     */
    public List<AtUserEntity> getList() {
        return list;
    }

    public void setList(List<AtUserEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "AtUserModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", list=" + list +
                '}';
    }
}
