// Stand-in for XRefreshView 3.6.x, which no registry serves: only what this project calls.
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A pull-to-refresh layout around one content view (its child in XML). Dragging down while the
 * content is at its top shows the header; released past the header's height it calls
 * onRefresh until stopRefresh. With pull-load enabled, dragging up at the content's end (or, with
 * auto load more, scrolling to the end) shows the footer and calls onLoadMore until stopLoadMore.
 */
public class XRefreshView extends ViewGroup {

    /** What the view reports: refresh and load-more requests, releases and header moves. */
    public interface XRefreshViewListener {
        void onRefresh();

        /** isSilence: loading started without showing the footer; always false here. */
        void onLoadMore(boolean isSilence);

        /** The finger left after a drag; direction is positive for a pull down, negative for up. */
        void onRelease(float direction);

        /** The header moved: headerMovePercent is offsetY over the header's height. */
        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public boolean mPullRefreshing = false;
    public boolean mPullLoading = false;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mAutoLoadMore = true;
    private boolean mAutoRefresh = false;
    private boolean mReleaseToLoadMore = true;
    private boolean mRecyclerViewPullUp = true;
    private int mPinnedTime = 0;
    private XRefreshViewListener mListener;

    private View mContent;
    private final LinearLayout mHeader;
    private final ProgressBar mHeaderProgress;
    private final TextView mHeaderText;
    private final XRefreshViewFooter mFooter;
    private int mOffset;
    private boolean mAutoRefreshDone;

    private final int mTouchSlop;
    private float mTouchY;
    private boolean mDragging;
    private boolean mPullDown;
    private ValueAnimator mAnimator;

    private final ViewTreeObserver.OnScrollChangedListener mScrollToEnd = () -> {
        if (mAutoLoadMore && mPullLoadEnable && !mPullLoading && !mPullRefreshing && !mDragging
                && mAnimator == null && mContent != null && isShown()
                && mContent.canScrollVertically(-1) && !mContent.canScrollVertically(1)) {
            startLoadMore();
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        // This stub passes XML attributes only to ViewGroup and reads none of XRefreshView's own,
        // which the library reads from the same AttributeSet.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int dp20 = (int) (20 * getResources().getDisplayMetrics().density);
        // The header here is a plain spinner and text built inline, unlike the library, whose
        // default header is a separate header view with an arrow.
        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setMinimumHeight(dp20 * 3);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setIndeterminate(true);
        mHeaderProgress.setVisibility(GONE);
        mHeader.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp20, dp20));
        mHeaderText = new TextView(context);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderText.setPadding(dp20 / 2, 0, 0, 0);
        mHeaderText.setText("下拉刷新");
        mHeader.addView(mHeaderText);
        mFooter = new XRefreshViewFooter(context);
    }

