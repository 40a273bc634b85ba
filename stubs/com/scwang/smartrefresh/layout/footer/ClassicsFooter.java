// Stand-in for SmartRefreshLayout 1.1.x, which no registry serves: only what this project calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/** The default footer: arrow and "pull / release / loading" text, or "no more data". */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {

    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        // This stub passes attrs on but reads no style attributes, unlike the library's classic
        // footer, which takes its texts, colours and sizes from them; the titles here are fixed
        // Chinese strings, not string resources.
        super(context, attrs, 0);
        mTitleText.setText("上拉加载更多");
        mArrowView.setRotation(180);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText("上拉加载更多");
                showArrow(180);
                break;
            case ReleaseToLoad:
                mTitleText.setText("释放立即加载");
                showArrow(0);
                break;
            case Loading:
                mTitleText.setText("正在加载...");
                startProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (mNoMoreData) {
            return 0;
        }
        stopProgress();
        mTitleText.setText(success ? "加载完成" : "加载失败");
        return FINISH_DURATION;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                stopProgress();
                mArrowView.setVisibility(GONE);
                mTitleText.setText("没有更多数据了");
            } else {
                mTitleText.setText("上拉加载更多");
                showArrow(180);
            }
        }
        return true;
    }
}
