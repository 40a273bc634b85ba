package com.valtetor.dm78.ui.publish.contract;

import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UploadPic;

/**
 * View side of PublishPresenter: the publish page (PublishNewActivity). Kept in Java so that the
 * implementer may take the results as nullable or not.
 */
public interface PublishView {

    /** The topic was sent; rs tells whether the server took it. Null when the request failed. */
    void onReplySuccess(ResultResponse resultResponse);

    /** One picture of an upload batch is done; body.attachment holds its url name and id. */
    void onUploadSuccess(UploadPic upload);

    /** Every picture of the batch is uploaded. */
    void onUploadPicAllSuccess();

    /** A picture failed; the rest of the batch is dropped. */
    void onUploadFailed();

    /** Progress text of an upload batch, e.g. "1/3". */
    void showUploadFileMsg(String msg);
}
