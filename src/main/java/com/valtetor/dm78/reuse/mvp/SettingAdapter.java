/*
 * Fills the rows of a settings list, one SettingEntity per row, each with a text and an optional
 * switch. fillData sets the text, wires the switch's clicks to the listener given through
 * setOnChangeListener, and sets the switch state from DataCenter flags chosen by row position. Row
 * 4 first refreshes the location flag from PermissionCenter. The listener has to be set before any
 * switch is clicked, because the click handler calls it directly.
 */
package com.valtetor.dm78.reuse.mvp;

import android.view.View;
import android.view.ViewGroup;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnCheckedChangeListener;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.model.SettingEntity;
import com.valtetor.dm78.system.DataCenter;
import com.valtetor.dm78.utils.PermissionCenter;

public class SettingAdapter extends BaseRvAdapter<SettingEntity, SettingHolder> {
    private DataCenter tdCenter;
    private PermissionCenter manager;
    public OnCheckedChangeListener onCheckedChangeListener;

    @Override
    public SettingHolder getHFViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<SettingEntity, SettingHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new SettingHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }

    @Override
    public int getTOYSItemCount() {
        // The row count equals the size of mDatas, with no extra rows added here.
        return mDatas.size();
    }

    @Override
    public SettingHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<SettingEntity, SettingHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new SettingHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(SettingHolder holder, int position) {
        // Both singletons are fetched again on every bind, and these fields are read only inside
        // fillData.
        tdCenter = DataCenter.getTDCenter();
        manager = PermissionCenter.getManager();
        boolean isCheck = false;
        //根据position判断开关:
        SettingEntity settingEntity = mDatas.get(position);
        holder.tvInfo.setText(settingEntity.getInfo());
        // The lambda captures this bind's position, and each bind sets a new listener that
        // replaces the old one, so a recycled row reports its current position.
        holder.switchButton.setOnClickListener(v -> onCheckedChangeListener.onChecked(holder.switchButton, holder.switchButton.isChecked(), position));
        // Positions 1 to 4 map to the reply, at, friend and location flags; position 0 and any
        // position above 4 keep isCheck false, so position 5, for example, shows the switch
        // unchecked.
        if (position == 1) {
            isCheck = tdCenter.isReplyReminder();
        } else if (position == 2) {
            isCheck = tdCenter.isAtReminder();
        } else if (position == 3) {
            isCheck = tdCenter.isFriendReminder();
        } else if (position == 4) {
            // Each bind of row 4 writes the current permission result into DataCenter before
            // reading it back, so the switch follows the permission even if the stored flag was
            // changed elsewhere.
            tdCenter.setLocationInfo(manager.enableLocationPermission());
            isCheck = tdCenter.isLocationInfo();
        }
        // The state is set through setChecked, which does not fire the OnClickListener, so binding
        // never calls onCheckedChangeListener.
        holder.switchButton.setChecked(isCheck);

        // Visibility depends only on the entity, not on position; a row at position 1 with
        // hasSwitch false still gets its state set but hides the switch.
        if (settingEntity.isHasSwitch()) {
            holder.switchButton.setVisibility(View.VISIBLE);
        } else {
            holder.switchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        // Every viewType uses the item_setting layout.
        return R.layout.item_setting;
    }

    public void setOnChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }
}
