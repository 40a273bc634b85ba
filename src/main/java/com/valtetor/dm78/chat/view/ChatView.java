/*
 * Callback contract for a chat screen, receiving a loaded page of chat records with an isLoadMore
 * flag and the response to a sent message.
 */
package com.valtetor.dm78.chat.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.ChatRecordResBean;
import com.valtetor.dm78.bean.SendChatMsgResBean;

public interface ChatView extends MvpView {
    void onChatRecordLoaded(ChatRecordResBean chatRecordResBean, boolean isLoadMore);

    void onChatMsgSent(SendChatMsgResBean chatRecordResBean);
}
