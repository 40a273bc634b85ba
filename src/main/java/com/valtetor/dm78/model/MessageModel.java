/*
 * Wraps rs, errcode, a package-level HeadEntity and a MessageBodyEntity body that carries the
 * MessageUserEntity list; toString prints the body through MessageBodyEntity's own toString.
 */
package com.valtetor.dm78.model;

public class MessageModel {

    private int rs;
    private String errcode;
    /**
     * No nested HeadEntity is declared here, so this field uses the package-level type, unlike
     * MessageCommentAtModel and MessageFriendModel.
     */
    private HeadEntity head;
    private MessageBodyEntity body;

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setBody(MessageBodyEntity body) {
        this.body = body;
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

    public MessageBodyEntity getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "MessageModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                '}';
    }

}
