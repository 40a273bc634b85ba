package com.valtetor.dm78.ui.mine.relation.view.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.dialog.BaseFragment;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.model.UserRelationModel;
import com.valtetor.dm78.model.UserTopicListModel;
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity;
import com.valtetor.dm78.ui.mine.relation.presenter.RelationPresenter;
import com.valtetor.dm78.ui.mine.relation.view.RelationView;
import com.valtetor.dm78.ui.mine.relation.view.activity.UserRelationActivity;
import com.valtetor.dm78.widgets.EasyRefreshLayout;

/**
 * A page of one user's forum lists (on the user head page and the relation screen): a list
 * (recy_data), with pull to refresh and load more when the layout has an easylayout. The user is
 * the host's (getUid of UserHeadDataActivity or UserRelationActivity). A subclass sets up its
 * list in initViews and asks for pages in loadData; the results come back to showTopicList,
 * showUserList or showUserInfo.
 */
public abstract class BaseRelationFragment extends BaseFragment implements RelationView {

    protected Context mContext;

    protected RelationPresenter presenter;

    /** The list of the page: RelationPresenter.TYPE_TOPIC or TYPE_USER. */
    protected String type = RelationPresenter.TYPE_TOPIC;

    /** The server's kind of the list ("topic", "reply", "follow"...), set by setRelationType. */
    protected String relationType;

    private int uid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_relation_list;
    }

    @Override
    protected void initData2() {
        presenter = new RelationPresenter(this);
        FragmentActivity host = getActivity();
        if (host instanceof UserHeadDataActivity) {
            uid = ((UserHeadDataActivity) host).getUid();
        } else if (host instanceof UserRelationActivity) {
            uid = ((UserRelationActivity) host).getUid();
        }
        EasyRefreshLayout easyLayout = getEasyLayout();
        if (easyLayout != null) {
            easyLayout.setRefreshEventListener(this);
            easyLayout.setEnableLoadMore(true);
        }
        initViews();
    }

    /** Sets up the list; runs once the view and the presenter exist. */
    public void initViews() {
    }

    /** Asks for the first page (refresh) or the next one. */
    protected abstract void loadData(boolean refresh);

    public RecyclerView getRecyclerView() {
        View view = getView();
        return view == null ? null : (RecyclerView) view.findViewById(R.id.recy_data);
    }

    /** The pull-to-refresh layout, null when the page has none. */
    public EasyRefreshLayout getEasyLayout() {
        View view = getView();
        return view == null ? null : (EasyRefreshLayout) view.findViewById(R.id.easylayout);
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public void onRefreshing() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /** Hides the host's loading view; the page's own views stay as they are. */
    public void hideLoading() {
        dismissLoading(false);
    }

    /** Shows the empty view in place of the list. */
    public void showEmptyLayout() {
        showEmptyView();
    }

    @Override
    public void onNetError(String message) {
        super.onNetError(message);
        EasyRefreshLayout easyLayout = getEasyLayout();
        if (easyLayout != null) {
            easyLayout.allComplete(0);
        }
    }

    @Override
    public void showTopicList(UserTopicListModel userTopicListModel, boolean isNoRefresh) {
    }

    @Override
    public void showUserList(UserRelationModel userRelationModel, boolean isNoRefresh) {
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
    }
}
