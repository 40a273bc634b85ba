/*
 * View callback receiving loaded board topic detail data and the page type it was loaded for.
 */
package com.valtetor.dm78.community.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.BoardTopicDetailMsgResponseBean;
import com.valtetor.dm78.bean.enum_.PageType;

public interface BoardTopicDetailView extends MvpView {
    void onGetBoardTopicDetailSuccess(BoardTopicDetailMsgResponseBean data, PageType pt);
}
