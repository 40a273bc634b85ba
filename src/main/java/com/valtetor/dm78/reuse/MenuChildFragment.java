/*
 * Lists sub-boards in a RecyclerView inside an XRefreshView with automatic load-more, and opens
 * MenuForumActivity for a tapped board. It loads nothing itself: refresh, load-more, release and
 * header-move events go to the RefreshListenerHasPage host with a null type. The host feeds
 * results back through setData, where a status code selects the adapter method that receives the
 * list. The host must set its listeners before init runs, because init reports through
 * initListener only if one is set, and events reach the host only if refresh4ImageListener is set.
 */
package com.valtetor.dm78.reuse;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.MenuChildAdapter;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.InitListener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.RefreshListenerHasPage;
import com.valtetor.dm78.model.BoardEntity;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.utils.RefreshUtils;

import java.util.List;

/**
 * 子菜单
 *
 */

public class MenuChildFragment extends BaseFragment implements XRefreshView.XRefreshViewListener, OnItemClickListener {
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.rl_index)
    RecyclerView rlIndex;
    protected MenuChildAdapter menuChildAdapter;
    /**
     * Reset to 1 on refresh and incremented before each load-more: a refresh followed by two
     * load-mores asks for pages 1, 2 and 3.
     */
    protected int page = 1;
    protected RefreshListenerHasPage refresh4ImageListener;
    protected int fid;
    /** Told once init has built the list, as ImageTextFragment tells its host. */
    protected InitListener initListener;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, null);
    }

    @Override
    public void init() {
        menuChildAdapter = new MenuChildAdapter();
        rlIndex.setLayoutManager(new LinearLayoutManager(ctx));
        rlIndex.setAdapter(menuChildAdapter);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(false);
        xRefreshView.enablePullUpWhenLoadCompleted(false);
        // 加载更多的Footer
        menuChildAdapter.setCustomLoadMoreView(new XRefreshViewFooter(ctx));
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setXRefreshViewListener(this);
        menuChildAdapter.setOnItemClickListener(this);
        // Called last, so the host's first request comes after the adapter and the refresh
        // listener are in place.
        if (initListener != null) {
            initListener.onInitSuccess(this);
        }
    }

    @Override
    public void onRefresh() {
        // Reset before calling the host, so the next load-more asks for page 2.
        page = 1;
        if (refresh4ImageListener != null) {
            refresh4ImageListener.onRefresh(null, 1);
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        page += 1;
        if (refresh4ImageListener != null) {
            refresh4ImageListener.onLoadMore(isSilence, null, page);
        }
    }

    @Override
    public void onRelease(float direction) {
        if (refresh4ImageListener != null) {
            // Always passes page 1 here, not the current page.
            refresh4ImageListener.onRelease(direction, null, 1);
        }
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
        if (refresh4ImageListener != null) {
            refresh4ImageListener.onHeaderMove(headerMovePercent, offsetY, null, page);
        }
    }

    /**
     * -39321 replaces the list through setDatas, -39320 goes to addNewDatas and -39319 to
     * addMoreDatas. Any other status leaves the data as it was but still updates the empty view.
     */
    public void setData(List<BoardEntity> boardListEntities, int status) {
        if (status == -39321) {
            menuChildAdapter.setDatas(boardListEntities);
        } else if (status == -39320) {
            menuChildAdapter.addNewDatas(boardListEntities);
        } else if (status == -39319) {
            menuChildAdapter.addMoreDatas(boardListEntities);
        }
        List<BoardEntity> datas = menuChildAdapter.getDatas();
        // The empty text depends on what the adapter holds after the update, so replacing the list
        // with an empty one shows it, while appending nothing to a filled list does not.
        if (datas.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    public void notifyStatus() {
        RefreshUtils.notifyRefreshStatus(xRefreshView);
    }

    public void setRefresh4ImageListener(RefreshListenerHasPage refresh4ImageListener) {
        this.refresh4ImageListener = refresh4ImageListener;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setFragmentInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {
        // A null item is ignored. Otherwise the board's id and child count are passed under the
        // same extra keys MenuActivity.init reads.
        BoardEntity item = menuChildAdapter.getItem(position);
        if (item != null){
            int board_id = item.getBoard_id();
            int board_child = item.getBoard_child();
            Intent intent = new Intent(getActivity(), MenuForumActivity.class);
            intent.putExtra(Constants.MENU_BOARD_ID, board_id);
            intent.putExtra(Constants.BOARD_CHILD, board_child);
            startActivity(intent);

        }
    }

    public void setFirstMarginGone(){
        // Before init, the adapter does not exist yet and the call does nothing.
        if (menuChildAdapter != null){
            menuChildAdapter.setFirstMarginGone(true);
        }
    }

}
