package com.valtetor.dm78.ui.post.contract;

import com.valtetor.dm78.bean.CommitCommentBean;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UploadPic;

/**
 * Product comment screen (ActivityCtComment) and its CommentPresenter.
 */
public interface CommentContract {

    interface CommentView {

        void showError(String message);

        void hideLoading();

        /** A reply to a comment (typeKb) went through. */
        void onReplyCommitted(CommitCommentBean bean);

        /** A comment with its score went through. */
        void onCommentSuccess(CommitCommentBean bean);

        void onReplySuccess(ResultResponse resultResponse);

        void onUploadSuccess(UploadPic upload);

        void onUploadFailed();

        void onUploadPicAllSuccess();

        void showUploadFileMsg(String msg);
    }
}
