// Stand-in for SmartRefreshLayout 1.1.x, which no registry serves: only what this project calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** What the layout tells a header or footer. */
public interface RefreshInternal {
    /** The view that the layout adds and moves. */
    View getView();

    /** colors[0] is the background, colors[1] (if given) the text and icon colour. */
    void setPrimaryColors(int... colors);

    /**
     * The header or footer moved. percent is offset / height (above 1 when dragged past its
     * height).
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** The refresh or load ended; returns how long (ms) to keep showing before retracting. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
