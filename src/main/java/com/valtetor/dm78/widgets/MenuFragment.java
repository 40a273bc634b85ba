/*
 * Shows one forum board's topics in a swipeable pager. The pager has four topic-list tabs and,
 * unless boardChild is 0, a fifth sub-board tab, with a tab strip and a sliding indicator kept in
 * step. init builds the child fragments and registers this class as their init and refresh
 * listener. Each child that reports ready triggers a MenuPresenter request keyed by its type, and
 * the presenter callbacks route results back to the child matching the order-by string. Tab taps
 * and pager swipes both go through onClick. The title opens a classification picker that either
 * reloads every tab or, when reached from the "more" menu, continues into starting a new post.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.MenuVPAdapter;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.event.InitListener;
import com.valtetor.dm78.event.RefreshListenerHasPage;
import com.valtetor.dm78.model.BoardEntity;
import com.valtetor.dm78.model.ForumInfoEntity;
import com.valtetor.dm78.model.BoardCategoryListEntity;
import com.valtetor.dm78.model.CommunityModel;
import com.valtetor.dm78.model.ImageTextModel;
import com.valtetor.dm78.model.NewTopicPanelEntity;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.settting.IficationTypeListEntity;
import com.valtetor.dm78.model.settting.PostInfoEntity;
import com.valtetor.dm78.reuse.MenuChildFragment;
import com.valtetor.dm78.reuse.mvp.IMenu;
import com.valtetor.dm78.reuse.mvp.MenuPresenter;
import com.valtetor.dm78.system.DataCenter;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.StrUtils;
import com.shuyu.textutillib.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseFragment implements IMenu, InitListener, RefreshListenerHasPage, View.OnClickListener, LazyViewPager.OnPageChangeListener {
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.vp_content)
    LazyViewPager lvpContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    /**
     * Pager pages in tab order; an index here matches the same index in textViews and the value of
     * switchPosition.
     */
    List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Tab labels in the same order as fragmentList; the fifth is only used when boardChild is not
     * 0.
     */
    protected String[] menus = new String[]{"全部", "最新", "精华", "置顶", "子板块"};
    protected List<TextView> textViews = new ArrayList<>();
    protected int page = 1;

    /**
     * Forum id sent with every presenter request and used to look up post settings; set it through
     * setBoardId before init runs.
     */
    protected int boardId = 0;
    /**
     * Classification filter sent with topic requests. It is read once in init to decide whether
     * the sub-board tab exists, so setBoardChild must be called before init; the title picker
     * later overwrites it.
     */
    protected int boardChild = -1;

    private ImageTextFragment imageTextAll;
    private ImageTextFragment imageTextNew;
    private ImageTextFragment imageTextEssence;
    private ImageTextFragment imageTextTop;
    private MenuChildFragment menuChildFragment;
    protected String[] moreStrings;

    /**
     * Tab views are compared by identity in onClick; vChild stays null when no sub-board tab is
     * created.
     */
    private View vAll, vNew, vEssence, vTop, vChild;

    protected MenuVPAdapter menuVPAdapter;
    /**
     * Pixel width of one tab, which is also the indicator's width and its step per tab.
     */
    private int itemLength;
    private int switchPosition;

    protected int fragmentSize = 0;

    /**
     * Indicator x offset after the previous animation, so each new slide starts where the last one
     * ended.
     */
    private int lastLength;
    private int currentLength = 0;
    private String forumChildTitle;

    protected MenuPresenter menuPresenter;
    protected MaterialDialogUtils materialDialogUtils;
    private List<PostInfoEntity> postInfo;
    protected InitListener initListener;

    protected ReminderDialog reminderDialog;
    protected ImageTextModel imageTextModel;
    /**
     * True only while the picker was opened from the "more" menu; it makes listCallback go on to
     * post() instead of refresh(), and the dismiss listener clears it.
     */
    private boolean selectChildForum = false;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, null);
    }

    @Override
    public void init() {
        // The loading dialog shown here is dismissed when the "all" list answers, whether or not
        // that succeeds, or on any network failure.
        materialDialogUtils = MaterialDialogUtils.get();
        reminderDialog = new ReminderDialog(ctx);
        reminderDialog.show();
        if (initListener != null)
            initListener.onInitSuccess(this);
        lvpContent.setOnPageChangeListener(this);
        menuPresenter = new MenuPresenter(this);
        imageTextAll = new ImageTextFragment();
        imageTextNew = new ImageTextFragment();
        imageTextEssence = new ImageTextFragment();
        imageTextTop = new ImageTextFragment();
        menuChildFragment = new MenuChildFragment();

        // Listeners are attached before the fragments reach the adapter, so each child's ready
        // callback lands in onInitSuccess and starts its first request.
        menuChildFragment.setFragmentInitListener(this);
        imageTextAll.setOnInitListener(this);
        imageTextNew.setOnInitListener(this);
        imageTextEssence.setOnInitListener(this);
        imageTextTop.setOnInitListener(this);

        imageTextAll.setRefresh4ImageListener(this);
        imageTextNew.setRefresh4ImageListener(this);
        imageTextEssence.setRefresh4ImageListener(this);
        imageTextTop.setRefresh4ImageListener(this);
        menuChildFragment.setRefresh4ImageListener(this);

        fragmentList.add(imageTextAll);
        fragmentList.add(imageTextNew);
        fragmentList.add(imageTextEssence);
        fragmentList.add(imageTextTop);
        if (boardChild != 0) {
            fragmentList.add(menuChildFragment);
        }
        // createMenuView appends to llMenu and textViews in call order, which keeps label indexes
        // aligned with fragmentList.
        vAll = createMenuView(menus[0]);
        vNew = createMenuView(menus[1]);
        vEssence = createMenuView(menus[2]);
        vTop = createMenuView(menus[3]);
        if (boardChild != 0) {
            vChild = createMenuView(menus[4]);
        }
        tvSelect(0);
        // Must run after the tabs are added, because it counts the visible children of llMenu.
        mearseMenuLength();

        menuVPAdapter = new MenuVPAdapter(getChildFragmentManager());
        menuVPAdapter.setDatas(fragmentList);
        lvpContent.setAdapter(menuVPAdapter);

    }

    // Sizes the tab indicator to the width of one visible menu item
    private void mearseMenuLength() {
        int count = llMenu.getChildCount();
        int visiChild = 0;
        for (int i = 0; i < count; i++) {
            if (llMenu.getChildAt(i).getVisibility() == View.VISIBLE) {
                visiChild++;
            }
        }
        // Example: on a 1080 px wide screen with five visible tabs each tab is 216 px; with the
        // sub-board tab absent it is 270 px.
        itemLength = ScreenUtils.getScreenWidth(getActivity()) / visiChild;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTag.getLayoutParams();
        layoutParams.width = itemLength;
        ivTag.setVisibility(View.VISIBLE);
    }


    private void doTranslat() {
        // Example with itemLength 216: going from tab 1 to tab 3 slides from 216 to 648.
        // setFillAfter keeps the indicator at its end point, since the animation does not move the
        // view itself.
        currentLength = itemLength * switchPosition;
        TranslateAnimation translateAnimation = new TranslateAnimation(lastLength, currentLength, 0, 0);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        ivTag.startAnimation(translateAnimation);
        lastLength = currentLength;
        // Moving the pager here is what keeps a tab tap and the shown page together.
        lvpContent.setCurrentItem(switchPosition);
    }

    private View createMenuView(String menu) {
        View viewMenu = LayoutInflater.from(getActivity()).inflate(R.layout.v_tv_menu, null);
        TextView tvTitle = (TextView) viewMenu.findViewById(R.id.tv_title);
        // Weight 1 gives every tab an equal share of the strip, matching the even split used for
        // itemLength.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        viewMenu.setLayoutParams(layoutParams);
        tvTitle.setText(menu);
        llMenu.addView(viewMenu);
        textViews.add(tvTitle);
        viewMenu.setOnClickListener(this);
        return viewMenu;
    }


    @Override
    public void onGetIndexSuccess(int status, ImageTextModel imageTextModel, String orderBy) {
        // Only a successful response is used. The title is filled from the forum info only while
        // it is still empty, so a classification name chosen in the picker is not replaced by
        // later loads.
        if (imageTextModel != null && imageTextModel.getRs() == HTTPStatus.RS_SUCCESS) {
            this.imageTextModel = imageTextModel;
            String s = tvTitle.getText().toString();
            TLog.d(TAG, "tvTitle : " + s);
            if (TextUtils.isEmpty(tvTitle.getText().toString())) {
                ForumInfoEntity forumInfo = imageTextModel.getForumInfo();
                tvTitle.setText(forumInfo.getTitle());
            }
            ImageTextFragment imageTextFragment = null;
            if (TextUtils.equals(orderBy, "all")) {
                reminderDialog.dismiss();
                imageTextFragment = imageTextAll;
            } else if (TextUtils.equals(orderBy, "new")) {
                imageTextFragment = imageTextNew;
            } else if (TextUtils.equals(orderBy, "essence")) {
                imageTextFragment = imageTextEssence;
            } else if (TextUtils.equals(orderBy, "top")) {
                imageTextFragment = imageTextTop;
            }
            // orderBy selects which of the four topic tabs gets the list, the same strings that
            // onInitSuccess assigned with setType.
            imageTextFragment.setData(imageTextModel.getList(), status);
        } else if (TextUtils.equals(orderBy, "all")) {
            reminderDialog.dismiss();
            imageTextAll.notifyStatus();
        }
    }

    @Override
    public void onGetForumListSuccess(int status, CommunityModel forumListModel) {
        // Called before the result check so the sub-board page leaves its loading state even when
        // the request failed.
        menuChildFragment.notifyStatus();
        if (forumListModel != null && forumListModel.getRs() == HTTPStatus.RS_SUCCESS) {
            List<BoardCategoryListEntity> list = forumListModel.getList();
            // Only the first category's boards are shown; an empty list leaves the page's data as
            // it was.
            if (list.size() != 0) {
                BoardCategoryListEntity forumListEntity = list.get(0);
                List<BoardEntity> board_list = forumListEntity.getBoard_list();
                menuChildFragment.setData(board_list, status);
            }
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        reminderDialog.dismiss();
        // Every page is reset, whichever request failed.
        for (BaseFragment fragment : fragmentList) {
            if (fragment instanceof ImageTextFragment) {
                ((ImageTextFragment) fragment).notifyStatus();
            }
            if (fragment instanceof MenuChildFragment) {
                ((MenuChildFragment) fragment).notifyStatus();
            }
        }
    }

    @Override
    public void onInitSuccess(BaseFragment fragment) {
        if (fragment instanceof ImageTextFragment) {
            ((ImageTextFragment) fragment).setFirstMarginGone();
        }
        if (fragment instanceof MenuChildFragment) {
            ((MenuChildFragment) fragment).setFirstMarginGone();
        }
        // Identity of the reporting fragment selects its type: "all", "new", "essence" or "top"
        // for topic lists, and null for the sub-board page. The type is also stored on the child
        // so that it comes back in onRefresh and onLoadMore.
        String type = "";
        if (fragment.equals(imageTextAll)) {
            imageTextAll.setType("all");
            type = "all";
        } else if (fragment.equals(imageTextNew)) {
            imageTextNew.setType("new");
            type = "new";
        } else if (fragment.equals(imageTextEssence)) {
            imageTextEssence.setType("essence");
            type = "essence";
        } else if (fragment.equals(imageTextTop)) {
            imageTextTop.setType("top");
            type = "top";
        } else if (fragment.equals(menuChildFragment)) {
            menuChildFragment.setFid(boardId);
            type = null;
        }

        // A null type means the sub-forum list rather than a topic list
        if (type == null) {
            menuPresenter.forumList(-39321, boardId);
        } else {
            menuPresenter.topicList(-39321, type, boardId, boardChild, 1);
        }
    }

    @Override
    public void onRefresh(String type, int page) {
        // The first presenter argument differs between the initial load, pull-to-refresh and
        // load-more for topic lists; sub-board requests reuse the initial value and ignore page.
        if (type == null) {
            menuPresenter.forumList(-39321, boardId);
        } else {
            menuPresenter.topicList(-39320, type, boardId, boardChild, page);
        }
    }

    @Override
    public void onLoadMore(boolean isSilence, String type, int page) {
        if (type == null) {
            menuPresenter.forumList(-39321, boardId);
        } else {
            menuPresenter.topicList(-39319, type, boardId, boardChild, page);
        }
    }

    @Override
    public void onRelease(float direction, String type, int page) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, String type, int page) {

    }


    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public void setBoardId(int fid) {
        this.boardId = fid;
    }

    public void setBoardChild(int fgid) {
        this.boardChild = fgid;
    }

    /**
     * Tab views reach this method through setOnClickListener in createMenuView and through
     * onPageSelected; the annotation binds the title, close and more views.
     */
    @OnClick({R.id.tv_title, R.id.iv_finish, R.id.iv_more})
    @Override
    public void onClick(View v) {
        // Each tab branch does the same three steps in the same order: set the index, slide the
        // indicator and pager, then restyle the labels.
        if (v.equals(vAll)) {
            switchPosition = 0;
            doTranslat();
            changeTvMenuStatus();
        } else if (v.equals(vNew)) {
            switchPosition = 1;
            doTranslat();
            changeTvMenuStatus();
        } else if (v.equals(vEssence)) {
            switchPosition = 2;
            doTranslat();
            changeTvMenuStatus();
        } else if (v.equals(vTop)) {
            switchPosition = 3;
            doTranslat();
            changeTvMenuStatus();
        } else if (v.equals(vChild)) {
            switchPosition = 4;
            doTranslat();
            changeTvMenuStatus();
        } else if (v.equals(ivFinish)) {
            getActivity().finish();
        } else if (v.equals(tvTitle)) {
            if (imageTextModel != null)
                showChildForum();
        } else if (v.equals(ivMore) && imageTextModel != null) {
            List<NewTopicPanelEntity> newTopicPanel = imageTextModel.getNewTopicPanel();
            if (newTopicPanel != null) {
                // Only the first panel entry is offered
                moreStrings = new String[1];
                for (int i = 0; i < newTopicPanel.size(); i++) {
                    if (i == 0)
                        moreStrings[i] = newTopicPanel.get(i).getTitle();
                }
                materialDialogUtils.showBasicList(ctx, null, moreStrings, moreCallback).show();
            }
        }
    }

    private void showChildForum() {
        // Picking an entry is handled by listCallback; the dismiss listener clears
        // selectChildForum so a cancelled picker does not turn a later plain selection into a
        // post.
        List<IficationTypeListEntity> classificationType_list = imageTextModel.getClassificationType_list();
        MaterialDialog materialDialog = materialDialogUtils.showForumChildList(ctx, classificationType_list, listCallback);
        materialDialog.setOnDismissListener(di -> {
            selectChildForum = false;
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes reuse the tap path, so the indicator and label styles follow the pager as well.
        if (position == 0) {
            onClick(vAll);
        } else if (position == 1) {
            onClick(vNew);
        } else if (position == 2) {
            onClick(vEssence);
        } else if (position == 3) {
            onClick(vTop);
        } else if (position == 4) {
            onClick(vChild);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void changeTvMenuStatus() {
        if (switchPosition == 0) {
        }
        // Stops at the first missing label and leaves the rest unchanged.
        for (int i = 0; i < textViews.size(); i++) {
            if (textViews.get(i) == null) {
                return;
            }
            if (i == switchPosition) {
                tvSelect(i);
            } else {
                tvUnselect(i);
            }
        }
    }

    private void tvUnselect(int i) {
        textViews.get(i).setSelected(false);
        // setTextSize(float) takes scaled-pixel units, so the pixel dimension is converted first.
        float dimensionSmall = getResources().getDimension(R.dimen.textsize_smaller);
        int px2dpSmaller = ScreenUtils.px2dip(getActivity(), dimensionSmall);
        textViews.get(i).setTextSize(px2dpSmaller);
    }

    private void tvSelect(int i) {
        // The selected label is marked selected and given the textsize_small dimension, where
        // unselected labels get textsize_smaller.
        textViews.get(i).setSelected(true);
        float dimensionSmaller = getResources().getDimension(R.dimen.textsize_small);
        int px2dpSmall = ScreenUtils.px2dip(getActivity(), dimensionSmaller);
        textViews.get(i).setTextSize(px2dpSmall);
    }

    public MaterialDialog.ListCallback listCallback = new MaterialDialog.ListCallback() {
        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            // Entry 0 is the whole forum, so classification entries are offset by one: position 3
            // maps to list index 2. Choosing entry 0 resets boardChild to 0 and shows the forum
            // title.
            if (position == 0) {
                boardChild = 0;
                ForumInfoEntity forumInfo = imageTextModel.getForumInfo();
                forumChildTitle = forumInfo.getTitle();
                tvTitle.setText(forumChildTitle);
                if (selectChildForum) {
                    selectChildForum = false;
                    post();
                } else {
                    refresh();
                }
            } else {
                List<IficationTypeListEntity> classificationType_list = imageTextModel.getClassificationType_list();
                IficationTypeListEntity ificationTypeListEntity = classificationType_list.get(position - 1);
                boardChild = ificationTypeListEntity.getIficationType_id();
                tvTitle.setText(ificationTypeListEntity.getIficationType_name());
                if (selectChildForum) {
                    selectChildForum = false;
                    post();
                } else {
                    refresh();
                }
            }
        }
    };

    private void refresh() {
        // Replays the ready handling for each page, so every tab asks for page 1 again with the
        // new boardChild.
        for (BaseFragment baseFragment : fragmentList) {
            onInitSuccess(baseFragment);
        }
    }

    /**
     * Only the first entry of the "more" list has an action.
     */
    public MaterialDialog.ListCallback moreCallback = (dialog, itemView, position, text) -> clickMore(position);

    public void clickMore(int position) {
        if (position == 0) {
            putForumData();
        }
    }

    protected void putForumData() {
        // Post settings come from the shared DataCenter settings and are kept in postInfo for
        // post(). When the board has a classification entry there and the model lists
        // classifications, the picker runs first with selectChildForum set; otherwise the post
        // starts at once.
        postInfo = DataCenter.getTDCenter().getSetting().getBody().getPostInfo();
        int posForumChild = StrUtils.getPosForumChild(postInfo, boardId);
        TLog.d(TAG, "pre boardChild : " + boardChild);
        TLog.d(TAG, "pre posForumChild : " + posForumChild);
        List<IficationTypeListEntity> classificationType_list = imageTextModel.getClassificationType_list();
        if (posForumChild != -1 && classificationType_list.size() > 0) {
            selectChildForum = true;
            showChildForum();
        } else {
            post();
        }
    }

    private void post() {
        // The title is built as forum title, "-", then classification title. For example, forum
        // "Games" with "News" picked gives "Games-News". When the board has classifications, the
        // title view's current text is taken as that classification title.
        ForumInfoEntity forumInfo = imageTextModel.getForumInfo();
        String title = forumInfo.getTitle();
        if (imageTextModel.getClassificationType_list().size() > 0) {
            forumChildTitle = tvTitle.getText().toString();
        }
        TLog.d(TAG, "forumChildTitle : " + forumChildTitle);
        if (!TextUtils.isEmpty(forumChildTitle)) {
            title = title + "-" + forumChildTitle;
        }
        // The settings index for this board and classification is passed with the title to
        // DIntent.post4Menu to open the post screen.
        int posByForumChildId = StrUtils.getPosByForumChildId(postInfo, boardId, boardChild);
        TLog.d(TAG, "boardChild : " + boardChild);
        TLog.d(TAG, "posByForumChildId : " + posByForumChildId);
        TLog.d(TAG, "boardId : " + boardId);
        TLog.d(TAG, "title : " + title);
        DIntent.post4Menu(ctx, title, posByForumChildId, boardId);
    }
}
