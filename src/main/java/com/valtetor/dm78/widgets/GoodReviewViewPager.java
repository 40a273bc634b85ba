/*
 * ViewPager that stops its parent from intercepting touches on its middle pages but lets the
 * parent take over moves on the first or last page. Every event still goes on to the normal
 * ViewPager dispatch.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class GoodReviewViewPager extends ViewPager {


    public GoodReviewViewPager(Context context) {
        super(context);
    }

    public GoodReviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下的时候不让父容器拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int currentItem = getCurrentItem();
                // With a single page, item 0 is also the last one, so the parent may always
                // intercept moves.
                if (currentItem == getAdapter().getCount() - 1) {
                    // 在最后一个页面时允许父容器拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (currentItem == 0) {
                        // 在第一个页面时允许父容器拦截
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        // 中间的页面不让父容器拦截
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }
        // Only the parent's interception flag is changed here; the event itself is still handled
        // by the ViewPager as usual.
        return super.dispatchTouchEvent(ev);
    }
}
