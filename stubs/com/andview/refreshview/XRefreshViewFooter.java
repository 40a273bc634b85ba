// Stand-in for XRefreshView 3.6.x, which no registry serves: only what this project calls.
package com.andview.refreshview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The load-more footer: a small spinner and a line of text, 50dp high. */
public class XRefreshViewFooter extends LinearLayout {

    private final ProgressBar mProgress;
    private final TextView mText;

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        addView(mProgress, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setPadding(size / 2, 0, 0, 0);
        addView(mText);
        onStateReady();
    }

    void onStateReady() {
        mProgress.setVisibility(GONE);
        mText.setText("上拉加载更多");
    }

    void onReleaseToLoadMore() {
        mProgress.setVisibility(GONE);
        mText.setText("松开载入更多");
    }

    void onStateRefreshing() {
        mProgress.setVisibility(VISIBLE);
        mText.setText("正在加载...");
    }

    void onStateFinish() {
        mProgress.setVisibility(GONE);
        mText.setText("加载完成");
    }
}
