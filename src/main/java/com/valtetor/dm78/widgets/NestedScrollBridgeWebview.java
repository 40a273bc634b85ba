/*
 * Bridge web view that acts as a vertical nested-scrolling child. onTouchEvent offers each
 * vertical move to the nested-scrolling parent first, then reports the part the page cannot take
 * back past its top, and hands the move to the web view only when the parent neither consumed
 * anything nor moved the view. When the parent shifts the view by 10 px or more, the web view gets
 * a cancel, and its next plain move is resent as a down. The NestedScrollingChild methods delegate
 * to one NestedScrollingChildHelper created in init.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.valtetor.dm78.utils.TLog;

public class NestedScrollBridgeWebview extends BridgeWebView implements NestedScrollingChild {
    private NestedScrollingChildHelper mChildHelper;
    //嵌套滑动Y轴偏移量
    private int mNestedYOffset;
    //上一次Move事件y轴的坐标
    private int mLastMotionY;
    private int mInitMotionY;
    /**
     * Out-arrays that the helper fills on moves: index 1 holds the parent's consumed dy and the
     * view's shift in the window along y.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    /**
     * Set after a synthetic cancel is sent to the web view, and cleared when a move handed back to
     * it is resent as a down.
     */
    private boolean mChange ;
    private float downx;
    private float downy;
    /**
     * Copy of the last down event, recycled before each replacement.
     */
    private MotionEvent mDownEvent;

    public static final String TAG = NestedScrollBridgeWebview.class.getSimpleName();
    public NestedScrollBridgeWebview(Context context) {
        super(context);
        init();
    }

    public NestedScrollBridgeWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }



    public NestedScrollBridgeWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }
    private void init(){
        mChildHelper = new NestedScrollingChildHelper(this);
        // Enabled at construction, so startNestedScroll can find a cooperating parent from the
        // first touch onward.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // Flings are only forwarded through the helper; onTouchEvent never calls these fling
        // methods itself.
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }


    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Copy that receives the extra nested offsets and is what the web view sees on moves; it
        // is recycled before the method returns.
        MotionEvent vtev = MotionEvent.obtain(ev);
        final int actionMasked = MotionEventCompat.getActionMasked(ev);

        // Each gesture starts with no accumulated shift.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            mNestedYOffset = 0;
        }

        // y is the raw touch position, read before the shift is added, and mLastMotionY is
        // corrected by each shift so that deltas reflect finger travel only.
        int y =  (int) ev.getY();
        // Adding the accumulated shift expresses the event in the frame it had at the down, since
        // the parent may have moved the view since then.
        ev.offsetLocation(0,mNestedYOffset);
        vtev.offsetLocation(0, mNestedYOffset);
        boolean b=false;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionY = y;
                mInitMotionY = y;
                //启动嵌套滚动（垂直方向）
                startNestedScroll(2);
                b = super.onTouchEvent(ev);
                mChange=false;
                downx = ev.getX();
                downy = ev.getY();
                if (mDownEvent != null) {
                    mDownEvent.recycle();
                }
                mDownEvent = MotionEvent.obtain(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up, which means the content should scroll further
                // down.
                int deltaY = mLastMotionY - y;
                // The parent may take part of the move first; its share is removed from deltaY and
                // its shift of the view is folded into the offsets.
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    vtev.offsetLocation(0, mScrollOffset[1]);
                    mNestedYOffset += mScrollOffset[1];
                }
                final int oldY = getScrollY();
                mLastMotionY = y - mScrollOffset[1];
                // Only the top limit is applied. With scrollY 30 and deltaY -50, the page takes
                // -30 and the remaining -20 goes to the parent, while any positive delta counts as
                // fully taken.
                final int newScrollY = Math.max(0, oldY + deltaY);
                final int dyConsumed = newScrollY - oldY;
                final int dyUnconsumed = deltaY - dyConsumed;

                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, mScrollOffset)) {
                    TLog.e(TAG,"NestedScrollBridgeWebview onTouchEvent ACTION_MOVE  dispatchNestedScroll");
                    mLastMotionY -= mScrollOffset[1];
                    vtev.offsetLocation(0, mScrollOffset[1]);
                    mNestedYOffset += mScrollOffset[1];
                }
                if (mScrollConsumed[1] == 0 && mScrollOffset[1] == 0) {
                    //如果满足这个判断，表示 事件交给 webview 处理了。
                    TLog.e(TAG,"NestedScrollBridgeWebview onTouchEvent ACTION_MOVE mScrollConsumed[1]==0 && mScrollOffset[1]==0");
                    // After a cancel, the web view needs a fresh down before it follows moves
                    // again, so this move is resent as a down.
                    if(mChange){
                        mChange=false;
                        vtev .setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(vtev);
                    }else{
                        b =super.onTouchEvent(vtev);

                    }
                    break;
                }
                //进入嵌套滚动模式后，停止touch事件的派发
                if(Math.abs(mLastMotionY-y)>=10){
                    TLog.e(TAG,"NestedScrollBridgeWebview onTouchEvent ACTION_MOVE   Math.abs(mLastMotionY - y) >= 10");
                    // The cancel goes out once per switch, because mChange stays set until a move
                    // is handed back to the web view.
                    if(!mChange){
                        TLog.e(TAG,"NestedScrollBridgeWebview onTouchEvent ACTION_MOVE   !mChange");
                        mChange=true;
                        // A cancel with zero times and coordinates, passed straight to the web
                        // view's own handler to end its current gesture.
                        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                        super.onTouchEvent(event);
                    }
                }
            }
            break;
            // Up and second-finger down fall through into the cancel branch, so each of them ends
            // the nested scroll and passes the original event to the web view.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:{
                TLog.e(TAG,"NestedScrollBridgeWebview onTouchEvent   ACTION_UP  mInitMotionY="+mInitMotionY+"  y="+y);
            }
            case MotionEvent.ACTION_CANCEL:{
                stopNestedScroll();
                b =super.onTouchEvent(ev);
                break;
            }
        }
        TLog.e(TAG,"NestedScrollBridgeWebview onTouchEvent result="+b);
        vtev.recycle();
        // b stays false for moves that are not handed to the web view's normal handling, including
        // the move that is resent as a down.
        return b;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

}
