/*
 * A floating ImageView that the user can drag around its parent and that otherwise rests against
 * the left or right edge set by floatIcon, tucking part of itself past that edge after a delay.
 * ACTION_DOWN stops any pending hide and animation, ACTION_MOVE moves the view within the parent,
 * and ACTION_UP either slides it to the edge after a drag or, on a tap, reveals it and calls
 * mOnClickListener. Edge targets are translationX offsets from originX, which onSizeChanged
 * records along with the parent size. Each reveal posts a delayed hide through resetDelayed, and
 * destory cancels it.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.valtetor.dm78.bean.FloatIcon

import io.reactivex.disposables.Disposable

import kotlin.math.sqrt

open class SuspendButton : ImageView {

    companion object {
        //隐藏的动画
        val Duration_Hide=200L
        //显示的动画
        val Duration_Show=200L
        //拖动和回归的动画
        val Duration_Move_Edage=500L
        //停留后，缩回一半
        val Deplay_Move_After_Hide=1000L
        //缩回一半后，可以展开在操作
        val Deplay_Show_After_Hide=5000L
    }
    private var TAG=SuspendButton.javaClass.name
    private var originX=0f
    private var originY=0f
    //按钮整体是否是飞出来
    private var isShowAll=false
    //半展开显示的比例
    var offestScale=0.6f
    //点击事件的对象
    var mOnClickListener:OnSuspendBtnClickListener?=null
    //顶层View的宽高
    private var parentWidth=0f
    /**
     * parentHeight stays 0 until onSizeChanged reads the parent, and that blocks dragging; until
     * then parentWidth holds the screen width set in init as a fallback.
     */
    private var parentHeight=0f

    //按压时候的坐标
    private var mInitX=0f
    /**
     * These are the raw screen coordinates of ACTION_DOWN; ACTION_UP compares against them to tell
     * a tap (5 px or less in total) from a drag.
     */
    private var mInitY=0f
    //上次触摸的坐标
    private var lastX=0f
    private var lastY=0f
    //是否拖动
    private var isDrag=false
    //按钮的数据集合对象
    var floatIcon: FloatIcon?=null
    var mDisposable: Disposable?=null
    var cancelRunalbe: Runnable?=null

    var mIsDestory:Boolean?=false

    /**
     * 是否允许拖动
     */
    var isAllowDrag=true

    constructor(context: Context) : super(context){
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet,desTyle:Int) : super(context, attributeSet,desTyle){
        init()
    }

    protected open fun init(){
        mIsDestory=false
        TLog.d("suspend_button","init="+isShowAll)
        parentWidth=DensityUtil.getScreenW(context).toFloat()
    }


    /**
     * Captures the origin and parent size each time the size changes, and asks the parent not to
     * intercept touches so drags reach this view.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        originX=x
        originY=y
        if(parent!=null){
            val parentView=parent as ViewGroup
            parentView.requestDisallowInterceptTouchEvent(true)
            parentHeight=parentView.height.toFloat()
            parentWidth=parentView.width.toFloat()
        }
        TLog.d("suspend_button","oldh = "+oldh+" ,newH = "+h)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
    //销毁时候需要执行的动作
    fun destory(){
        mIsDestory=true
        removeAllMove()
        mDisposable?.dispose()
    }

    /**
     * A null floatIcon or null edge counts as right; any string other than exactly "right" means
     * left.
     */
    fun isEdgeRight():Boolean{
        return floatIcon?.edge?.equals("right")?:true
    }

    //半边隐藏展示
    private fun moveToEdgeForHalfInto(offset:Float,time:Long){
        // Pushes the view offset px past its edge. With parentWidth 1080, width 100, originX 900
        // and offset 60, the right case gives 1080-100-900+60 = 140, putting the left side at
        // 1040, and the left case gives -960, putting it at -60. An offset of 0, e.g. when width
        // is not yet measured, returns without changing isShowAll.
        if(offset==0f) return
        isShowAll=false

        var tranlX=0-originX-offset
        if(isEdgeRight()){
            tranlX=parentWidth-width-originX+offset
        }

        TLog.d("suspend_button","translationx = $tranlX,width =$width,isRight=${isEdgeRight()}")
        animate().translationX(tranlX).setDuration(time).start()
    }

    /**
     * Uses the same targets without the offset, so the view sits flush against the edge: 80 for
     * the right case above and -900 for the left.
     */
    private fun moveToEdge(time:Long){
        isShowAll=true
        var tranlX=0-originX
        if(isEdgeRight()){
            tranlX=parentWidth-width-originX
        }

        TLog.d("suspend_button","translationx = $tranlX,width =$width,isRight=${isEdgeRight()}")
        TLog.d("suspend_button","originx =$originX")
        animate().translationX(tranlX).setDuration(time).start()
    }

    private fun removeAllMove(){
        if(cancelRunalbe!=null){
            this.removeCallbacks(cancelRunalbe)
        }
        clearAnimation()
    }

    private fun resetDelayed(time: Long){
        removeAllMove()
        cancelRunalbe=Runnable {
            hide()
        }
        postDelayed(cancelRunalbe,time)
    }

    fun hide(){
        moveToEdgeForHalfInto(width*offestScale,Duration_Hide)
    }

    fun showFromHide(){
        moveToEdge(Duration_Show)
        //自动隐藏
        resetDelayed(Deplay_Show_After_Hide)
    }

    private fun showFromeMove(){
        moveToEdge(Duration_Move_Edage)
        //自动隐藏
        resetDelayed(Deplay_Move_After_Hide)
    }

    /**
     * Raw screen coordinates keep the deltas correct while the view itself moves.
     */
    override fun onTouchEvent(event:MotionEvent?):Boolean {
        if(visibility!=View.VISIBLE||drawable==null) return false
        var xx=event!!.rawX
        var yy=event!!.rawY
        when(event.action){
            // Setting isDrag true makes this return true, so the view keeps getting the gesture;
            // the pending hide and animations stop so they don't fight the finger.
            MotionEvent.ACTION_DOWN->{
                isPressed=false
                isDrag=true
                lastX=xx
                lastY=yy

                mInitX=xx
                mInitY=yy
                removeAllMove()
                animate().cancel()

            }
            MotionEvent.ACTION_MOVE->{
                if(isAllowDrag){
                    if(parentHeight<=0||parentWidth<=0) {
                        isDrag=false
                    }
                    else{
                        isDrag=true
                        val dx:Float=xx-lastX
                        val dy:Float=yy-lastY
                        if (sqrt((dx*dx+dy*dy).toDouble()).toFloat() > 5f) {
                            // The new position is the current x plus the delta, clamped inside the
                            // parent: with parentWidth 1080 and width 100, x stays within 0..980.
                            var desX=dx+x
                            var desY=dy+y
                            if(desX<0){
                                desX=0f
                            }
                            else if(desX>parentWidth-width){
                                desX=parentWidth-width
                            }
                            if(desY<0){
                                desY=0f
                            }
                            else if(desY+height>parentHeight){
                                desY=parentHeight-height
                            }
                            x=desX
                            y=desY
                            lastX=xx
                            lastY=yy
                        }
                        else{
                            isDrag=false
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP->{
                // This is decided by the total distance from ACTION_DOWN, so a drag that comes
                // back to its start counts as a tap.
                isDrag=sqrt(((xx - mInitX) * (xx - mInitX)+ (yy - mInitY) * (yy - mInitY)).toDouble()).toFloat() > 5
                if(isDrag) {
                    isPressed=false
                    TLog.d("suspend_button","move")
                    showFromeMove()
                }
                if (!isDrag){
                    // A tap when the button is fully shown only restarts the 5 s timer; when it is
                    // half hidden, the tap reveals it.
                    if(isShowAll){
                        resetDelayed(Deplay_Show_After_Hide)
                    }
                    else{
                        TLog.d("suspend_button","click")
                        showFromHide()
                    }
                    //安全操作
                    mOnClickListener?.OnClick()
                }
            }
        }
        if(isDrag) return true
        return super.onTouchEvent(event)
    }




    interface OnSuspendBtnClickListener{
        fun OnClick()
    }
}
