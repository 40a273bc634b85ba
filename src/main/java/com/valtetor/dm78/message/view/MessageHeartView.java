/*
 * Callbacks for a loaded page of notify messages, with an isLoadMore flag, and for a heart
 * response. Both default to empty bodies.
 */
package com.valtetor.dm78.message.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.MsgHeartResponseBean;
import com.valtetor.dm78.bean.NotifyMsgBean2;

public interface MessageHeartView extends MvpView {
    default void onNotifyMsgLoaded(NotifyMsgBean2 notifyMsgBean2, boolean isLoadMore) {
    }

    default void onHeartResponse(MsgHeartResponseBean msgHeartResponseBean) {
    }

    /**
     * Static no-op counterparts that take the view explicitly as $this.
     */
    final class MessageHeartViewDefaults {
        public static void onNotifyMsgLoaded(MessageHeartView $this, NotifyMsgBean2 notifyMsgBean2, boolean isLoadMore) {
        }

        public static void onHeartResponse(MessageHeartView $this, MsgHeartResponseBean msgHeartResponseBean) {
        }
    }
}
