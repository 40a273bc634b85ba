/*
 * Callback contract a view implements to receive a user's relation list and topic list, each with
 * the status the caller passed.
 */
package com.valtetor.dm78.find.mvp;

import com.valtetor.dm78.base.IBase;
import com.valtetor.dm78.model.UserRelationModel;
import com.valtetor.dm78.model.UserTopicListModel;

public interface  IUserRelation extends IBase{

    void onGetUserRelationSuccess(UserRelationModel rm, int status);

    /**
     * 获取用户参与的话题列表
     * @param rm
     */
    void onGetUserTopicSuccess(UserTopicListModel rm, int status);

}
