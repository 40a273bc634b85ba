/*
 * A footer for the refresh layout that, when a load ends, stops the progress animation and hides
 * the progress icon at once. It returns 0, so the layout applies no delay before finishing.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class ClassicsFooter2 extends ClassicsFooter {

    public ClassicsFooter2(Context context) {
        super(context);
    }

    public ClassicsFooter2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载结束时停止进度动画并隐藏进度图标,不延迟
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Once the no-more-data state is set, the footer is left as it is.
        if (!mNoMoreData) {
            ImageView mProgressView = this.mProgressView;
            Drawable drawable = mProgressView.getDrawable();
            // An animated drawable is stopped. Any other drawable has the view rotation reset to 0
            // with zero duration, so nothing is left visibly turning.
            if (drawable instanceof Animatable) {
                Animatable animatable = (Animatable) drawable;
                if (animatable.isRunning()) {
                    animatable.stop();
                }
            } else {
                mProgressView.animate().rotation(0).setDuration(0);
            }
            mProgressView.setVisibility(GONE);
        }
        return 0;
    }

}
