/*
 * Lays out a GridView at the full height of all its rows rather than the height its parent offers;
 * only measuring differs from GridView.
 */
package com.shuyu.textutillib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：高度撑到全部格子，用在表情分页里。
 */
public class LockGridView extends GridView {

    public LockGridView(Context context) {
        super(context);
    }

    public LockGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two gives the largest size a MeasureSpec's size bits can hold, and
        // with AT_MOST GridView measures every row instead of clipping to its parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
