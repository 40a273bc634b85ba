package com.valtetor.dm78.ui.mine.relation.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.model.UserRelationModel;
import com.valtetor.dm78.model.UserTopicListModel;

/**
 * Results of RelationPresenter: the forum lists of one user (topics or replies, related users) and
 * that user's profile. isNoRefresh is true for a page appended by a load more.
 */
public interface RelationView extends MvpView {

    /** The user whose lists are loaded. */
    int getUid();

    void showTopicList(UserTopicListModel userTopicListModel, boolean isNoRefresh);

    void showUserList(UserRelationModel userRelationModel, boolean isNoRefresh);

    void showUserInfo(UserInfo userInfo);
}
