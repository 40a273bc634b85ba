/*
 * Carries one page of a user-relation listing: the status fields rs, errcode, head and body, the
 * paging values page, has_next and total_num, and a list of RelationEntity rows. Each member is
 * stored and returned unchanged through its accessors.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class UserRelationModel {


    /**
     * rs : 0
     * errcode : success
     * head : {"alert":"","version":4}
     * body : []
     * page : 1
     * has_next : 1
     * total_num : 8
     */

    private int rs;
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;
    /**
     * The paging values are ints; has_next is an int flag, as in the sample's 1, rather than a
     * boolean, so a test for it compares with 0.
     */
    private int page;
    private int has_next;
    private int total_num;
    /**
     * list stays null until setList is called, so callers reading getList should handle null as
     * well as an empty list.
     */
    private List<RelationEntity> list;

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

    public void setPage(int page) {
        this.page = page;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setList(List<RelationEntity> list) {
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

    public int getPage() {
        return page;
    }

    public int getHas_next() {
        return has_next;
    }

    public int getTotal_num() {
        return total_num;
    }

    public List<RelationEntity> getList() {
        return list;
    }

    /**
     * Prints list through each RelationEntity's own toString, so one page of rows can make a long
     * string.
     */
    @Override
    public String toString() {
        return "UserRelationModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                ", page=" + page +
                ", has_next=" + has_next +
                ", total_num=" + total_num +
                ", list=" + list +
                '}';
    }

}
