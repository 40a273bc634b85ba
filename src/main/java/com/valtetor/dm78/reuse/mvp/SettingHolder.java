/*
 * Row holder for SettingAdapter. The BaseRvHolder constructor receives the adapter and every
 * listener, and initRvView looks up the text and switch views that the adapter's fillData then
 * writes to. Both public fields stay null until initRvView runs, so it must run before fillData.
 */
package com.valtetor.dm78.reuse.mvp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;

public class SettingHolder extends BaseRvHolder {
    public TextView tvInfo;
    public SwitchButton switchButton;

    public SettingHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        // The casts fail with ClassCastException if tv_info or sb_switch in the row layout is not
        // a TextView or a SwitchButton.
        tvInfo = (TextView) getView(R.id.tv_info);
        switchButton = (SwitchButton) getView(R.id.sb_switch);
    }
}
