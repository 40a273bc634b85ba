/*
 * A LinearLayout whose first child is a header that collapses as the layout scrolls itself from 0
 * up to mTopViewHeight, and whose second child is content that takes the vertical movement left
 * over. Finger moves seen in dispatchTouchEvent scroll the layout directly. On lift, a fast enough
 * gesture starts a fling on the OverScroller, and computeScroll splits each frame's step between
 * the layout and the content view. Nested-scrolling children are pre-empted in onNestedPreScroll
 * until the header limit is reached. The content's position and scrolling go through
 * OnContentViewListener when one is set, otherwise through the ScrollView or RecyclerView given to
 * setCurrentContentView.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.OverScroller
import android.widget.ScrollView

import androidx.core.view.NestedScrollingParent
import androidx.core.view.NestedScrollingParentHelper
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.dm78.utils.TLog

class MyNestedScrollParent : LinearLayout, NestedScrollingParent {

    private val TAG = "MyNestedScrollParent"

    private var mParentHelper: NestedScrollingParentHelper? = null
    private var mOnScrollChangeListener: OnScrollChangeListener? = null
    /**
     * When set, this listener takes priority over mCurrentContentView for both the top-of-content
     * check and content scrolling.
     */
    var mOnContentViewListener: OnContentViewListener? = null
    private var mCurrentContentView: ViewGroup? = null
    private var mVelocityTracker: VelocityTracker? = null
    /*手指抬起时y方向的速度*/
    private var yVelocity = 0
    /*上一帧fling的Y位置*/
    private var mLastFlingY = 0
    /*获得能够识别fling动作的最小速度*/
    private var minVelocity = 0
    /*获得能够识别fling动作的最大速度*/
    private var maxVelocity = 0
    /**
     * Runs flings in this layout's own scroll coordinates; computeScroll turns its absolute currY
     * into per-frame deltas by using mLastFlingY.
     */
    private var scroller: OverScroller? = null
    /**
     * Upper bound that scrollTo enforces; while it is 0, every scroll is pinned at 0.
     */
    private var mTopViewHeight = 0//头布局高度
    private var mContext: Context? = null

    /**
     * interface of catch any scrollchange events
     */
    interface OnScrollChangeListener {
        /**
         * any scrollchange events
         */
        fun onScrollChanged(scrollView: View, dx: Int, dy: Int, isScrollToOrCompute: Boolean?)

        /**
         * called when the scrolling stops
         */
      fun onStopScroll()
    }

    /**
     * sets the height of the top view, which is the maximum scroll distance of this layout
     */
    fun setTopViewHeight(refreshTopViewHeight: Int) {
        mTopViewHeight = refreshTopViewHeight
    }



    /**
     * interface of catch the even when the fling velocity is bigger than my given min velocity or in other words,the flingvelocity is bigger than the minVelocity that we defined
     */
    interface OnFlingBThanMinVelocityListener {
        fun onFlingBThan(canClick: Boolean)
    }


    /***interface of catch events from the content
     *
     */
    interface OnContentViewListener {
        /**
         * 内容是否已滚动到顶部
         */
        fun isScrollToTop(): Boolean

        /**
         * 均滚动某个距离，主要用户处理手势底滑动时ListView或ScrollView的滑动
         *
         * @param dx x
         * @param dy y,手指或加速度滑动的距离值
         */
        fun smoothScrollBy(dx: Int, dy: Int)
    }


    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        init()
    }

    private fun init() {
        mParentHelper = NestedScrollingParentHelper(this)
        //获取的是能够识别为滑动的最小距离
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
        //获得能够识别fling动作的最大速度
        maxVelocity = configuration.scaledMaximumFlingVelocity
        //获得能够识别fling动作的最小速度
        minVelocity = configuration.scaledMinimumFlingVelocity
        scroller = OverScroller(context)

        // Posted so that height is known after the first layout pass, which makes child 1 as tall
        // as this layout and lets the content fill the view once the header is scrolled out. This
        // needs at least two children.
        post(object : Runnable {
            override fun run() {
                val child = getChildAt(1)
                val params = child.layoutParams
                // 将内容视图的高度设为父布局的高度
                TLog.e(TAG, "Nest post height=$height")
                params.height = height
                child.layoutParams = params
            }
        })
    }


    /**
     * Called during drawing; on each frame of a running fling it takes this frame's step and gives
     * it either to this layout or to the content, depending on the direction of the lift velocity
     * and on how far the header has already collapsed.
     */
    public override fun computeScroll() {
        if (scroller != null && scroller!!.computeScrollOffset()) {
            // Requests another frame so that computeScroll keeps running until computeScrollOffset
            // returns false.
            postInvalidate()
            //取scroller当前Y值与上一帧Y值之差作为滑动距离
            val dy: Int
            val mScroller = scroller
            // currY minus the previous frame's position, so dy is this frame's step of the fling.
            dy = if (mScroller != null) {
                val step = mScroller.currY - mLastFlingY
                mLastFlingY = mScroller.currY
                step
            } else {
                -(scroller?.currY ?: 0)
            }

            //当上滑时
            if (yVelocity > 0) {
                //自身滑动距离>=mTopViewHeight
                if (scrollY >= mTopViewHeight) {
                    // The fling was started with -yVelocity, so in this branch currY falls and dy
                    // is negative, for example currY going from 300 to 270 gives dy = -30.
                    TLog.e("TAG", "computeScroll getScrollY() >= mTopViewHeight")
                    //contentview已经滑动到了顶部
                    if (isChildScrollToTop()) {
                        TLog.e("TAG", "computeScroll isChildScrollToTop dy=$dy")
                        // The step goes through the overridden scrollTo, so the layout never
                        // leaves [0, mTopViewHeight].
                        scrollBy(0, dy)
                    } else {
                        TLog.e("TAG", "computeScroll scrollContentView dy=$dy")
                        //由于可能快速上滑，自身本来就是滑动到了到了mTopViewHeight的状态，但是这种状态并没有scrollcontentView，此时，应该继续上滑contentview
                        scrollContentView(dy)
                    }
                    //自身滑动距离<mTopViewHeight
                } else {
                    //自身未滑动到顶部
                    if (scrollY != 0) {
                        Log.e("TAG", "computeScroll scrollBy dy=$dy")
                        scrollBy(0, dy)
                    } else {
                        TLog.e("TAG", "computeScroll scrollY == 0 dy=$dy")
                        //contentview没有滑动到顶部,只有没有滑动到顶部(isChildScrollToTop=false)，才把滑动事件向下传递
                        if (!isChildScrollToTop()) {
                            scrollContentView(dy)
                        }
                    }
                }
                //下滑时
            } else if (yVelocity < 0) {
                TLog.e("TAG", "getScrollY() >= mTopViewHeight " + (scrollY >= mTopViewHeight) + " dy=$dy")
                //自身滑动未完成
                if (scrollY < mTopViewHeight) {
                    // Here dy is positive. With mTopViewHeight 300, scrollY 280 and dy 40, the
                    // clamp stops at 300 and the extra 20 is not sent to the content in this
                    // frame; content scrolling starts on later frames.
                    scrollBy(0, dy)
                    //自身滑动已经完成，滑动contentview
                } else {
                    scrollContentView(dy)
                }
            }
            // Sends each frame's fling step with isScrollToOrCompute set to true.
            if (mOnScrollChangeListener != null && mOnScrollChangeListener != null) {
                mOnScrollChangeListener!!.onScrollChanged(this, 0, dy, true)
            }
        }
    }


    /**
     * Rounded raw Y of the previous event; move deltas are measured from it.
     */
    private var mLastTouchY: Int = 0
    /**
     * The touch-down point, kept for the direction tests in isVerMove and isHorMove.
     */
    private var mInitTouchY: Int = 0
    private var mInitTouchX: Int = 0
    private var mTouchSlop: Int = 0


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every event, including DOWN, goes into the velocity tracker, which ACTION_UP then
        // recycles.
        initVelocity(ev)
        var dy: Int
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used, so the value does not shift as this layout
                // scrolls its own content; adding 0.5 rounds non-negative values to the nearest
                // pixel.
                mLastTouchY = (ev.rawY + 0.5f).toInt()
                mInitTouchY = mLastTouchY
                mInitTouchX = (ev.rawX + 0.5f).toInt()
                // Stops any fling still running so that the new touch takes control.
                reset()
            }
            MotionEvent.ACTION_MOVE -> {
                val y = (ev.rawY + 0.5f).toInt()
                // Positive when the finger moves up. For example, last 800 and current 770 give dy
                // = 30, and hideImg then allows the scroll if the header is not fully collapsed.
                dy = mLastTouchY - y
                mLastTouchY = y
                if (showImg(dy) || hideImg(dy)) {
                    // Over the banner area the layout only scrolls itself once the gesture is
                    // mainly vertical and more than 15 px from the down point.
                    if (!isOverBanner(ev) || isVerMove(ev)) {
                        scrollBy(0, dy)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // A units value of 300 gives velocity in pixels per 300 ms, capped at maxVelocity.
                mVelocityTracker?.computeCurrentVelocity(300, maxVelocity.toFloat())
                yVelocity = (mVelocityTracker?.getYVelocity() ?: 0f).toInt()
                Log.i(TAG, "getYVelocity:" + yVelocity + ",minVelocity:" + minVelocity)
                if (Math.abs(yVelocity) > minVelocity) {
                    // The fling starts at scrollY, so seeding mLastFlingY with it makes the first
                    // computeScroll dy relative to the start.
                    mLastFlingY = scrollY
                    // The fling bounds let currY go past [0, mTopViewHeight]. The layout's own
                    // part is clamped by scrollTo, and computeScroll routes the rest to the
                    // content.
                    scroller?.fling(0, scrollY, 0, -yVelocity, 0, 0, -50000, 5000)
                    postInvalidate()
                }
                recycleVelocity()
                if (mOnScrollChangeListener != null && mOnScrollChangeListener != null) {
                    mOnScrollChangeListener!!.onStopScroll()
                }
            }
        }

        // The event always reaches the children as well, since this layout never intercepts; a
        // child may scroll during the same move.
        return super.dispatchTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /***
     * 是否显示上滑隐藏banner动画
     *
     * @param dy
     * @return
     */
    fun hideImg(dy: Int): Boolean {
        // Y>0 上滑
        if (dy > 0 && scrollY < mTopViewHeight) {
            // True when the finger pushes up while the header is not yet fully collapsed.
            return true
        }
        return false
    }

    /***
     * 是否显示下滑加载Banner动画
     *
     * @param dy
     * @return
     */
    fun showImg(dy: Int): Boolean {
        // Y<0 下滑
        if (dy < 0 && scrollY > 0) {
            // The header is revealed only after the content is back at its top, so the content
            // scrolls back first.
            if (isChildScrollToTop()) {
                return true
            }
            return false
        }
        return false
    }


    /**
     * 内容视图是否已滚动到顶部
     *
     * @return true 表示内容已在顶部，不能再向上滚动
     */
    fun isChildScrollToTop(): Boolean {
        if (mOnContentViewListener != null) {
            // The listener's answer wins, and the content view is not checked.
            return mOnContentViewListener!!.isScrollToTop()
        }
        if (mCurrentContentView is ScrollView && mCurrentContentView != null) {
            if (mCurrentContentView!!.scrollY == 0) {
                return true
            }
        } else if (mCurrentContentView is RecyclerView && mCurrentContentView != null) {
            // canScrollVertically(-1) is false when the list cannot scroll further toward its
            // start, which means it is at the top.
            return !(mCurrentContentView as RecyclerView).canScrollVertically(-1)
        }
        // With no content view, or a type other than these two, the content never counts as at
        // top, so showImg stays false.
        return false
    }

    /**
     * 触摸点是否位于banner区域内
     *
     * @param event
     * @return
     */
    private fun isOverBanner(event: MotionEvent): Boolean {
        // Child 0 is the header (banner) view.
        val child = getChildAt(0)
        var height = child.height.toDouble()
        height *= 0.67
        // Once the layout has scrolled past 67% of the header height, no touch counts as over the
        // banner.
        if (scrollY > height) {
            return false
        }
        height = child.height.toDouble()
        // rawY is a screen coordinate, so this threshold is measured from the top of the screen.
        // For example, with header 400 and scrollY 100 the limit is 360 - 100 = 260, so rawY 200
        // is over the banner.
        if (event.rawY > height * 0.9 - scrollY) {
            return false
        }

        return true
    }

    /**
     * 是否为水平方向的移动
     */
    private fun isHorMove(event: MotionEvent): Boolean {
        val distanceY = Math.abs(event.rawY - mInitTouchY)
        val distanceX = Math.abs(event.rawX - mInitTouchX)
        // A move counts as horizontal only when it is mostly sideways and more than 15 px from the
        // touch-down point.
        return distanceX > distanceY && distanceX > 15
    }

    /**
     * 是否为竖直方向的移动
     */
    private fun isVerMove(event: MotionEvent): Boolean {
        val distanceX = Math.abs(event.rawX - mInitTouchX)
        val distanceY = Math.abs(event.rawY - mInitTouchY)
        return distanceY > distanceX && distanceY > 15
    }


    /**
     * Every scrollBy here ends in this method, which keeps scrollY within [0, mTopViewHeight]; for
     * example, a target of 320 with a height of 300 becomes 300. The listener is told before the
     * scroll happens, with zero deltas.
     */
    override fun scrollTo(x: Int, y: Int) {
        // 将滚动范围限制在0到mTopViewHeight之间
        var myY = y
        if (myY < 0) {
            myY = 0
        }
        if (myY > mTopViewHeight) {
            myY = mTopViewHeight
        }
        if (mOnScrollChangeListener != null && mOnScrollChangeListener != null) {
            mOnScrollChangeListener!!.onScrollChanged(this, 0, 0, true)
        }
        super.scrollTo(x, myY)
    }


    fun initVelocity(event: MotionEvent) {
        // Created lazily on the first event after a recycle, for example on the next ACTION_DOWN.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker?.addMovement(event)
    }

    fun recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker?.recycle()
        }
        mVelocityTracker = null
    }

    fun reset() {
        // computeScrollOffset is true while a fling is unfinished, and aborting it stops further
        // computeScroll steps. Zeroing yVelocity means computeScroll routes nothing.
        if (scroller != null && scroller!!.computeScrollOffset()) {
            scroller?.abortAnimation()
        }
        yVelocity = 0
    }

    /**滑动contentview
     * @param dy 滑动的距离
     *
     */
    fun scrollContentView(dy: Int) {
        // The content scrolls with its own smooth animation, so it is not locked to this layout's
        // fling frames.
        if (mOnContentViewListener != null) {
            mOnContentViewListener!!.smoothScrollBy(0, dy)
        } else {
            if (mCurrentContentView is ScrollView) {
                (mCurrentContentView as ScrollView).smoothScrollBy(0, dy)
            } else if (mCurrentContentView is RecyclerView) {
                (mCurrentContentView as RecyclerView).smoothScrollBy(0, dy)
            }
        }
    }

    /**
     * Used only while mOnContentViewListener is null.
     */
    fun setCurrentContentView(currentContentView: ViewGroup?) {
        mCurrentContentView = currentContentView
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        Log.i(TAG, "onStartNestedScroll--child:$child,target:$target,nestedScrollAxes:$nestedScrollAxes")
        // Accepts every nested scroll on any axis, so onNestedPreScroll sees all child scrolls.
        return true
    }


    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        Log.i(TAG, "onNestedScrollAcceptedchild:$child,target:$target,nestedScrollAxes:$axes")
        mParentHelper?.onNestedScrollAccepted(child, target, axes)
    }

    override fun onStopNestedScroll(child: View) {
        Log.i(TAG, "onStopNestedScroll--target:$child")
        mParentHelper?.onStopNestedScroll(child)
        if (mOnScrollChangeListener != null && mOnScrollChangeListener != null) {
            mOnScrollChangeListener!!.onStopScroll()
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        if (mOnScrollChangeListener != null && mOnScrollChangeListener != null) {
            mOnScrollChangeListener!!.onScrollChanged(this, 0, 0, false)
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // 此处实现产生先于Child的滑动，而且优先级高于子View的滑动
        if(showImg(dy) || hideImg(dy)) {
            // Takes the part of dy the header actually moved, so the child gets the rest.
            // Otherwise the child scrolls by all of it.
            val oldScrollY = scrollY
            // For example, with scrollY 280, mTopViewHeight 300 and dy 50, the layout moves 20,
            // consumed[1] becomes 20, and the child scrolls the remaining 30.
            scrollBy(0, dy)
            consumed[1] = scrollY - oldScrollY
            Log.i("onNestedPreScroll","Parent滑动："+dy)
        }
        Log.i(TAG, "onNestedPreScroll--getScrollY():$scrollY,dx:$dx,dy:$dy,consumed:$consumed")
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        Log.e(TAG, "onNestedPreFling--target:$target")
        // Returning false lets the child run its own fling.
        return false
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        if (mOnScrollChangeListener != null && mOnScrollChangeListener != null) {
            mOnScrollChangeListener!!.onScrollChanged(this, 0, 0, false)
        }
        return false
    }

    override fun getNestedScrollAxes(): Int {
        Log.i(TAG, "getNestedScrollAxes")
        return 0
    }

    fun setOnScrollChangeListener(onScrollChangeListener: OnScrollChangeListener?) {
        mOnScrollChangeListener = onScrollChangeListener
    }

    /**
     * Clears the listener whatever the argument is.
     */
    fun removemNestedLayoutListener(onScrollChangeListener: OnScrollChangeListener?) {
        mOnScrollChangeListener = null
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }


}
