package com.valtetor.dm78.model;

import java.util.List;

/**
 * Reply of the picture upload (forum/sendattachmentex). rs is 1 on success; then body.attachment
 * holds one entry per uploaded file, in upload order, each with the attachment id and the server
 * URL of the stored picture. On failure errcode and head.errInfo carry the message.
 */
public class UploadPic {

    private int rs;
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;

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

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "UploadPic{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                '}';
    }

    public static class BodyEntity {

        private ExternInfoEntity externInfo;
        /**
         * Null when the reply carries no attachment key.
         */
        private List<AttachmentEntity> attachment;

        public ExternInfoEntity getExternInfo() {
            return externInfo;
        }

        public void setExternInfo(ExternInfoEntity externInfo) {
            this.externInfo = externInfo;
        }

        public List<AttachmentEntity> getAttachment() {
            return attachment;
        }

        public void setAttachment(List<AttachmentEntity> attachment) {
            this.attachment = attachment;
        }

        @Override
        public String toString() {
            return "BodyEntity{" +
                    "externInfo=" + externInfo +
                    ", attachment=" + attachment +
                    '}';
        }

        public static class ExternInfoEntity {

            private String padding;

            public String getPadding() {
                return padding;
            }

            public void setPadding(String padding) {
                this.padding = padding;
            }
        }

        /**
         * One stored picture: id is the attachment id, urlName the URL the post refers to.
         */
        public static class AttachmentEntity {

            private int id;
            private String urlName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUrlName() {
                return urlName;
            }

            public void setUrlName(String urlName) {
                this.urlName = urlName;
            }

            @Override
            public String toString() {
                return "AttachmentEntity{" +
                        "id=" + id +
                        ", urlName='" + urlName + '\'' +
                        '}';
            }
        }
    }
}
