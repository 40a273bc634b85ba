/*
 * Long-press callback for a child view inside a row, returning a boolean.
 */
package com.valtetor.dm78.event;

import android.view.View;

/**
 * 单个item中子View控件长按监听
 */
public interface OnChildItemLongClicklistener {
    boolean onItemChildLongClick(View childView, int position);
}
