/*
 * Adds the success callbacks BaseReplyPersenter calls after a reply is posted or pictures are
 * uploaded.
 */
package com.valtetor.dm78.base;

import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UploadPic;

public interface IBaseReply extends IBase {
    void replySuccess(ResultResponse resultResponse);
    void uploadSuccess(UploadPic uploadPic);
}
