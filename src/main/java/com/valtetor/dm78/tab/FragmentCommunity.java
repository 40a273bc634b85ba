/*
 * Shows the forum board list, filling it from a local database cache when one exists and from the
 * network otherwise. init wires the DBHelper, adapter and CommunityPresenter, then asks the
 * presenter to check the "community" cache key, which answers through hasCache or noCache. Network
 * loads go through getCommunity with a status code that comes back in onGetCommunity. A successful
 * result is shown and written back under the same key. Tapping a board opens MenuForumActivity
 * with that board's id and child value.
 */
package com.valtetor.dm78.tab;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.CommunityAdapter;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.model.BoardEntity;
import com.valtetor.dm78.model.CommunityModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.cache.ModelCache;
import com.valtetor.dm78.reuse.MenuForumActivity;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.db.DBHelper;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.tab.mvp.CommunityPresenter;
import com.valtetor.dm78.tab.mvp.ICommunity;
import com.valtetor.dm78.widgets.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentCommunity extends BaseFragment implements XRefreshView.XRefreshViewListener, ICommunity, OnItemClickListener {

    protected List<Integer> list = new ArrayList<>();
    /**
     * Shared by onGetCommunity, which writes the cache JSON, and hasCache, which reads it back
     * into a CommunityModel.
     */
    protected Gson gson = new Gson();

    @BindView(R.id.rl_index)
    RecyclerView rlIndex;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    CommunityAdapter communityAdapter;
    protected CommunityPresenter communityPresenter;
    protected ReminderDialog reminderDialog;
    protected DBHelper dbHelper;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, null);
    }


    @Override
    public void init() {
        dbHelper = DBHelper.getDBHelper();
        // This first query only logs each cached row's time; nothing here depends on its result.
        List<ModelCache> modelCaches = dbHelper.queryCacheList();
        for (ModelCache cache : modelCaches) {
            TLog.d(TAG, "q cache : " + cache.getTime());
        }
        reminderDialog = new ReminderDialog(ctx);
        communityAdapter = new CommunityAdapter();
        communityPresenter = new CommunityPresenter(this);
        // The presenter must have dbHelper before judgeCache runs at the end of init, since the
        // cache check reads the database.
        communityPresenter.setDbHelper(dbHelper);
        rlIndex.setLayoutManager(new LinearLayoutManager(ctx));
        rlIndex.setAdapter(communityAdapter);
        xRefreshView.setPullLoadEnable(true);//加载更多
        xRefreshView.setPinnedTime(1000);//刷新完成后头部停留时间
        xRefreshView.setXRefreshViewListener(this);
        communityAdapter.setModel(null);
        communityAdapter.setOnItemClickListener(this);
        //判断是否有缓存
        communityPresenter.judgeCache("community");
    }


    /**
     * The status -39320 is handed back in onGetCommunity so only a pull-down refresh stops the
     * refresh header.
     */
    @Override
    public void onRefresh() {
        //-39320 表示下拉刷新
        communityPresenter.getCommunity(-39320);
    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }


    /**
     * status is the code given to getCommunity: -39320 stops the refresh header, while the
     * first-load code -39321 skips that step. The dialog is dismissed either way. A null model or
     * one whose rs is not RS_SUCCESS leaves both the adapter and the cache unchanged.
     */
    @Override
    public void onGetCommunity(int status, CommunityModel communityModel) {
        if (status == -39320) {

            TLog.e(TAG,"getContentView : "+xRefreshView.getContentView());

            xRefreshView.stopRefresh();
        }
        reminderDialog.dismiss();
        if (communityModel != null && communityModel.getRs() == HTTPStatus.RS_SUCCESS) {
            communityAdapter.setModel(communityModel);

            TLog.e(TAG,"dbHelper : "+dbHelper);

            // Uses the same "community" key that init passes to judgeCache, so the next launch
            // finds this row.
            List<ModelCache> modelCaches = dbHelper.queryCacheList("community");

            // Only the first row for the key is used. An existing row gets the new model's JSON and
            // a new time from setTime and is then saved again.
            if (modelCaches.size() > 0){
                TLog.e(TAG,"update modelCache : ");

                ModelCache cache = modelCaches.get(0);
                cache.setJson(gson.toJson(communityModel));
                cache.setTime();
                dbHelper.saveCache(cache,"community");
            }else{
                TLog.e(TAG,"new modelCache : ");

                // No row exists yet, so a fresh one is created under the "community" key with the
                // model's JSON.
                ModelCache modelCache = new ModelCache("community",gson.toJson(communityModel));
                dbHelper.saveCache(modelCache,"community");
            }

        }
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        // Stops the refresh header on any failure, including a first load where no refresh was
        // started.
        xRefreshView.stopRefresh();
        reminderDialog.dismiss();
    }

    @Override
    public void onNetStart() {
        reminderDialog.show();
    }

    /**
     * Displays the cached model only; this path starts no network request, so newer data arrives
     * only through a pull-down refresh.
     */
    @Override
    public void hasCache(ModelCache modelCache) {
        TLog.e(TAG,"hasCache");

        String json = modelCache.getJson();
        CommunityModel communityModel = gson.fromJson(json, CommunityModel.class);

        communityAdapter.setModel(communityModel);
    }

    @Override
    public void noCache() {
        TLog.e(TAG,"noCache");

        //-39321 表示首次加载
        communityPresenter.getCommunity(-39321);
    }

    /**
     * An item that getItem returns as null is ignored; otherwise the board id and child value are
     * passed as int extras.
     */
    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {

        BoardEntity item = communityAdapter.getItem(position);

        if (item != null) {
            int board_id = item.getBoard_id();
            int board_child = item.getBoard_child();

            Intent intent = new Intent(getActivity(), MenuForumActivity.class);
            intent.putExtra(Constants.MENU_BOARD_ID, board_id);
            intent.putExtra(Constants.BOARD_CHILD, board_child);

            startActivity(intent);

        }

    }
}
