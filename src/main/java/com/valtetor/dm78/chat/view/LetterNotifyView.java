/*
 * Callbacks for a loaded page of letter notifications, with an isLoadMore flag, and for an
 * unread-count result that receives only an int named uid.
 */
package com.valtetor.dm78.chat.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.LetterNotifyResBean;

public interface LetterNotifyView extends MvpView {
    void onLetterNotifyLoaded(LetterNotifyResBean letterNotifyResBean, boolean isLoadMore);

    void onUnreadCountLoaded(int uid);
}
