/*
 * Requests the message user list and a heart response for an IMessage view. Each success goes to
 * its own view callback and each failure to onNetFailed. Both methods build an HTTPCallBackWrapper
 * around an anonymous callback and hand it to HTTPCenter.getWrapper().
 */
package com.valtetor.dm78.tab.mvp;

import com.valtetor.dm78.base.BasePresenter;
import com.valtetor.dm78.model.Heart;
import com.valtetor.dm78.model.MessageModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

public class MessagePresenter extends BasePresenter<IMessage> {


    public MessagePresenter(IMessage iBean) {
        super(iBean);
    }

    /**
     * 获取消息用户列表
     */
    public void getMessageUserList() {
        // This wrapper is built from the callback alone, while heart also passes the view's
        // context.
        HTTPCallBackWrapper<MessageModel> mHttpCallBackWrapper
                = new HTTPCallBackWrapper<MessageModel>(new HTTPCallBack<MessageModel>() {
            @Override
            public void onNetSuccessed(MessageModel model) {
                iBean.onGetMessageUserListSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        HTTPCenter.getWrapper().getMessageUserList(mHttpCallBackWrapper);
    }

    /**
     * The request takes no arguments, and the Heart response is passed to onHeartSuccess
     * unchanged.
     */
    public void heart() {
        HTTPCallBackWrapper<Heart> heartHTTPCallBackWrapper
                = new HTTPCallBackWrapper<Heart>(iBean.getContext(),new HTTPCallBack<Heart>() {
            @Override
            public void onNetSuccessed(Heart model) {
                    iBean.onHeartSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }

        });
        HTTPCenter.getWrapper().heart(heartHTTPCallBackWrapper);
    }

}
