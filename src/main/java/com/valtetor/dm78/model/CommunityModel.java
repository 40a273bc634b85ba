/*
 * Top-level holder for a community response: a status code and error code, a head with error
 * details, a body, two visitor counts and the board category list.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class CommunityModel {

    /**
     * rs and errcode sit beside head.errCode and head.errInfo; nothing here keeps the two in step.
     */
    private int rs;
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;
    /**
     * Both counts default to 0 if never set.
     */
    private int online_user_num;
    private int td_visitors;
    private List<BoardCategoryListEntity> list;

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

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }

    public void setTd_visitors(int td_visitors) {
        this.td_visitors = td_visitors;
    }

    public void setList(List<BoardCategoryListEntity> list) {
        this.list = list;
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

    public int getOnline_user_num() {
        return online_user_num;
    }

    public int getTd_visitors() {
        return td_visitors;
    }

    public List<BoardCategoryListEntity> getList() {
        return list;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString: head and list show their fields, while
        // body, lacking an override, shows only its identity.
        return "CommunityModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                ", online_user_num=" + online_user_num +
                ", td_visitors=" + td_visitors +
                ", list=" + list +
                '}';
    }
}
