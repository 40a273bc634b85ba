/*
 * Callbacks a message-list presenter drives on its view: a start notice, then the parsed result.
 */
package com.valtetor.dm78.message.mvp;

import com.valtetor.dm78.base.IBase;
import com.valtetor.dm78.model.MessageFriendModel;

public interface IMessageFriend extends IBase {

    void onNotifyMessageListSuccess(MessageFriendModel model);

    void onNetStart();
}
