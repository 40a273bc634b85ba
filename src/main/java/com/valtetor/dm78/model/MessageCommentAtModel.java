/*
 * Holds a response made of rs and errcode, a nested HeadEntity, a generic body typed to
 * MessageCommentAtDataEntity, paging fields and a list of MessageCommentAtListEntity. Two lists
 * therefore sit side by side with different element types: body.getData() and getList(). There is
 * no toString, so printing an instance gives the default Object text.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class MessageCommentAtModel {

    private int rs;
    private String errcode;
    private HeadEntity head;
    /**
     * The type argument fixes body.getData() as List<MessageCommentAtDataEntity>, so its elements
     * need no cast.
     */
    private MessageCommentAtBodyEntity<MessageCommentAtDataEntity> body;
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

    public void setBody(MessageCommentAtBodyEntity<MessageCommentAtDataEntity> body) {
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

    public MessageCommentAtBodyEntity<MessageCommentAtDataEntity> getBody() {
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
     * Inside this class this nested HeadEntity shadows the package-level HeadEntity, so the head
     * field and its accessors use this four-field type, not the one that ImageTextModel and
     * MessageModel hold.
     */
    public static class HeadEntity {

        private String errCode;
        private String errInfo;
        private String version;
        /**
         * alert is an int and defaults to 0 when it is never set.
         */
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
