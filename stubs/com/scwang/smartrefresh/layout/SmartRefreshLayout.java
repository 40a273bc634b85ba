// Stand-in for SmartRefreshLayout 1.1.x, which no registry serves: only what this project calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout around one content view (a list, a scroll view, a web view ...). Dragging down while
 * the content is at its top pulls the header into view; released past the header's height it
 * refreshes (calls the OnRefreshListener) until finishRefresh. Dragging up at the content's end,
 * or scrolling the content to its end, loads more (calls the OnLoadMoreListener) until
 * finishLoadMore, while load more is enabled and there is more data. The header and footer are
 * told every state change and move.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContent;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int[] mPrimaryColors;

    private float mDragRate = 0.5f;
    private int mReboundDuration = 300;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private ScrollBoundaryDecider mScrollBoundaryDecider;

    private final int mTouchSlop;
    private float mTouchY;
    private boolean mDragging;
    private boolean mPullDown;
    private ValueAnimator mAnimator;

    private final ViewTreeObserver.OnScrollChangedListener mAutoLoadMore = () -> {
        if (mState == RefreshState.None && mAnimator == null && !mDragging && canAutoLoadMore()) {
            startLoading();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- settings

    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    public int getReboundDuration() {
        return mReboundDuration;
    }

    /** Spinner pixels per finger pixel while dragging. */
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    public float getDragRate() {
        return mDragRate;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /** Load more is off until enabled here, or until a load-more listener is set without this. */
    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public boolean getEnableLoadMore() {
        return mEnableLoadMore;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * Setting a null listener while setEnableLoadMore was never called turns load more off here.
     * In the library, setting a listener only ever turns load more on.
     */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        mScrollBoundaryDecider = decider;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    public RefreshState getState() {
        return mState;
    }

    // ---- finishing

    public RefreshLayout finishRefresh() {
        // The result is shown with no delay here. The library's no-argument finishRefresh waits
        // until about 300 ms have passed since the refresh opened.
        return finishRefresh(0, true, null);
    }

    /**
     * Ends refreshing after delayed ms: the header shows the result, then retracts. noMoreData,
     * when not null, sets whether the footer shows that there is no more data.
     */
    public RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        postDelayed(() -> {
            if (mState != RefreshState.Refreshing) {
                return;
            }
            setState(RefreshState.RefreshFinish);
            int show = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, success);
            if (noMoreData != null) {
                setNoMoreData(noMoreData);
            }
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), show);
        }, Math.max(delayed, 0));
        return this;
    }

    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    /**
     * Ends loading after delayed ms: the footer shows the result, then retracts; with noMoreData
     * the footer shows that there is no more, and loading more stops until a refresh.
     */
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        postDelayed(() -> {
            if (mState != RefreshState.Loading) {
                return;
            }
            setState(RefreshState.LoadFinish);
            int show = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(this, success);
            setNoMoreData(noMoreData);
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), show);
        }, Math.max(delayed, 0));
        return this;
    }

    /** Shows the header refreshing, without calling the refresh listener. */
    public boolean autoRefreshAnimationOnly() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        setState(RefreshState.Refreshing);
        if (mHeaderHeight > 0) {
            animateSpinner(mHeaderHeight, null);
        } else {
            requestLayout();
        }
        return true;
    }

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
    }

    // ---- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshInternal)) {
                    mContent = child;
                    break;
                }
            }
        }
        if (mRefreshHeader == null) {
            mRefreshHeader = sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(mRefreshHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = sFooterCreator != null
                    ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(mRefreshFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mRefreshFooter.setNoMoreData(mNoMoreData);
        }
        if (mPrimaryColors != null) {
            mRefreshHeader.setPrimaryColors(mPrimaryColors);
            mRefreshFooter.setPrimaryColors(mPrimaryColors);
        }
        getViewTreeObserver().addOnScrollChangedListener(mAutoLoadMore);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mAutoLoadMore);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            width = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int edgeWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (mRefreshHeader != null) {
            mHeaderHeight = measureEdge(mRefreshHeader.getView(), edgeWidth);
        }
        if (mRefreshFooter != null) {
            mFooterHeight = measureEdge(mRefreshFooter.getView(), edgeWidth);
        }
    }

    private int measureEdge(View view, int widthSpec) {
        int fixed = view.getLayoutParams().height;
        view.measure(widthSpec, fixed >= 0
                ? MeasureSpec.makeMeasureSpec(fixed, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top - mHeaderHeight, left + header.getMeasuredWidth(), top);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + mFooterHeight);
        }
        if (mState == RefreshState.Refreshing && mSpinner == 0 && mAnimator == null && !mDragging) {
            // autoRefreshAnimationOnly before the header was measured.
            animateSpinner(mHeaderHeight, null);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children get plain MarginLayoutParams, so the library's own per-child layout attributes,
        // such as the spinner style, are not read.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- dragging

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A pull starts here only from touch events on this layout. The library also implements
        // NestedScrollingParent and follows the content's nested scrolls.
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
                    if (mState != RefreshState.None || mAnimator != null || !(dy > 0 ? canPullDown() : canPullUp())) {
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
        if (!mEnableRefresh) {
            return false;
        }
        return mScrollBoundaryDecider != null
                ? mScrollBoundaryDecider.canRefresh(mContent)
                : !scrollTarget().canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (!mEnableLoadMore) {
            return false;
        }
        return mScrollBoundaryDecider != null
                ? mScrollBoundaryDecider.canLoadMore(mContent)
                : !scrollTarget().canScrollVertically(1);
    }

    /** The content scrolled to its end (not merely too short to scroll) with more data to load. */
    private boolean canAutoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mContent == null || !isShown()) {
            return false;
        }
        if (mScrollBoundaryDecider != null) {
            return mScrollBoundaryDecider.canLoadMore(mContent);
        }
        View target = scrollTarget();
        return target.canScrollVertically(-1) && !target.canScrollVertically(1);
    }

    /** The view that scrolls: the content or its first scrolling descendant. */
    private View scrollTarget() {
        View found = findScrolling(mContent);
        return found != null ? found : mContent;
    }

    private static View findScrolling(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrolling(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void drag(float dy) {
        int spinner;
        if (mPullDown) {
            spinner = (int) Math.min(Math.max(mHeaderHeight, 1) * 2.5f, Math.max(0, dy * mDragRate));
            setState(spinner >= mHeaderHeight && spinner > 0 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            spinner = (int) -Math.min(Math.max(mFooterHeight, 1) * 2.5f, Math.max(0, -dy * mDragRate));
            setState(-spinner >= mFooterHeight && spinner < 0 && !mNoMoreData
                    ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        moveSpinner(spinner, true);
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setNoMoreData(false);
            setState(RefreshState.Refreshing);
            animateSpinner(mHeaderHeight, null);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoading();
        } else {
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    private void startLoading() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight, null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void animateSpinner(int target, Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == target) {
            mAnimator = null;
            if (end != null) {
                end.run();
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(mReboundDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                if (!mCanceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void moveSpinner(int spinner, boolean dragging) {
        int old = mSpinner;
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mRefreshHeader != null && (spinner > 0 || old > 0)) {
            int offset = Math.max(spinner, 0);
            mRefreshHeader.getView().setTranslationY(offset);
            mRefreshHeader.onMoving(dragging, offset / (float) Math.max(mHeaderHeight, 1), offset,
                    mHeaderHeight, (int) (mHeaderHeight * 2.5f));
        }
        if (mRefreshFooter != null && (spinner < 0 || old < 0)) {
            int offset = Math.max(-spinner, 0);
            mRefreshFooter.getView().setTranslationY(-offset);
            mRefreshFooter.onMoving(dragging, offset / (float) Math.max(mFooterHeight, 1), offset,
                    mFooterHeight, (int) (mFooterHeight * 2.5f));
        }
    }
}
