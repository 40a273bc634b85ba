/*
 * Holds a response with rs and errcode, a nested HeadEntity, a MessageFriendBodyEntity body,
 * paging fields and a list of MessageCommentAtListEntity, which is the same list element type
 * MessageCommentAtModel uses. Fields are filled and read only through setters and getters, with no
 * checks. There is no toString, so printing an instance gives the default Object text rather than
 * the body's own toString.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class MessageFriendModel {

    private int rs;
    private String errcode;
    /**
     * HeadEntity here resolves to the nested class below, not the package-level type, because a
     * member type shadows a same-package type inside its enclosing class.
     */
    private HeadEntity head;
    private MessageFriendBodyEntity body;
    private int page;
    private int has_next;
    private int total_num;
    private List<MessageCommentAtListEntity> list;

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setBody(MessageFriendBodyEntity body) {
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

    public void setList(List<MessageCommentAtListEntity> list) {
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

    public MessageFriendBodyEntity getBody() {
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

    public List<MessageCommentAtListEntity> getList() {
        return list;
    }

    /**
     * This is a separate type from MessageCommentAtModel.HeadEntity even though their fields
     * match, so a head from one model cannot be set on the other.
     */
    public static class HeadEntity {

        private String errCode;
        private String errInfo;
        private String version;
        private int alert;

        public void setErrCode(String errCode) {
            this.errCode = errCode;
        }

        public void setErrInfo(String errInfo) {
            this.errInfo = errInfo;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setAlert(int alert) {
            this.alert = alert;
        }

        public String getErrCode() {
            return errCode;
        }

        public String getErrInfo() {
            return errInfo;
        }

        public String getVersion() {
            return version;
        }

        public int getAlert() {
            return alert;
        }
    }

}
