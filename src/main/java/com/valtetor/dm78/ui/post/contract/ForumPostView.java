package com.valtetor.dm78.ui.post.contract;

import com.valtetor.dm78.bean.CollectBean;
import com.valtetor.dm78.bean.ForumPostListModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UploadPic;

/**
 * View side of ForumPostListPresenter: the post pages (ForumPostListActivity, ActivityCtDetail), the
 * reply screen (ActivityPostComment) and the report sheet (ReportDialogFragment). Kept in Java so that
 * the implementers may take the results as nullable or not.
 */
public interface ForumPostView {

    /** A page of the topic's posts (forum/postlist). */
    void onSuccess(ForumPostListModel model);

    /** The report was sent; rs tells whether the server took it. */
    void reportSuccess(ResultResponse resultResponse);

    /** The reply was sent; rs tells whether the server took it. */
    void onReplySuccess(ResultResponse resultResponse);

    /** The topic was collected (isCollect true) or uncollected. */
    void onCollectSuccess(CollectBean bean, boolean isCollect);

    /** One picture of an upload batch is done. */
    void onUploadSuccess(UploadPic upload);

    /** Every picture of the batch is uploaded. */
    void onUploadPicAllSuccess();

    /** A picture failed; the rest of the batch is dropped. */
    void onUploadFailed();

    /** Progress text of an upload batch, e.g. "1/3". */
    void showUploadFileMsg(String msg);
}
