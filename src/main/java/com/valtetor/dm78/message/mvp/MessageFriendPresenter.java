/*
 * Requests a page of the message list and relays each network outcome to the IMessageFriend view.
 */
package com.valtetor.dm78.message.mvp;

import com.valtetor.dm78.base.BasePresenter;
import com.valtetor.dm78.model.MessageFriendModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

public class MessageFriendPresenter extends BasePresenter<IMessageFriend> {

    public MessageFriendPresenter(IMessageFriend property) {
        super(property);
    }

    public void notifyMessageList(String type, int page) {
        // The wrapper takes the view's context and an anonymous callback that forwards start,
        // success and failure straight to the view without changing the data.
        HTTPCallBackWrapper<MessageFriendModel> callBackWrapper = new HTTPCallBackWrapper<MessageFriendModel>(this.iBean.getContext(), new HTTPCallBack<MessageFriendModel>() {
            @Override
            public void onNetSuccessed(MessageFriendModel data) {
                iBean.onNotifyMessageListSuccess(data);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }

            @Override
            public void onNetStart() {
                iBean.onNetStart();
            }
        });
        // Page size is fixed at 10; type and page pass through unchecked.
        HTTPCenter.getWrapper().notifyMessageList(type, page,10, callBackWrapper);
    }


}
