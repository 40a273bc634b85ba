/*
 * A floating button that picks its side from where it is rather than from floatIcon: it counts as
 * right-side when its left edge is past the parent's middle. Releasing the finger, after a drag or
 * a tap, slides it to that side with the same gap from the edge that its origin had on the right,
 * and a tap also calls mOnClickListener. hide and show change position only when isShowAll holds
 * the opposite state. goTargetPos moves the view to any translation. All edge targets come from
 * originX and the parent width recorded in onSizeChanged.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.ImageView

import com.valtetor.dm78.bean.FloatIcon

import io.reactivex.disposables.Disposable

import kotlin.math.abs
import kotlin.math.sqrt

open class SuspendLRButton : ImageView {

    companion object {
        //隐藏的动画
        val Duration_Hide=200L
        //显示的动画
        val Duration_Show=200L
        //拖动和回归的动画
        val Duration_Move_Edage=500L
        //通用动画时长
        val Duration_Common=300L
        //停留后，缩回一半
        val Deplay_Move_After_Hide=1000L
        //缩回一半后，可以展开在操作
        val Deplay_Show_After_Hide=5000L
    }
    private var TAG=SuspendLRButton.javaClass.name
    private var originX=0f
    private var originY=0f
    //按钮整体是否是飞出来
    private var isShowAll=true
    //半展开显示的比例
    var offestScale=0.6f
    //点击事件的对象
    var mOnClickListener:OnSuspendLRBtnClickListener?=null
    //顶层View的宽高
    private var parentWidth=0f
    private var parentHeight=0f

    //按压时候的坐标
    private var mInitX=0f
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
     * This is the gap between the view's right side and the parent's right edge at the origin;
     * e.g. parentWidth 1080, width 100 and originX 960 give 20.
     */
    private fun getEdgeSpace(): Float {
        return parentWidth-width-originX
    }

    /**
     * 判断是否是右半边
     */
    private fun isInRightHalfSecion():Boolean{
        // This simplifies to abs(translationX) < originX - parentWidth/2. With the numbers above
        // the limit is 420: a translation of -360 (x 600) counts as right, and -560 (x 400) counts
        // as left.
        return abs(translationX)<parentWidth/2-getEdgeSpace()-width
    }

    //半边隐藏展示
    private fun moveToEdgeHalfHide(offset:Float,time:Long){
        // With the numbers above and offset 60, the right case gives 80 (left side at 1040) and
        // the left case gives -1020 (left side at -60).
        isShowAll=false

        val anim:ViewPropertyAnimator
        if(isInRightHalfSecion()){
            val tranlX=getEdgeSpace()+offset
            TLog.d(TAG,"moveToEdgeHalfHide translationx = $tranlX,width =$width")
            anim=animate().translationX(tranlX)
        }
        else{
            val tranlX=0-originX-offset
            anim=animate().translationX(tranlX)
        }

        anim.setDuration(time).start()
    }

    /**
     *移动到边缘，且有空隙
     */
    private fun moveToEdgeWidthSpace(){
        // The right case always works out to translation 0, which is back at the origin; the left
        // case puts x at getEdgeSpace(), mirroring the gap, e.g. x 20.
        isShowAll=true
        var transx :Float
        TLog.d(TAG,"moveToEdgeWidthSpace = -$translationX originX=$originX")
        if(isInRightHalfSecion()){
            //右半边
            transx = 0f-originX+(parentWidth-getEdgeSpace()-width)
            animate().translationX(transx).setDuration(Duration_Common).start()
        }
        else{
            //左半边
            transx = 0f-originX+(getEdgeSpace())
            animate().translationX(transx).setDuration(Duration_Common).start()
        }
    }

    /**
     * Stops the pending hide, the view animation and any running property animation, so a touch
     * freezes the button where it is.
     */
    private fun removeAllMove(){
        if(cancelRunalbe!=null){
            this.removeCallbacks(cancelRunalbe)
        }
        clearAnimation()
        animate().cancel()
    }

    /**
     * 以动画移动到指定的平移位置
     */
    fun goTargetPos(translationX:Float,translationY:Float){
        // Animates both translations over 300 ms; isShowAll and originX are left unchanged, so
        // later edge moves are still measured from the recorded origin.
        animate().translationX(translationX).translationY(translationY).setDuration(Duration_Common).start()
    }

    /**
     * The isShowAll guard keeps repeated calls from re-running the animation.
     */
    fun hide(){
        if(isShowAll) moveToEdgeHalfHide(width*offestScale,Duration_Hide)
    }

    fun show(){
        if(!isShowAll) moveToEdgeWidthSpace()
    }

    /**
     * Returns false while the view is invisible or has no drawable; raw coordinates keep the
     * deltas correct while the view moves.
     */
    override fun onTouchEvent(event:MotionEvent?):Boolean {
        if(visibility!=View.VISIBLE||drawable==null) return false
        var xx=event!!.rawX
        var yy=event!!.rawY
        when(event.action){
            // Setting isDrag true makes this return true, so the rest of the gesture arrives here;
            // removeAllMove freezes any animation under the finger.
            MotionEvent.ACTION_DOWN->{
                isPressed=false
                isDrag=true
                lastX=xx
                lastY=yy

                mInitX=xx
                mInitY=yy
                removeAllMove()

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
                        // Moves under 5 px leave lastX unchanged so they add up, and they set
                        // isDrag false for this event so super sees it.
                        if (sqrt((dx*dx+dy*dy).toDouble()).toFloat() > 5f) {
                            // The position is clamped to the parent, e.g. x stays in 0..980 for
                            // parentWidth 1080 and width 100.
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
                // A total distance of more than 5 px from ACTION_DOWN means a drag.
                isDrag=sqrt(((xx - mInitX) * (xx - mInitX)+ (yy - mInitY) * (yy - mInitY)).toDouble()).toFloat() > 5
                if(isDrag) {
                    isPressed=false
                    TLog.d("suspend_button","move")
                }
                // This runs for taps and drags alike, so the button always settles at an edge and
                // isShowAll becomes true.
                moveToEdgeWidthSpace()
                if (!isDrag){
                    //安全操作
                    mOnClickListener?.OnClick()
                }
            }
        }
        // Drags are consumed here; otherwise super keeps the press state and standard click
        // handling.
        if(isDrag) return true
        return super.onTouchEvent(event)
    }




    interface OnSuspendLRBtnClickListener{
        fun OnClick()
    }
}
