/*
 * Shows a paged list of image-text posts in a RecyclerView inside an XRefreshView, leaving the
 * fetching to outside code. Refresh and load-more gestures are relayed to two optional listeners,
 * the second of which also gets the list type and a page number. The caller then hands results
 * back through setData, whose status decides whether the list is filled, replaced or extended and
 * which indicator stops. Taps open a topic's post list, a user profile, a like animation or an
 * image viewer.
 */
package com.valtetor.dm78.widgets;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.IndexAdapter;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.InitListener;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.RefreshListenerHasPage;
import com.valtetor.dm78.model.ImageTextListEntity;
import com.valtetor.dm78.reuse.ForumPostListActivity;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.DIntent;

import java.util.ArrayList;
import java.util.List;

public class ImageTextFragment extends BaseFragment implements
        XRefreshView.XRefreshViewListener, OnItemClickListener,
        BaseRvAdapter.IHolderStatus, OnChildItemClicklistener {


    /**
     * The fragment never reads type itself; it only passes it to refresh4ImageListener with each
     * event.
     */
    protected String type;

    /**
     * Both listeners may be set at once; each event goes first to xRefreshViewListener, then to
     * refresh4ImageListener with type and page added.
     */
    protected XRefreshView.XRefreshViewListener xRefreshViewListener;
    protected RefreshListenerHasPage refresh4ImageListener;


    /**
     * Called only from init, after the adapter and refresh view are configured, so setting it
     * after init has run has no effect.
     */
    protected InitListener initListener;

    public IndexAdapter indexAdapter;

    /**
     * Page number, starting at 1. A refresh resets it to 1; a load more asks for the next page and
     * raises it only once setData gets that page (-39319), so a failed load more asks again.
     */
    protected int page = 1;
    protected ArrayList<String> urls = new ArrayList<String>();


    @BindView(R.id.rl_index)
    RecyclerView rlIndex;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private LinearLayoutManager mLayoutManager;

    @Override
    public View createView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        return mInflater.inflate(R.layout.fragment_recyclerview, null);
    }

    @Override
    public void init() {
        indexAdapter = new IndexAdapter();
        // Lets holderInitSuccessed tell the adapter which child view ids are clickable.
        indexAdapter.setHolderStausListenter(this);

        mLayoutManager = new LinearLayoutManager(ctx);
        rlIndex.setLayoutManager(mLayoutManager);
        rlIndex.setAdapter(indexAdapter);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        //添加底部view
        indexAdapter.setCustomLoadMoreView(new XRefreshViewFooter(ctx));
        //设置刷新完成以后，headerview固定的时间
        xRefreshView.setPinnedTime(1000);
        //设置监听
        xRefreshView.setXRefreshViewListener(this);
        // The receiver gets this fragment only after the refresh settings and listener are in
        // place, though the item click listeners are set just after it.
        if (initListener != null) {
            initListener.onInitSuccess(this);
        }
        indexAdapter.setOnItemClickListener(this);
        indexAdapter.setOnItemChildClicklistener(this);
    }

    @Override
    public void onRefresh() {
        // Reset before notifying, so refresh4ImageListener is told to fetch page 1.
        page = 1;
        if (xRefreshViewListener != null) {
            xRefreshViewListener.onRefresh();
        }
        if (refresh4ImageListener != null) {
            refresh4ImageListener.onRefresh(type, page);
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // The listeners receive the page to fetch; page itself advances in setData.
        if (xRefreshViewListener != null) {
            xRefreshViewListener.onLoadMore(isSilence);
        }
        if (refresh4ImageListener != null) {
            refresh4ImageListener.onLoadMore(isSilence, type, page + 1);
        }
    }

    /**
     * Unlike onLoadMore, this passes the current page unchanged, and page is not modified.
     */
    @Override
    public void onRelease(float direction) {
        if (xRefreshViewListener != null) {
            xRefreshViewListener.onRelease(direction);
        }
        if (refresh4ImageListener != null) {
            refresh4ImageListener.onRelease(direction, type, page);
        }
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
        if (xRefreshViewListener != null) {
            xRefreshViewListener.onHeaderMove(headerMovePercent, offsetY);
        }
        if (refresh4ImageListener != null) {
            refresh4ImageListener.onHeaderMove(headerMovePercent, offsetY, type, page);
        }
    }

    public void setImageTextRefreshViewListener(XRefreshView.XRefreshViewListener xRefreshViewListener) {
        this.xRefreshViewListener = xRefreshViewListener;
    }

    public void setRefresh4ImageListener(RefreshListenerHasPage refresh4ImageListener) {
        this.refresh4ImageListener = refresh4ImageListener;
    }

    /**
     * status picks the change: -39321 replaces the list without touching indicators, -39320 stops
     * the refresh and replaces it, and -39319 stops load-more, appends and advances page. Any
     * other value leaves the adapter as it is. For example, with page 2, a -39319 call with ten
     * items appends them and page becomes 3.
     */
    public void setData(List<ImageTextListEntity> imageList, int status) {
        // imageList must not be null: its size is read before anything else.
        TLog.e(TAG, "imageList.size() :" + imageList.size());
        if (indexAdapter == null) {
            indexAdapter = new IndexAdapter();
            rlIndex.setAdapter(indexAdapter);
        }
        if (status == -39321) {
            indexAdapter.setDatas(imageList);
        } else if (status == -39320) {
            xRefreshView.stopRefresh();
            indexAdapter.setDatas(imageList);
        } else if (status == -39319) {
            xRefreshView.stopLoadMore();
            indexAdapter.addMoreDatas(imageList);
            page++;
        }

        // The empty view follows the adapter's full contents after the change, not imageList, so
        // an empty appended page keeps the existing list showing.
        List<ImageTextListEntity> datas = indexAdapter.getDatas();
        if (datas.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }


    public void setOnInitListener(InitListener initListener) {
        this.initListener = initListener;
    }


    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stops only the indicator matching status, with the same codes as setData, and leaves data
     * and page alone; -39321 or any other value does nothing.
     */
    public void notifyStatus(int status) {
        TLog.e(TAG, "notifyStatus");
        if (xRefreshView != null) {
            if (status == -39320) {
                xRefreshView.stopRefresh();
            } else if (status == -39319) {
                xRefreshView.stopLoadMore();
            }
        }
    }

    /**
     * Needs no status: it reads the refresh view's own flags and stops whichever of refresh and
     * load-more is active, calling stopLoadMore without an argument.
     */
    public void notifyStatus() {
        if (xRefreshView != null) {
            if (xRefreshView.mPullRefreshing) {
                xRefreshView.stopRefresh();
            }

            if (xRefreshView.mPullLoading) {
                xRefreshView.stopLoadMore();
            }
        }
    }

    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {
        TLog.d(TAG, "onRvItemClick : " + position);

        List<ImageTextListEntity> datas = indexAdapter.getDatas();
        ImageTextListEntity imageTextListEntity = datas.get(position);
        int topicId = imageTextListEntity.getTopic_id();

        Intent intent = new Intent(ctx, ForumPostListActivity.class);
        intent.putExtra(Constants.TOPIC_ID, topicId);
        startActivity(intent);

    }


    public void setFirstMarginGone() {
        if (indexAdapter != null) {
            indexAdapter.setFirstMarginGone(true);
        }
    }

    @Override
    public void holderInitSuccessed(BaseRvAdapter mvhBaseRvAdapter) {
        // Marks five child ids as clickable, and onItemChildClick below has a case for each of
        // them.
        indexAdapter.setViewCilckById(new int[]{R.id.ll_zan, R.id.iv_desc1, R.id.iv_desc2, R.id.iv_desc3,R.id.iv_avatar});
    }

    @Override
    public void onItemChildClick(View v, int position) {

        List<ImageTextListEntity> datas = indexAdapter.getDatas();
        ImageTextListEntity imageTextListEntity = datas.get(position);
        int uid = 0;
        if (imageTextListEntity != null) {
            uid = imageTextListEntity.getUser_id();
        }
        switch (v.getId()) {
            case R.id.iv_avatar:
                DIntent.userIndex(ctx,uid);
                break;
            case R.id.ll_zan:
                // The animation plays on the iv_zan image inside the tapped ll_zan view, and no
                // request is made here.
                View viewById = v.findViewById(R.id.iv_zan);
                Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.dianzan_anim);
                viewById.startAnimation(animation);
                break;
            // The three thumbnail ids map to image indexes 0, 1 and 2, so tapping iv_desc2 opens
            // the viewer at the second image.
            case R.id.iv_desc1:
                int imgPostion1 = 0;
                showPic(position,imgPostion1);
                break;
            case R.id.iv_desc2:
                int imgPostion2 = 1;
                showPic(position,imgPostion2);
                break;
            case R.id.iv_desc3:
                int imgPostion3 = 2;
                showPic(position,imgPostion3);
                break;
            default:
                break;
        }

    }

    /**
     * The cast needs getImageList to hold an actual ArrayList, or it throws ClassCastException;
     * position picks the post and imgPostion the starting image.
     */
    private void showPic(int position,int imgPostion) {
        List<ImageTextListEntity> datas = indexAdapter.getDatas();
        ImageTextListEntity imageTextListEntity = datas.get(position);
        List<String> imageList = imageTextListEntity.getImageList();
        DIntent.showImage(ctx, (ArrayList<String>) imageList,imgPostion);
    }

    /**
     * Scrolls to the top, then refreshes from page 1. The layout manager lays items out from the
     * top after this call.
     */
    public void clickRefresh() {
        mLayoutManager.scrollToPositionWithOffset(0, 0);
        mLayoutManager.setStackFromEnd(false);
        onRefresh();
    }
}
