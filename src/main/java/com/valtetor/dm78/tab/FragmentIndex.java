/*
 * Shows a paged list in a RecyclerView inside an XRefreshView and loads it through IndexPresenter,
 * which reports back through hasCache, noCache, onGetIndexSuccess and onNetFailed. init wires the
 * adapter and listeners, then asks for the "index" cache and also requests page 1. Each request
 * carries a status code, and onGetIndexSuccess branches on the status it receives: -39320 stops
 * the refresh, -39319 stops load-more and advances page, and any other successful status
 * overwrites the cache. Taps on rows and their child views open the author's page, the article or
 * an image viewer for the row at that adapter position.
 */
package com.valtetor.dm78.tab;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.IndexAdapter;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.model.ImageTextListEntity;
import com.valtetor.dm78.model.ImageTextModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.cache.ModelCache;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.db.DBHelper;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.tab.mvp.IIndex;
import com.valtetor.dm78.tab.mvp.IndexPresenter;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.RefreshUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentIndex extends BaseFragment implements XRefreshView.XRefreshViewListener,
        OnChildItemClicklistener, BaseRvAdapter.IHolderStatus, OnItemClickListener, IIndex {


    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @BindView(R.id.rl_index)
    RecyclerView rlIndex;


    protected List<Integer> list = new ArrayList<>();

    public IndexPresenter indexPresenter;
    public IndexAdapter indexAdapter;
    /**
     * Last page shown. Refresh resets it to 1 and only a successful -39319 response increments it,
     * so a failed load-more retries the same page.
     */
    private int page = 1;

    protected DBHelper dbHelper;
    private ArrayList<String> urls = new ArrayList<>();


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, null);
    }

    @Override
    public void init() {
        dbHelper = DBHelper.getDBHelper();
        indexAdapter = new IndexAdapter();
        rlIndex.setLayoutManager(new LinearLayoutManager(ctx));
        rlIndex.setAdapter(indexAdapter);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        indexAdapter.setCustomLoadMoreView(new XRefreshViewFooter(ctx));
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setXRefreshViewListener(this);
        indexAdapter.setOnItemChildClicklistener(this);
        indexAdapter.setHolderStausListenter(this);
        indexAdapter.setOnItemClickListener(this);
        // The presenter is built after the adapter exists because its callbacks write straight
        // into indexAdapter.
        indexPresenter = new IndexPresenter(this);
        indexPresenter.setDbHelper(dbHelper);

        // Both calls run. A cache hit fills the list through hasCache with status -39321 until the
        // -39320 response replaces it. With no cache, noCache sends a second page-1 request with
        // status -39321.
        indexPresenter.judgeCache("index");
        indexPresenter.getIndex(-39320, "new", 1, 0, page);
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next load-more ask for page 2.
        page = 1;
        indexPresenter.getIndex(-39320, "new", 1, 0, page);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // The request asks for the next page; page advances only once that page arrives. Status
        // -39319 makes onGetIndexSuccess call stopLoadMore.
        indexPresenter.getIndex(-39319, "new", 1, 0, page + 1);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }


    @Override
    public void onItemChildClick(View v, int position) {
        // Stays 0 if the row entity is null, so the avatar tap then opens user 0.
        int uid = 0;
        int imgPostion = 0;
        List<ImageTextListEntity> datas = indexAdapter.getDatas();
        // position must be a valid index into the adapter's data, or get throws
        // IndexOutOfBoundsException.
        ImageTextListEntity imageTextListEntity = datas.get(position);
        if (imageTextListEntity != null) {
            uid = imageTextListEntity.getUser_id();
        }

        switch (v.getId()) {
            case R.id.iv_avatar:
                DIntent.userIndex(ctx, uid);
                break;
            case R.id.ll_zan:
                // v is the ll_zan container; the iv_zan icon inside it is looked up and animated,
                // and no request is sent here.
                View viewById = v.findViewById(R.id.iv_zan);
                Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.dianzan_anim);
                viewById.startAnimation(animation);
                break;
            case R.id.iv_desc1:
                // iv_desc1, iv_desc2 and iv_desc3 map to image indexes 0, 1 and 2 of the row's
                // image list.
                imgPostion = 0;
                showPic(position, imgPostion);
                break;
            case R.id.iv_desc2:
                imgPostion = 1;
                showPic(position, imgPostion);
                break;
            case R.id.iv_desc3:
                imgPostion = 2;
                showPic(position, imgPostion);
                break;
            default:
                break;
        }
    }


    private void showPic(int position, int imgPostion) {
        List<ImageTextListEntity> datas = indexAdapter.getDatas();
        ImageTextListEntity imageTextListEntity = datas.get(position);
        List<String> imageList = imageTextListEntity.getImageList();
        // The cast needs getImageList to return an ArrayList at runtime; any other List type
        // throws ClassCastException.
        DIntent.showImage(ctx, (ArrayList<String>) imageList, imgPostion);
    }

    @Override
    public void holderInitSuccessed(BaseRvAdapter baseRvAdapter) {
        // Only these five ids are registered for child clicks, so only they reach
        // onItemChildClick.
        indexAdapter.setViewCilckById(new int[]{R.id.ll_zan, R.id.iv_avatar, R.id.iv_desc1, R.id.iv_desc2, R.id.iv_desc3});
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {
        List<ImageTextListEntity> datas = indexAdapter.getDatas();
        ImageTextListEntity imageTextListEntity = datas.get(position);
        int topicId = imageTextListEntity.getTopic_id();
        int board_id = imageTextListEntity.getBoard_id();
        // The article is opened by its topic id together with its board id.
        DIntent.article(ctx, topicId, board_id);
    }


    @Override
    public void hasCache(ModelCache modelCache) {
        Gson gson = new Gson();
        // Gson returns null for empty or null JSON, which the null check below skips.
        ImageTextModel model = gson.fromJson(modelCache.getJson(), ImageTextModel.class);
        if (model != null) {
            if (model.getRs() == HTTPStatus.RS_SUCCESS) {
                // A cached model is shown only if its stored rs is success.
                indexAdapter.setModel(model, -39321);
            }
        }
    }

    @Override
    public void noCache() {
        // page is still 1 at this point because noCache answers the judgeCache call made in init.
        indexPresenter.getIndex(-39321, "new", 1, 0, page);

    }

    @Override
    public void onGetIndexSuccess(int status, String type, ImageTextModel model) {
        // The status decides which refresh indicator stops, and it is checked before the model so
        // the indicator stops even when model is null.
        if (status == -39320) {
            xRefreshView.stopRefresh();
        }
        if (status == -39319) {
            xRefreshView.stopLoadMore();
        }
        if (model != null) {
            if (model.getRs() == HTTPStatus.RS_SUCCESS) {
                indexAdapter.setModel(model, status);
                TLog.d(TAG, "onGetIndexSuccess : " + model);
                if (status == -39319) {
                    page++;
                } else {
                    // Successful first-page responses overwrite the "index" cache; load-more
                    // pages do not.
                    indexPresenter.saveCache(model, "index");
                }
            } else {
                // A failed rs shows the server's error code and leaves page and cache unchanged.
                ToastUtils.showShortToast(model.getErrcode());
            }
        }
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        if (resultResponse != null) {
            ToastUtils.showShortToast(resultResponse.getErrcode());
        }
        // Runs whether or not resultResponse is null.
        RefreshUtils.notifyRefreshStatus(xRefreshView);
    }
}
