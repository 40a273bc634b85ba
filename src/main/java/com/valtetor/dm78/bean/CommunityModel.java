package com.valtetor.dm78.bean;

import java.util.List;

/**
 * Reply of the board list (forum/forumlist) read into this package's board types: the board
 * categories, each with its boards, as the publish screen lists them.
 */
public class CommunityModel {

    private int rs;
    private String errcode;
    private HeadEntity head;
    private List<BoardCategoryListEntity> list;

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

    public List<BoardCategoryListEntity> getList() {
        return list;
    }

    public void setList(List<BoardCategoryListEntity> list) {
        this.list = list;
    }
}
