/*
 * A ScrollView that, once scrolled to the top, turns a downward pull into a damped shift of the
 * header view and the first child, and springs both back on release. onTouchEvent records the
 * start point and header bounds on down, sends vertical moves to doActionMove for state and
 * layout, and on up or cancel runs rollBackAnimation. onInterceptTouchEvent feeds every event
 * through onTouchEvent but never intercepts, so children still receive touches. A pull past
 * TURN_DISTANCE calls onTurn, and an upward release while the recycler listener reports no more
 * vertical scrolling calls onDown. setHeader must be called before the first touch, because the
 * header is read on down.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.utils.TLog;

public class PullScrollView extends ScrollView {
    /**
     * 滑动接口
     */
    public interface OnTurnListener {
        void onTurn();
        void onDown();
    }

    public interface OnGetRecyListener{
        /**
         * Reports whether the hosted list can still scroll vertically. On release it is called
         * with no null check, so this listener must be set.
         */
        boolean onGetRecyCanScrollVertically();
    }
    private OnTurnListener mOnTurnListener;
    private OnGetRecyListener mOnRecyListener;

    private static final String LOG_TAG = "PullScrollView";

    private static final float SCROLL_RATIO = 0.5f;// 阻尼系数
    /**
     * The pull, in pixels, that the header's top must move past its initial top before onTurn
     * fires on release.
     */
    private static final int TURN_DISTANCE = 50;// 翻页所需滚动的距离

    private View mHeader;
    private View mContentView;


    /**
     * Original bounds of the content view, captured on the first pulled move. Empty means the
     * content is not displaced, which isNeedAnimation relies on.
     */
    private Rect mContentRect = new Rect();// ContentView的四个边界



    private PointF mStartPoint = new PointF();// 位移前置点

    // 下面四个值主要用于做回弹动画
    private int mInitTop;
    private int mInitBottom;
    private int mCurrentTop;
    private int mCurrentBottom;

    private boolean isMoving = false; // ContentView是否在位移
    /**
     * Set by onScrollChanged whenever scrollY reaches 0. It makes doActionMove restart the pull
     * measurement from the point where the top was reached.
     */
    private boolean isTop = false;// 顶端触发标识

    private int mHeaderHeight; // 头部布局高度
    private int mHeaderVisibleHeight; // 头部可见高度

    private enum State {UP, DOWN, NORMAL}// 滑动状态枚举
    private State mState = State.NORMAL; // 现在的状态

    public PullScrollView(Context context) {
        super(context);
        init(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 禁止系统回弹效果
        this.setOverScrollMode(OVER_SCROLL_NEVER);

        if (attrs != null) {
            // Attributes are read by index. When the view is built with no attributes, both
            // heights stay 0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullScrollView);
            if (a != null) {
                // 索引1为头部高度,索引2为头部可见高度
                mHeaderHeight = (int) a.getDimension(1, -1);
                mHeaderVisibleHeight = (int) a.getDimension(2, -1);

                a.recycle();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContentView != null) {
            int action = ev.getAction();
            View childView  = getChildAt(0);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mStartPoint.set(ev.getX(), ev.getY());// 起始点设置
                    // Header bounds are cached on every down, so the spring-back always returns
                    // the header to where it sat when this gesture began.
                    mInitTop = mHeader.getTop();
                    mInitBottom = mHeader.getBottom();
                    mCurrentTop = mInitTop;
                    mCurrentBottom = mInitBottom;

                    return super.onTouchEvent(ev);

                case MotionEvent.ACTION_MOVE:
                    // deltaY > 0 是向下运动,< 0是向上运动
                    float deltaY = ev.getY() - mStartPoint.y;// 滑动距离

                    float deltaX = Math.abs(ev.getX() - mStartPoint.x);

                    // 只处理纵向为主的滑动
                    if (Math.abs(deltaY) > 10 && Math.abs(deltaY) > deltaX) {

                        // Stops any running spring-back so that the new layout positions are not
                        // overridden by an old animation.
                        mHeader.clearAnimation();
                        mContentView.clearAnimation();

                        doActionMove(ev);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (isNeedAnimation()) {
                        rollBackAnimation();
                    }

                    // The state resets only when released at the very top. An UP state left
                    // mid-list persists until doActionMove sees scrollY 0 again.
                    if (getScrollY() == 0) {
                        mState = State.NORMAL;
                    }

                    isMoving = false;

                    TLog.e("TAG", "ACTION_UP " + " childView .getHeight()=" + childView .getHeight() + " getScrollY()=" + getScrollY() + " getHeight()=" + getHeight() + " TURN_DISTANCE=" + TURN_DISTANCE);

                    // when touch up ,get the distance diff between action_up and action_down
                    float actionUpDeltaY = ev.getY() - mStartPoint.y;
                    boolean canVerticalScroll = mOnRecyListener.onGetRecyCanScrollVertically();
                    TLog.e("TAG", "ACTION_UP actionUpDeltaY=" + actionUpDeltaY + " canVerticalScroll=" + canVerticalScroll);
                    // An upward travel of more than 30 px on release, with the list unable to
                    // scroll further, asks the listener to load more.
                    if(actionUpDeltaY < -30 && !canVerticalScroll){  // if touch down and pull up  and scroll to bottom
                        if (mOnTurnListener != null){
                            mOnTurnListener.onDown();
                            TLog.e("TAG", "ACTION_UP 加载更多");
                        }

                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (isNeedAnimation()) {
                        rollBackAnimation();
                    }

                    if (getScrollY() == 0) {
                        mState = State.NORMAL;
                    }

                    isMoving = false;
                    break;
            }
        }
        // While pulling, super is skipped so the ScrollView does not scroll at the same time.
        // Exceptions from super are logged, and isMoving (false) is returned instead.
        if (!isMoving) {
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                Log.w(LOG_TAG, e);
            }
        }
        return isMoving;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        onTouchEvent(ev);// 先执行本身的Touch事件
        super.onInterceptTouchEvent(ev);
        // Never intercepting keeps touches flowing to children, while the call above still lets
        // this view track the gesture.
        return false;// 继续向下传递事件
    }

    /**
     * 处理移动
     *
     * @param ev 事件
     */
    private void doActionMove(MotionEvent ev) {
        if (getScrollY() == 0) {
            mState = State.NORMAL;

            if (isTop) {
                isTop = false;
                // Re-basing the start point means that a finger which reached the top at y = 500
                // starts the pull offset from 500, not from the original down.
                mStartPoint.y = ev.getY();
            }
        }

        float offset = ev.getY() - mStartPoint.y;

        // The direction of the first move from NORMAL fixes the state for the rest of the gesture.
        if (offset < 0 && mState == State.NORMAL) {// 还没开始滚动时候
            mState = State.UP;
        } else if (offset > 0 && mState == State.NORMAL) {
            mState = State.DOWN;
        }

        if (mState == State.UP) {// 如果是往上滚动
            offset = offset < 0 ? offset : 0;
            // Upward gestures are left to the normal ScrollView scrolling.
            isMoving = false;
        } else if (mState == State.DOWN) {// 如果是往下滚动
            // The pull engages only once the downward offset reaches the current scroll position.
            // Once set, isMoving stays true until up or cancel.
            if (getScrollY() <= offset) {
                isMoving = true;
            }

            // The offset is clamped to 0..mHeaderHeight. With a header height of 300 and an offset
            // of 400, 300 is used.
            offset = offset < 0 ? 0 : offset > mHeaderHeight ? mHeaderHeight : offset;
        }

        if (isMoving) {
            if (mContentRect.isEmpty())
                mContentRect.set(mContentView.getLeft(), mContentView.getTop(),
                        mContentView.getRight(), mContentView.getBottom());

            // The content moves half the offset and the header a quarter. For example, an offset
            // of 200 shifts the content by 100 and the header by 50.
            float currentFooterTranslationY = offset * SCROLL_RATIO;
            float currentContentTranslationY = currentFooterTranslationY * SCROLL_RATIO;

            int headerTop, headerBottom, contentTop, contentBottom;

            mCurrentTop = headerTop = (int) (mInitTop + currentContentTranslationY);
            mCurrentBottom = headerBottom = (int) (mInitBottom + currentContentTranslationY);

            contentTop = (int) (mContentRect.top + currentFooterTranslationY);
            contentBottom = (int) (mContentRect.bottom + currentFooterTranslationY);

            // The move stops once the content's top would pass below the header's visible strip
            // (header bottom minus mHeaderVisibleHeight), so no more of the header is revealed.
            if (contentTop > mCurrentBottom - mHeaderVisibleHeight) {
                return;
            }

            mContentView.layout(mContentRect.left, contentTop, mContentRect.right, contentBottom);
            mHeader.layout(mHeader.getLeft(), headerTop, mHeader.getRight(), headerBottom);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only the first child is treated as the pulled content. With no children, onTouchEvent
        // skips all pull handling.
        if (getChildCount() > 0)
            mContentView = getChildAt(0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (getScrollY() == 0)
            isTop = true;
    }

    private void rollBackAnimation() {
        // The header is laid out back at its initial bounds at once, and the animation starts it
        // drawn offset by the distance it was pulled, so it visibly slides back over 200 ms.
        TranslateAnimation tranAnim = new TranslateAnimation(0, 0, Math.abs(mInitTop - mCurrentTop), 0);

        tranAnim.setDuration(200);
        mHeader.startAnimation(tranAnim);
        mHeader.layout(mHeader.getLeft(), mInitTop, mHeader.getRight(), mInitBottom);

        // The content uses the same trick, starting from its current displacement relative to the
        // saved bounds.
        tranAnim = new TranslateAnimation(0, 0, mContentView.getTop() - mContentRect.top, 0);
        tranAnim.setDuration(200);
        mContentView.startAnimation(tranAnim);
        mContentView.layout(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);

        // Clearing the saved bounds marks the content as back in place, so the next pull captures
        // fresh bounds.
        mContentRect.setEmpty();

        // mCurrentTop still holds the pulled position here, so a header shift of more than 50 px
        // triggers onTurn.
        if (mCurrentTop > mInitTop + TURN_DISTANCE && mOnTurnListener != null)
            mOnTurnListener.onTurn();
    }

    /**
     * 是否需要开启动画
     */
    private boolean isNeedAnimation() {
        // Animation is needed only after a real pull: the bounds were captured and the gesture is
        // still marked as moving.
        return !mContentRect.isEmpty() && isMoving;
    }

    public void setOnTurnListener(OnTurnListener onTurnListener) {
        mOnTurnListener = onTurnListener;
    }

    public void setOnRecyListener(OnGetRecyListener onRecyListener) {
        mOnRecyListener = onRecyListener;
    }

    public void setHeader(View header) {
        mHeader = header;
    }

}
