/*
 * Checked-state change callback that also carries the row position.
 */
package com.valtetor.dm78.event;

import android.widget.CompoundButton;

/**
 * 带位置的选中状态变化监听
 */
public interface OnCheckedChangeListener {

    void onChecked(CompoundButton buttonView, boolean isChecked, int position);
}
