/*
 * Callbacks for MessagePresenter results: the message user list and the heart response.
 */
package com.valtetor.dm78.tab.mvp;

import com.valtetor.dm78.base.IBase;
import com.valtetor.dm78.model.Heart;
import com.valtetor.dm78.model.MessageModel;

public interface IMessage extends IBase{

        void onGetMessageUserListSuccess(MessageModel messageModel);

        void heart();

        void onHeartSuccess(Heart heart);

}
