package com.valtetor.dm78.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of the legacy screens. A subclass gives the row layout (onCreate), adjusts the
 * inflated row (onViewCreated), builds its holder (createViewHolder), binds a row (fillData) and
 * counts the rows (getTOYSItemCount); rows may have types (getAdapterItemViewType). A load-more view
 * set with setCustomLoadMoreView is shown as one more row at the end, held by getHFViewHolder.
 * Holders report item clicks to the item listener and clicks on the child views named by
 * setViewCilckById to the child listener; each new holder first tells the IHolderStatus listener.
 */
public abstract class BaseRvAdapter<T, VH extends BaseRvHolder> extends RecyclerView.Adapter<VH> {

    /** View type of the load-more row. */
    public static final int TYPE_FOOTER = -1;

    /** Told when a holder has been built, before its child views get their click listeners. */
    public interface IHolderStatus {
        void holderInitSuccessed(BaseRvAdapter adapter);
    }

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    private OnChildItemClicklistener mOnChildItemClicklistener;
    private IHolderStatus holderStatus;
    private int[] viewClickIds = new int[0];
    private View customLoadMoreView;

    public abstract VH createViewHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter<T, VH> adapter,
                                        OnItemClickListener mOnItemClickListener,
                                        OnChildItemClicklistener mOnChildItemClicklistener,
                                        OnItemLongClickListener mOnItemLongClickListener,
                                        OnChildItemLongClicklistener mOnChildItemLongClicklistener);

    /** Holder of the load-more row, whose view is the custom load-more view. */
    public abstract VH getHFViewHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter<T, VH> adapter,
                                       OnItemClickListener mOnItemClickListener,
                                       OnChildItemClicklistener mOnChildItemClicklistener,
                                       OnItemLongClickListener mOnItemLongClickListener,
                                       OnChildItemLongClicklistener mOnChildItemLongClicklistener);

    /** The layout of a row of this type. */
    public abstract int onCreate(ViewGroup parent, int viewType);

    /** Called with each inflated row before its holder is built. */
    public abstract void onViewCreated(ViewGroup parent, View itemView, int viewType);

    public abstract void fillData(VH holder, int position);

    /** Number of data rows, without the load-more row. */
    public abstract int getTOYSItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getTOYSItemCount() + (customLoadMoreView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (customLoadMoreView != null && position == getTOYSItemCount()) {
            return TYPE_FOOTER;
        }
        return getAdapterItemViewType(position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_FOOTER) {
            if (customLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
            }
            return getHFViewHolder(parent, customLoadMoreView, viewType, this, null, null, null, null);
        }
        View itemView = LayoutInflater.from(mContext).inflate(onCreate(parent, viewType), parent, false);
        onViewCreated(parent, itemView, viewType);
        return createViewHolder(parent, itemView, viewType, this, mOnItemClickListener, mOnChildItemClicklistener,
                null, null);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            fillData(holder, position);
        }
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /** Replaces the rows with a copy of datas; null empties the list. */
    public void setDatas(List<T> datas) {
        List<T> copy = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }

    /** Puts newer rows in front of the list. */
    public void addNewDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    /** Appends the rows of a further page. */
    public void addMoreDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClicklistener(OnChildItemClicklistener listener) {
        mOnChildItemClicklistener = listener;
    }

    public void setHolderStausListenter(IHolderStatus holderStatus) {
        this.holderStatus = holderStatus;
    }

    public IHolderStatus getHolderStatus() {
        return holderStatus;
    }

    /** The child views of a row whose clicks go to the child listener. */
    public void setViewCilckById(int[] ids) {
        viewClickIds = ids == null ? new int[0] : ids;
    }

    public int[] getViewClickIds() {
        return viewClickIds;
    }

    /** Shows view as the last row, below the data rows. */
    public void setCustomLoadMoreView(View view) {
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        customLoadMoreView = view;
        notifyDataSetChanged();
    }
}
