package com.valtetor.dm78.model;

import com.valtetor.dm78.model.cache.UserTopicListEntity;

import java.util.List;

/**
 * Reply of user/topiclist: one page of a user's topics (or replies, by the request's type).
 */
public class UserTopicListModel {

    private int rs;
    private String errcode;
    private HeadEntity head;
    /**
     * Null when the reply has no list key; an empty page is an empty list.
     */
    private List<UserTopicListEntity> list;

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

    public List<UserTopicListEntity> getList() {
        return list;
    }

    public void setList(List<UserTopicListEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "UserTopicListModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", list=" + list +
                '}';
    }
}
