package com.valtetor.dm78.model.upload;

import com.valtetor.dm78.model.HeadEntity;

/**
 * Reply of the avatar upload (user/uploadavatarex). On success pic_path is the URL of the stored
 * avatar, which the caller then saves to the profile with updateUserInfo; otherwise errcode holds
 * the message.
 */
public class UploadAvatar {

    private int rs;
    private String errcode;
    private HeadEntity head;
    private String pic_path;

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

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    @Override
    public String toString() {
        return "UploadAvatar{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", pic_path='" + pic_path + '\'' +
                '}';
    }
}
