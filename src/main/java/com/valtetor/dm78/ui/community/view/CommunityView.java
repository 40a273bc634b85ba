package com.valtetor.dm78.ui.community.view;

import com.valtetor.dm78.bean.CommunityModel;

/**
 * Board list of ui.community.presenter.BoardPresenter, for pages that let the user pick a board
 * (PublishNewActivity). Kept in Java so that the implementers may take the model as nullable.
 */
public interface CommunityView {

    /**
     * The forum's board categories with their boards (forum/forumlist), or null when the request
     * failed; id is the one given to loadBoard (-39321 first load, -39320 pull to refresh), sent
     * back unchanged so the page knows which load this answers.
     */
    void showCommunity(int id, CommunityModel model);

    /**
     * A load started with showLoading true is under way; showCommunity follows with its answer.
     * The publish page shows its loading state here and ends it in showCommunity.
     */
    void onRefreshFinished();
}