    // ---- settings

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /** Loads more as soon as the content is scrolled to its end. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /** Starts refreshing (and calls onRefresh) once the view is first laid out. */
    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
    }

    /** When false, pulling the footer fully into view loads at once, without waiting for release. */
    public void enableReleaseToLoadMore(boolean enable) {
        mReleaseToLoadMore = enable;
    }

    /** When false, a RecyclerView content is not dragged up: it loads more only by auto load more. */
    public void enableRecyclerViewPullUp(boolean enable) {
        mRecyclerViewPullUp = enable;
    }

    /** Pulling up after all data is loaded: this project never marks loading complete, so no effect. */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    /** How long (ms) the header stays after stopRefresh. */
    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public View getContentView() {
        return mContent;
    }

    // ---- stopping

    public void stopRefresh() {
        if (!mPullRefreshing) {
            return;
        }
        mPullRefreshing = false;
        mHeaderProgress.setVisibility(GONE);
        mHeaderText.setText("刷新成功");
        postDelayed(() -> {
            if (!mPullRefreshing && !mDragging && mOffset > 0) {
                animateOffset(0);
            }
        }, mPinnedTime);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /** Ends loading; the footer hides at once, or with hideFooter false after the pinned time. */
    public void stopLoadMore(boolean hideFooter) {
        if (!mPullLoading) {
            return;
        }
        mPullLoading = false;
        mFooter.onStateFinish();
        postDelayed(() -> {
            if (!mPullLoading && !mDragging && mOffset < 0) {
                animateOffset(0);
            }
        }, hideFooter ? 0 : mPinnedTime);
    }

    // ---- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        addView(mHeader);
        addView(mFooter);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        if (mContent == null && child != mHeader && child != mFooter) {
            mContent = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader.getParent() == null) {
            addView(mHeader);
            addView(mFooter);
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollToEnd);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollToEnd);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            width = mContent.getMeasuredWidth();
            height = mContent.getMeasuredHeight();
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int edgeWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int edgeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.measure(edgeWidth, edgeHeight);
        mFooter.measure(edgeWidth, edgeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
        if (mAutoRefresh && !mAutoRefreshDone && mPullRefreshEnable) {
            mAutoRefreshDone = true;
            post(this::startRefresh);
        }
    }

    // ---- dragging

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mTouchY;
                if (!mDragging) {
                    if (Math.abs(dy) <= mTouchSlop) {
                        break;
                    }
                    if (mPullRefreshing || mPullLoading || mAnimator != null || mOffset != 0
                            || !(dy > 0 ? canPullDown() : canPullUp())) {
                        // The content scrolls this move; a pull may start from here once it can.
                        mTouchY = e.getY();
                        break;
                    }
                    mDragging = true;
                    mPullDown = dy > 0;
                    mTouchY = e.getY();
                    dy = 0;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                drag(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private boolean canPullDown() {
        return mPullRefreshEnable && !mContent.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mPullLoadEnable && (mRecyclerViewPullUp || !(mContent instanceof RecyclerView))
                && !mContent.canScrollVertically(1);
    }

    private void drag(float dy) {
        int headerHeight = mHeader.getMeasuredHeight();
        int footerHeight = mFooter.getMeasuredHeight();
        if (mPullDown) {
            int offset = (int) Math.min(headerHeight * 2.5f, Math.max(0, dy / 2));
            mHeaderText.setText(offset >= headerHeight ? "松开刷新" : "下拉刷新");
            moveOffset(offset);
        } else {
            int offset = (int) Math.min(footerHeight * 2.5f, Math.max(0, -dy / 2));
            if (offset >= footerHeight && !mReleaseToLoadMore) {
                mDragging = false;
                startLoadMore();
                return;
            }
            if (offset >= footerHeight) {
                mFooter.onReleaseToLoadMore();
            } else {
                mFooter.onStateReady();
            }
            moveOffset(-offset);
        }
    }

    private void release() {
        if (mListener != null) {
            mListener.onRelease(mOffset);
        }
        if (mPullDown && mOffset >= mHeader.getMeasuredHeight()) {
            startRefresh();
        } else if (!mPullDown && -mOffset >= mFooter.getMeasuredHeight()) {
            startLoadMore();
        } else {
            animateOffset(0);
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderProgress.setVisibility(VISIBLE);
        mHeaderText.setText("正在刷新...");
        animateOffset(mHeader.getMeasuredHeight());
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        mPullLoading = true;
        mFooter.onStateRefreshing();
        animateOffset(-mFooter.getMeasuredHeight());
        if (mListener != null) {
            mListener.onLoadMore(false);
        }
    }

    private void animateOffset(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(mOffset, target);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            moveOffset((Integer) a.getAnimatedValue());
            if (a.getAnimatedFraction() >= 1f && mAnimator == a) {
                mAnimator = null;
                if (target == 0) {
                    mHeaderText.setText("下拉刷新");
                    mFooter.onStateReady();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void moveOffset(int offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        mHeader.setTranslationY(Math.max(offset, 0));
        mFooter.setTranslationY(Math.min(offset, 0));
        if (offset >= 0 && mListener != null) {
            int headerHeight = Math.max(mHeader.getMeasuredHeight(), 1);
            mListener.onHeaderMove(offset / (double) headerHeight, offset);
        }
    }
}
