/*
 * Reply presenter that adds only a constructor binding an IReply view to BaseReplyPersenter.
 */
package com.valtetor.dm78.message.mvp;

import com.valtetor.dm78.base.BaseReplyPersenter;

public class MessageReplyPresenter extends BaseReplyPersenter<IReply> {

    public MessageReplyPresenter(IReply property) {
        super(property);
    }

}
