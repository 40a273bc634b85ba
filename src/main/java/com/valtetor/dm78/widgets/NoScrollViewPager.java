/*
 * A ViewPager whose drag paging can be switched off with setNoScroll, and which swallows moves
 * that are mostly horizontal before they reach the pager. dispatchTouchEvent stores the down
 * position and passes each move to processEvent, which measures the travel since that down. While
 * noScroll is set, onInterceptTouchEvent and onTouchEvent return false.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.valtetor.dm78.utils.TLog;

/**
 * 可通过setNoScroll禁止滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN. Moves never update them, so offsets are the
     * total travel since the finger went down.
     */
    private int lastX;
    private int lastY;

    // 横向位移大于纵向位移时直接消费事件,否则正常分发
    private boolean processEvent(int x, int y,MotionEvent ev) {
        int offsetX = x - lastX;
        int offsetY = y - lastY;
        TLog.e("NoScrollViewPager","offsetX="+offsetX+" offsetY="+offsetY);
        // For example, down at (100,200) and a move to (160,220) give 60 > 20, so true is returned
        // and neither the pager nor its children see that move.
        if (Math.abs(offsetX) > Math.abs(offsetY)) {
            TLog.e("NoScrollViewPager","return false");
            return true;
        } else {
            TLog.e("NoScrollViewPager","else");
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // Blocks parent interception only for the down event. The first move lifts the
                // block again, so the parent can take over from then on.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                TLog.e("NoScrollViewPager","ACTION_MOVE");
                getParent().requestDisallowInterceptTouchEvent(false);
                return processEvent(x,y,ev);
            case MotionEvent.ACTION_UP:
                TLog.e("NoScrollViewPager","ACTION_UP");
                return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Refusing interception and touch handling here stops drag paging, but dispatchTouchEvent
        // above still filters moves whatever the flag is.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

}
