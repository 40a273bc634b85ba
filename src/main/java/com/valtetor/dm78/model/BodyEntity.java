/*
 * Wraps an attachment list and extern info, reusing the nested types from UploadPic.BodyEntity
 * rather than defining its own.
 */
package com.valtetor.dm78.model;

import java.util.List;

/**
 * No toString is defined, so CommunityModel.toString shows this object by its default identity
 * string.
 */
public class BodyEntity {
    private List<UploadPic.BodyEntity.AttachmentEntity> attachment;

    private UploadPic.BodyEntity.ExternInfoEntity externInfo;

    public UploadPic.BodyEntity.ExternInfoEntity getExternInfo() {
        return externInfo;
    }

    public void setExternInfo(UploadPic.BodyEntity.ExternInfoEntity externInfo) {
        this.externInfo = externInfo;
    }

    public List<UploadPic.BodyEntity.AttachmentEntity> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<UploadPic.BodyEntity.AttachmentEntity> attachment) {
        this.attachment = attachment;
    }
}
