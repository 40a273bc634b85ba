// Stand-in for SmartRefreshLayout 1.1.x, which no registry serves: only what this project calls.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The classic header and footer: an arrow, a spinning progress icon and a title, centred in a row
 * of at least 60dp.
 */
public abstract class InternalClassics<T extends InternalClassics<T>> extends InternalAbstract {

    /**
     * The finish duration is fixed at 500 ms in this stub, whereas the library lets it be changed
     * through a setter or a style attribute.
     */
    protected static final int FINISH_DURATION = 500;

    protected final TextView mTitleText;
    protected final ImageView mArrowView;
    protected final ImageView mProgressView;
    private final ShapeDrawable mArrowDrawable;
    private final ShapeDrawable mProgressDrawable;

    protected InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(60));

        // Here the arrow and the spinner are plain stroked ShapeDrawables, a line arrow and a
        // 270-degree arc, rather than the library's own arrow and progress drawables.
        mArrowDrawable = new ShapeDrawable(new PathShape(arrowPath(), 20, 20));
        mProgressDrawable = new ShapeDrawable(new ArcShape(0, 270));
        for (ShapeDrawable drawable : new ShapeDrawable[]{mArrowDrawable, mProgressDrawable}) {
            drawable.getPaint().setStyle(Paint.Style.STROKE);
            drawable.getPaint().setStrokeWidth(dp(2));
            drawable.getPaint().setAntiAlias(true);
        }
        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(mArrowDrawable);
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressView.setVisibility(GONE);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(mArrowView, new LinearLayout.LayoutParams(dp(20), dp(20)));
        row.addView(mProgressView, new LinearLayout.LayoutParams(dp(20), dp(20)));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = dp(10);
        row.addView(mTitleText, titleParams);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.addRule(CENTER_IN_PARENT);
        addView(row, rowParams);
        setAccentColor(0xff666666);
    }

    /** Sets the size of the arrow and progress icons, in dp. */
    @SuppressWarnings("unchecked")
    public T setDrawableSize(float size) {
        int px = dp(size);
        for (ImageView view : new ImageView[]{mArrowView, mProgressView}) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = px;
            params.height = px;
            view.setLayoutParams(params);
        }
        return (T) this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }

    private void setAccentColor(int color) {
        mTitleText.setTextColor(color);
        mArrowDrawable.getPaint().setColor(color);
        mProgressDrawable.getPaint().setColor(color);
        mArrowView.invalidate();
        mProgressView.invalidate();
    }

    /** Shows the arrow pointing down (0) or up (180). */
    protected void showArrow(float rotation) {
        stopProgress();
        mArrowView.setVisibility(VISIBLE);
        mArrowView.animate().rotation(rotation).setDuration(150);
    }

    protected void startProgress() {
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
        mProgressView.animate().rotation(mProgressView.getRotation() + 36000f)
                .setDuration(100000).setInterpolator(new LinearInterpolator());
    }

    protected void stopProgress() {
        mProgressView.animate().rotation(0).setDuration(0);
        mProgressView.setVisibility(GONE);
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Path arrowPath() {
        Path path = new Path();
        path.moveTo(10, 2);
        path.lineTo(10, 18);
        path.moveTo(4, 12);
        path.lineTo(10, 18);
        path.lineTo(16, 12);
        return path;
    }
}
