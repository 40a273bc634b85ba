/*
 * Posts replies and picture uploads through the shared HTTP wrapper and passes each result to the
 * IBaseReply view. A reply's success goes to replySuccess and an upload's to uploadSuccess, while
 * any failure goes to onNetFailed. The act value set through setAct is sent with every reply, and
 * it is null if setAct was never called.
 */
package com.valtetor.dm78.base;

import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.bean.TypeInfo;
import com.valtetor.dm78.model.UploadPic;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

import java.util.List;

public class BaseReplyPersenter<T extends IBaseReply> extends BasePresenter<T> {

    public String act;

    public void setAct(String act) {
        this.act = act;
    }

    public BaseReplyPersenter(T iBean) {
        super(iBean);
    }

    public void reply(String message) {
        // The view's Context is given to the wrapper together with the callback that routes the
        // outcome back to iBean.
        HTTPCallBackWrapper<ResultResponse> wrapper = new HTTPCallBackWrapper<ResultResponse>(iBean.getContext(), new HTTPCallBack<ResultResponse>() {
            @Override
            public void onNetSuccessed(ResultResponse model) {
                iBean.replySuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        // act is read when this call is made, so changing it later affects only later replies.
        HTTPCenter.getWrapper().relpy(message, act, wrapper);
    }

    public void uploadPic(int tid, List<TypeInfo> imageInfo) {
        HTTPCallBackWrapper<UploadPic> wrapper = new HTTPCallBackWrapper<UploadPic>(iBean.getContext(), new HTTPCallBack<UploadPic>() {
            @Override
            public void onNetSuccessed(UploadPic model) {
                iBean.uploadSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        // tid and the image list are passed to the request as given.
        HTTPCenter.getWrapper().uploadPic(tid, imageInfo, wrapper);
    }
}
