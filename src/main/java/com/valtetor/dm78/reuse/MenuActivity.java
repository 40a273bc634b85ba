/*
 * Shows a board's topics in four ImageTextFragment tabs (all, new, essence, top) on a
 * LazyViewPager, with a row of tab labels. Each fragment calls back through InitListener once
 * built, and through RefreshListenerHasPage on refresh and load-more. The activity maps the
 * fragment or its type to an order string and calls MenuPresenter.topicList with boardId, filterId
 * and the page. Results return through the IMenu callback onGetIndexSuccess, which keeps the
 * model, sets the title once and routes the list to the tab matching the order string. Tapping the
 * title opens a classification list; a choice sets filterId and reloads all four tabs.
 */
package com.valtetor.dm78.reuse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.MenuVPAdapter;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.base.NormalActivity;
import com.valtetor.dm78.event.InitListener;
import com.valtetor.dm78.event.RefreshListenerHasPage;
import com.valtetor.dm78.model.ForumInfoEntity;
import com.valtetor.dm78.model.CommunityModel;
import com.valtetor.dm78.model.ImageTextModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.settting.IficationTypeListEntity;
import com.valtetor.dm78.reuse.mvp.IMenu;
import com.valtetor.dm78.reuse.mvp.MenuPresenter;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.widgets.ImageTextFragment;
import com.valtetor.dm78.widgets.LazyViewPager;
import com.valtetor.dm78.widgets.MaterialDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends NormalActivity implements IMenu, InitListener, RefreshListenerHasPage {
    List<BaseFragment> fragmentList = new ArrayList<>();
    protected MenuVPAdapter menuVPAdapter;
    @BindView(R.id.vp_content)
    LazyViewPager lvpContent;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    protected MenuPresenter menuPresenter;

    private ImageTextFragment imageTextAll;
    private ImageTextFragment imageTextNew;
    private ImageTextFragment imageTextEssence;
    private ImageTextFragment imageTextTop;
    /**
     * Labels in tab order; the first four match the fragments added in init, and the fifth is
     * shown only when boardChild extends the label loop.
     */
    protected String[] menus = new String[]{"全部", "最新", "精华", "置顶", "子板块"};
    public int page = 1;
    public int boardChild;
    public int boardId = 0;
    /**
     * 0 means no classification filter; choosing position 0 in listCallback sets it back to 0.
     */
    public int filterId = 0;
    /**
     * Null until the first successful response, so a title tap does nothing before data arrives.
     */
    private ImageTextModel imageTextModel;//帖子列表返回的模型
    protected MaterialDialogUtils materialDialogUtils;//工具箱
    @Override
    public View createRootView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_menu, null);
    }

    @Override
    public void init() {
        materialDialogUtils = MaterialDialogUtils.get();
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras default to 0 when absent.
            boardId = intent.getIntExtra(Constants.MENU_BOARD_ID, 0);

            boardChild = intent.getIntExtra(Constants.BOARD_CHILD, 0);
        }
        menuPresenter = new MenuPresenter(this);
        imageTextAll = new ImageTextFragment();
        imageTextNew = new ImageTextFragment();
        imageTextEssence = new ImageTextFragment();
        imageTextTop = new ImageTextFragment();

        // 初始化数据
        imageTextAll.setOnInitListener(this);
        imageTextNew.setOnInitListener(this);
        imageTextEssence.setOnInitListener(this);
        imageTextTop.setOnInitListener(this);

        imageTextAll.setRefresh4ImageListener(this);
        imageTextNew.setRefresh4ImageListener(this);
        imageTextEssence.setRefresh4ImageListener(this);
        imageTextTop.setRefresh4ImageListener(this);

        // The order here is the tab order; the label loop and the order-string mapping in
        // onInitSuccess both assume all, new, essence, top.
        fragmentList.add(imageTextAll);
        fragmentList.add(imageTextNew);
        fragmentList.add(imageTextEssence);
        fragmentList.add(imageTextTop);



        // The loop bound adds boardChild to the four fragments: with boardChild 0 it draws labels
        // 0 to 3; with 1 it also draws menus[4], a label with no fragment in fragmentList.
        for (int i = 0; i < fragmentList.size()+boardChild; i++) {
            View viewMenu = LayoutInflater.from(this).inflate(R.layout.v_tv_menu, null);
            TextView tvTitle = viewMenu.findViewById(R.id.tv_title);
            // Weight 1 on each label makes the labels share the row's width equally.
            viewMenu.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1));
            tvTitle.setText(menus[i]);
            llMenu.addView(viewMenu);
        }

        TLog.e(TAG,"fragmentList.size() : "+fragmentList.size());

        menuVPAdapter = new MenuVPAdapter(getSupportFragmentManager());
        menuVPAdapter.setDatas(fragmentList);

        lvpContent.setAdapter(menuVPAdapter);

        //关闭
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter list comes from the latest successful model; before one exists, the
                // tap is ignored.
                if (imageTextModel != null){

                    List<IficationTypeListEntity> classificationType_list = imageTextModel.getClassificationType_list();
                    materialDialogUtils.showForumChildList(MenuActivity.this,classificationType_list, listCallback);
                }
            }
        });
    }

    /**
     * Position 0 clears the filter and restores the forum title. Position n selects classification
     * entry n-1, so position 2 reads classificationType_list.get(1) and takes its id and name.
     */
    public MaterialDialog.ListCallback listCallback = new MaterialDialog.ListCallback() {
        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            if (position == 0) {
                filterId = 0;
                ForumInfoEntity forumInfo = imageTextModel.getForumInfo();
                String title = forumInfo.getTitle();
                tvTitle.setText(title);
                // Clearing or changing the filter reloads every tab from page 1 with the new
                // filterId.
                refresh();
            } else {
                List<IficationTypeListEntity> classificationType_list = imageTextModel.getClassificationType_list();
                IficationTypeListEntity ificationTypeListEntity = classificationType_list.get(position - 1);
                filterId = ificationTypeListEntity.getIficationType_id();
                tvTitle.setText(ificationTypeListEntity.getIficationType_name());
                refresh();
            }
        }
    };

    @Override
    public void operation() {

    }

    @Override
    public void onGetIndexSuccess(int status, ImageTextModel imageTextModel, String orderBy) {
        if (imageTextModel != null) {
            // Responses without RS_SUCCESS are ignored and leave the stored model unchanged.
            if (imageTextModel.getRs() == HTTPStatus.RS_SUCCESS) {
                this.imageTextModel = imageTextModel;
                String s = tvTitle.getText().toString();
                TLog.d(TAG,"tvTitle : " + s);
                // The forum title is written only while the title is empty, so a classification
                // name set by listCallback survives later responses.
                if (TextUtils.isEmpty(tvTitle.getText().toString())){
                    ForumInfoEntity forumInfo = imageTextModel.getForumInfo();
                    String title = forumInfo.getTitle();
                    tvTitle.setText(title);
                }

                // orderBy is the same string onInitSuccess stored on the fragment, so each
                // response lands in the tab that asked for it.
                ImageTextFragment imageTextFragment = null;
                if (TextUtils.equals(orderBy, "all")){
                    imageTextFragment = imageTextAll;
                }else if (TextUtils.equals(orderBy, "new")){
                    imageTextFragment = imageTextNew;
                } else if (TextUtils.equals(orderBy, "essence")){
                    imageTextFragment = imageTextEssence;
                } else if (TextUtils.equals(orderBy, "top")){
                    imageTextFragment = imageTextTop;
                }

                // status is passed through unchanged; the fragment decides how to apply the list.
                imageTextFragment.setData(imageTextModel.getList(), status);

            }
        }
    }

    @Override
    public void onGetForumListSuccess(int status, CommunityModel forumListModel) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        // fragmentList holds only the four ImageTextFragment instances added in init, so the cast
        // holds; every tab's refresh state is reset, not only the one that asked.
        for (BaseFragment fragment : fragmentList) {
            ((ImageTextFragment) fragment).notifyStatus();

        }
    }

    /**
     * Compares against the four fields to find the tab, stores its order string on it, and
     * requests page 1 with the current boardId and filterId.
     */
    @Override
    public void onInitSuccess(BaseFragment imageTextFragment) {
        String type = "";
        if (imageTextFragment.equals(imageTextAll)) {
            type = "all";
            imageTextAll.setType(type);
        } else if (imageTextFragment.equals(imageTextNew)) {
            type = "new";
            imageTextNew.setType(type);
        } else if (imageTextFragment.equals(imageTextEssence)) {
            type = "essence";
            imageTextEssence.setType(type);
        } else if (imageTextFragment.equals(imageTextTop)) {
            type = "top";
            imageTextTop.setType(type);
        }
        // Every request in this class passes -39321 as the first argument, whether for a first
        // load, a refresh or a further page.
        menuPresenter.topicList(-39321, type, boardId,filterId, 1);


    }

    @Override
    public void onRefresh(String type, int page) {
        // type and page come from the fragment; the current filterId is added to them.
        menuPresenter.topicList(-39321, type, boardId,filterId, page);
    }

    @Override
    public void onLoadMore(boolean isSilence, String type, int page) {
        menuPresenter.topicList(-39321, type, boardId,filterId, page);
    }

    @Override
    public void onRelease(float direction, String type, int page) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, String type, int page) {

    }
    /**
     * Runs the same steps as a fresh init for each tab, so each tab requests page 1 again.
     */
    private void  refresh(){
        for (BaseFragment baseFragment : fragmentList) {
            onInitSuccess(baseFragment);
        }
    }
}
