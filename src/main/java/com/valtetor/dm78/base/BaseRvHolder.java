/*
 * Builds the click wiring of a row once, in the constructor. Footer rows return early with no
 * listeners. Data rows get item listeners and, when there is an adapter, child listeners for the
 * ids it names. Every handler reads the adapter position at click time, so it follows rows that
 * have moved. It ignores clicks on a holder whose position is NO_POSITION.
 */
package com.valtetor.dm78.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;

/**
 * Holder of a BaseRvAdapter row. The subclass finds its views in initRvView(), which runs in this
 * constructor. A data row then passes its clicks on: the row itself to the item listeners, and the
 * child views whose ids the adapter names (after telling its IHolderStatus listener) to the child
 * listeners, each with the row's current position.
 */
public abstract class BaseRvHolder extends RecyclerView.ViewHolder {

    protected String TAG = getClass().getSimpleName();
    protected ViewGroup parent;
    protected BaseRvAdapter adapter;

    public BaseRvHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter,
                        OnItemClickListener mOnItemClickListener,
                        OnChildItemClicklistener mOnChildItemClicklistener,
                        OnItemLongClickListener mOnItemLongClickListener,
                        OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(itemView);
        this.parent = parent;
        this.adapter = adapter;
        // This is called from the constructor, so field initializers of the subclass have not run
        // yet when initRvView executes.
        initRvView();
        // Footer holders come from getHFViewHolder with null listeners and are never made
        // clickable.
        if (viewType == BaseRvAdapter.TYPE_FOOTER) {
            return;
        }
        if (mOnItemClickListener != null) {
            itemView.setOnClickListener(v -> {
                // The position is read on each click, not at construction. NO_POSITION means the
                // row is being removed or laid out, so the click is dropped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onRvItemClick(v, position, adapter);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            itemView.setOnLongClickListener(v -> {
                int position = getAdapterPosition();
                // The handler returns false when the position is unknown, leaving the long click
                // unconsumed.
                return position != RecyclerView.NO_POSITION && mOnItemLongClickListener.onRvItemLongClick(v, position);
            });
        }
        // Without an adapter the row keeps its item listeners but gets no child listeners.
        if (adapter == null) {
            return;
        }
        if (adapter.getHolderStatus() != null) {
            // The listener hears of every new data holder before its child views are wired.
            adapter.getHolderStatus().holderInitSuccessed(adapter);
        }
        for (int id : adapter.getViewClickIds()) {
            View child = itemView.findViewById(id);
            // Ids absent from this layout are skipped, so one id list can serve rows of different
            // types.
            if (child == null) {
                continue;
            }
            if (mOnChildItemClicklistener != null) {
                child.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mOnChildItemClicklistener.onItemChildClick(v, position);
                    }
                });
            }
            if (mOnChildItemLongClicklistener != null) {
                child.setOnLongClickListener(v -> {
                    int position = getAdapterPosition();
                    return position != RecyclerView.NO_POSITION
                            && mOnChildItemLongClicklistener.onItemChildLongClick(v, position);
                });
            }
        }
    }

    /** Finds the row's views. */
    public abstract void initRvView();

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // The cast is unchecked, so a wrong V fails at the caller's assignment. A missing id gives
        // null.
        return (V) itemView.findViewById(viewId);
    }
}
