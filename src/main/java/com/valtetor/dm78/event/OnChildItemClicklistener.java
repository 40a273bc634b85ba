/*
 * Click callback for a child view inside a list row, with its position.
 */
package com.valtetor.dm78.event;

import android.view.View;

/**
 * 单个item中子View控件点击监听
 */
public interface OnChildItemClicklistener {
    void onItemChildClick(View childView, int position);
}
