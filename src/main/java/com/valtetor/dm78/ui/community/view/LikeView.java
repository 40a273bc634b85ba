package com.valtetor.dm78.ui.community.view;

import com.valtetor.dm78.bean.ImageTextLikeResponseBean;
import com.valtetor.dm78.bean.ImageTextMixBeanWrapper;
import com.valtetor.dm78.bean.base.BaseBeanList;

/**
 * Like results of ui.community.presenter.CommunityPresenter, for pages that show a topic's like
 * button (ForumPostListActivity).
 */
public interface LikeView {

    /** A list page of topics joined with their like states. */
    void showMixBeans(int page, ImageTextMixBeanWrapper imageTextModel, String orderBy, int curListType);

    /** The result of liking one topic; position is the caller's list position (-1: the page's own button). */
    void showLikeUpdate(ImageTextLikeResponseBean likeResponseBean, int position);

    /** The like states of the topics asked for. */
    void showLikeList(BaseBeanList<ImageTextLikeResponseBean> likeList);
}
