/*
 * A horizontally scrolling tab strip that builds one tab per page of an attached ViewPager, or
 * takes tabs added through addTextTab, and draws a rounded indicator, an optional underline and
 * optional dividers under them. notifyDataSetChanged wraps each tab in a padded FrameLayout inside
 * containerView; in corner-point mode that FrameLayout first holds an inflated ConstraintLayout.
 * PageListener turns pager callbacks into currentPos and currentPositionOffset, scrolls the strip
 * to centre the tab and invalidates, so onDraw can blend the indicator between two neighbouring
 * tabs. Restyling works in two steps: updateAllTabStyles resets every tab to the unselected look,
 * then updateCurTabTextStyle applies the selected look. SavedState carries currentPos across
 * recreation.
 */
package com.valtetor.dm78.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ViewUtils

import java.util.Locale

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

/**
 * Keeps one child, containerView. The selected index and the scroll fraction stay in fields so
 * onDraw can draw the indicator without asking the pager again.
 */
open class PagerSlidingTabStrip2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    /**
     * A horizontal span in containerView coordinates, built by getTabIndicatorLeftRight and read
     * by onDraw to place the indicator.
     */
    inner class CellBean {
        var lineLeft = 0

        var lineRight = 0
    }

    /**
     * This interface is for loading and providing page icons for the tabs at a given position.
     */
    interface IconTabProvider {
        /**
         * Adapters that implement this get ImageButton tabs from notifyDataSetChanged, and
         * getPageTitle is not consulted for them.
         */
        fun getPageIconResId(position: Int): Int
    }

    interface OnItemClickListener {
        /**
         * Called from the wrapper's click listener before the pager moves; tab is the inner
         * TextView or ImageButton, not the FrameLayout that received the click.
         */
        fun onItemClick(position: Int, tab: View)
    }


    /**
     * The class's full name, used as the log tag.
     */
    private val TAG = PagerSlidingTabStrip2::class.java.name

    /**
     * One instance, registered on the pager in setUpWithViewPager.
     */
    private val pageListener = PageListener()

    /**
     * 不可见的容器
     */
    val containerView: LinearLayout
    /**
     * 当前位置
     */
    var currentPos = 0
        private set
    /**
     * 当前位置偏移量
     */
    private var currentPositionOffset = 0f
    /**
     * Each PageListener callback is forwarded here after the strip has handled it.
     * setDelegatePageListener and setOnPageChangeListener both assign this field, so only the
     * latest delegate is kept.
     */
    var delegatePageListener: ViewPager.OnPageChangeListener? = null
        private set
    /**
     * The last target passed to smoothScrollTo, not the actual scroll position; scrollToChild
     * skips a scroll when the new target equals it.
     */
    private var lastScrollX = 0

    /**
     * Default divider colour, replaced in init when the styled attribute is present.
     */
    @JvmField protected var mDividerColor = 0x1a000000

    /**
     * 指示器的画笔
     */
    private val rectPaint: Paint
    /**
     * 分割条画笔
     */
    private val dividerPaint: Paint

    /**
     * 选项默认的字体大小
     */
    private var mTabUnSelectedTextSize = 12
    /**
     * Starts at 0 and is filled in init from the attribute or from a colour resource.
     */
    @JvmField protected var mTabUnSelectedTextColor = 0
    @JvmField protected var mTabSelectedTextColor: Int = 0

    /**
     * 选中指示器颜色
     */
    @JvmField protected var mIndicatorColor = -0x99999a
    /**
     * 选项卡下方线的颜色
     */
    private var underlineColor = 0x1a000000
    private var isTextAllCaps = true

    /**
     * One object shared by all non-expanded tabs. setTabMargin writes margins into it after
     * addView, so every tab using it ends up with the same margins.
     */
    private val defaultTabLayoutParams: LinearLayout.LayoutParams
    /**
     * Width 0 with weight 1 makes the tabs split containerView's width equally, which works
     * because isFillViewport stretches the container to the strip.
     */
    private val expandedTabLayoutParams: LinearLayout.LayoutParams

    private var mIsDrawUnderline: Boolean = false
    /**
     * When false, onDraw skips the divider at the right edge of tab 0 but still draws the later
     * ones.
     */
    private var mIsDrawFirstTabDivider = true
    /**
     * Gates the whole indicator block in onDraw.
     */
    private var mIsDrawIndicator = true
    @JvmField protected var mIsChangeSkin = true
    /**
     * 滚动偏移量，用来计算滚动并设置新的x轴偏移量
     */
    private var scrollOffset = 52

    /**
     * 指示器的高度
     */
    private var indicatorHeight = 8
    /**
     * 选项卡下方线的高度
     */
    private var underlineHeight = 2
    /**
     * Converted from dp in init. setmDividerWidth also updates dividerPaint, which holds the
     * stroke width actually drawn.
     */
    private var mDividerWidth = 1
    /**
     * A value of 0 makes onDraw replace it with the view height on the next draw, and that value
     * then stays.
     */
    private var mDividerHeight = 20

    private var tabPaddingTop = 0
    /**
     * 选项之间的间隙
     */
    private var tabPaddingGap = 24
    /**
     * Applied as both left and right margin of each wrapper, so two neighbours end up 2 *
     * tabMarginGap apart beyond their padding.
     */
    private var tabMarginGap = 0
    /**
     * Together with tabPaddingTop, applied to each wrapper by setTabPadding.
     */
    private var tabPaddingBottom = 0

    /**
     * 第一个选项卡的padding left
     */
    private var mFirstTabPaddingLeft = 24
    /**
     * 最后一个选项卡的padding Right
     */
    private var mLastTabPaddingRight = 24

    /**
     * 选中背景
     */
    @JvmField protected var mSelectedTabBackground: Int = 0

    // 是否等分选项卡宽度
    private var shouldExpand = false


    /**
     * When false, addTextTab returns before resetting drawables for position 0. Later restyles
     * still pass that tab through setCurTextViewDrawable.
     */
    private var mShowFirstDrawableLeft: Boolean = false
    /**
     * 选中选项卡的文字是否加粗
     */
    private var isSelectedTabTextBold: Boolean = false

    /**
     * 选中选项卡左侧的图标
     */
    private var mTabDrawableLeftRes: Int = 0
    /**
     * 默认选中选项卡itemIndex=0的图标
     */
    private var mTabFirstDrawableLeftRes: Int = 0
    /**
     * 默认选中选项卡itemIndex=length of tab -1的图标
     */
    private var mTabLastDrawableLeftRes: Int = 0
    /**
     * 默认选中选项卡底部的图标
     */
    private var mTabDrawableBottomRes: Int = 0

    /**
     * 选项卡的图标和文字间的距离
     */
    private var mDrawablePadding: Int = 0
    /**
     * Read in init with a fixed default of false, ignoring the field's initial value.
     */
    private var mIsDrawDivider: Boolean = false
    /**
     * Top margin given to unselected text by updateAllTabStyles; the selected tab's text gets 0
     * instead.
     */
    private var mNormalTabTopMargin:Int = 0
    private var mNormalTabBottomMargin:Int = 0
    /**
     * 0 means the selected tab uses mTabUnSelectedTextSize, as resolved in updateCurTabTextStyle.
     */
    private var mTabSelectedTextSize:Int = 0

    //指示器距离父容器的距离
    private var mIndicatorBottomMargin:Int = 0
    /**
     * Added to both indicator edges in onDraw, so it moves the indicator sideways without changing
     * its width.
     */
    private var mIndicatorLeftMargin:Int = 0

    //圆角值
    private var mRoundRatio = 5f

    //指示器宽度
    private var mIndicatorWidth:Int = 0

    //是否指示器的宽度为文本的宽度
    private var mIsIndicWidthLikeTabTxtWidth = true

    //指示器是否居中
    private var mIsIndicatorCenterHorizontal = true

    /**
     * Reused on each draw instead of creating a new RectF per frame.
     */
    private val mIndicatorRoundRectF = RectF()
    /**
     * Switches addTab to the inflated item layout. It also changes how getRealTabTextView and
     * getRealTabImgPointView find views, because they look up children by index.
     */
    private var mIsShowTabRightTopYellowPoint: Boolean = false

    private var locale: Locale? = null
    /**
     * When null, the strip is used standalone: clicks and setSelectPos set currentPos directly.
     */
    private var mViewPager: ViewPager? = null

    /**
     * 回调
     */
    private var mOnItemClickListener: OnItemClickListener? = null




    private var tabTypeface: Typeface? = null
    private var tabTypefaceStyle = Typeface.BOLD
    /**
     * Number of tabs onDraw and scrollToChild work with; 0 makes both return at once. It is set
     * from the adapter count, or from containerView's child count in setSelectPos when there is no
     * pager.
     */
    private var tabCount: Int = 0




    /**
     * isFillViewport stretches containerView to the strip's width when tabs are narrower.
     * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the
     * indicator would not appear.
     */
    init {
        isFillViewport = true
        setWillNotDraw(false)

        containerView = LinearLayout(context)
        containerView.orientation = LinearLayout.HORIZONTAL
        containerView.gravity = Gravity.CENTER_VERTICAL
        containerView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )


        // HorizontalScrollView accepts a single direct child, so all tabs go into containerView.
        addView(containerView)

        // The defaults are converted from dp to px before the attributes are read, so the
        // fallbacks passed to getDimensionPixelSize are already in pixels. For example, 24dp at
        // density 2.0 becomes 48px.
        val displayMetrics = resources.displayMetrics
        scrollOffset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scrollOffset.toFloat(), displayMetrics
        ).toInt()
        indicatorHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorHeight.toFloat(), displayMetrics
        ).toInt()
        underlineHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, underlineHeight.toFloat(), displayMetrics
        ).toInt()
        mDividerWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mDividerWidth.toFloat(), displayMetrics
        ).toInt()
        mDividerHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mDividerHeight.toFloat(), displayMetrics
        ).toInt()
        tabPaddingTop = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabPaddingTop.toFloat(), displayMetrics
        ).toInt()
        tabPaddingGap = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabPaddingGap.toFloat(), displayMetrics
        ).toInt()
        tabMarginGap = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabMarginGap.toFloat(), displayMetrics
        ).toInt()
        mFirstTabPaddingLeft = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mFirstTabPaddingLeft.toFloat(), displayMetrics
        ).toInt()
        mLastTabPaddingRight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mLastTabPaddingRight.toFloat(), displayMetrics
        ).toInt()
        tabPaddingBottom = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabPaddingBottom.toFloat(), displayMetrics
        ).toInt()

        // The text size default is scaled as sp, so it follows the user's font scale.
        mTabUnSelectedTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, mTabUnSelectedTextSize.toFloat(), displayMetrics
        ).toInt()

        // The corner radius is truncated to whole pixels before being stored back as a float.
        mRoundRatio = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mRoundRatio, displayMetrics).toInt().toFloat()


        context.obtainStyledAttributes(attrs, ATTRS).recycle()


        // get custom attrs
        var customAttrs: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip)

        // When the attribute is missing, the fallback colour comes from a resource rather than
        // from the field's default.
        mTabSelectedTextColor = customAttrs.getColor(38, resources.getColor(R.color.page_slide_selected_txt_color))
        mTabUnSelectedTextColor = customAttrs.getColor(41, resources.getColor(R.color.font_unselect))
        mTabUnSelectedTextSize = customAttrs.getDimensionPixelSize(
                40, mTabUnSelectedTextSize
        )

        mNormalTabTopMargin = customAttrs.getDimensionPixelSize(18,mNormalTabTopMargin)
        mNormalTabBottomMargin = customAttrs.getDimensionPixelSize(17,mNormalTabBottomMargin)
        mTabSelectedTextSize = customAttrs.getDimensionPixelSize(42,mTabSelectedTextSize)
        mIndicatorColor = customAttrs.getColor(
                6,
                mIndicatorColor
        )
        underlineColor = customAttrs.getColor(44, underlineColor)

        mTabDrawableLeftRes = customAttrs.getResourceId(29,mTabDrawableLeftRes)
        mTabFirstDrawableLeftRes = customAttrs.getResourceId(31,mTabFirstDrawableLeftRes)
        mTabLastDrawableLeftRes = customAttrs.getResourceId(33,mTabLastDrawableLeftRes)
        mTabDrawableBottomRes = customAttrs.getResourceId(28,mTabDrawableBottomRes)

        tabPaddingTop = customAttrs.getDimensionPixelSize(37, tabPaddingTop)
        tabPaddingGap = customAttrs.getDimensionPixelSize(36,tabPaddingGap)
        tabMarginGap = customAttrs.getDimensionPixelSize(34,tabMarginGap)

        mDrawablePadding = customAttrs.getDimensionPixelSize(30,mDrawablePadding)
        tabPaddingBottom = customAttrs.getDimensionPixelSize(
                35, tabPaddingBottom
        )
        mDividerColor = customAttrs.getColor(0, mDividerColor)
        indicatorHeight =
                customAttrs.getDimensionPixelSize(7, indicatorHeight)
        mIndicatorBottomMargin = customAttrs.getDimensionPixelSize(5,mIndicatorBottomMargin)
        mIndicatorLeftMargin = customAttrs.getDimensionPixelSize(8,mIndicatorLeftMargin)

        underlineHeight =
                customAttrs.getDimensionPixelSize(45, underlineHeight)
        mDividerWidth =
                customAttrs.getDimensionPixelSize(2, mDividerWidth)
        mDividerHeight =
                customAttrs.getDimensionPixelSize(1, mDividerHeight)

        mSelectedTabBackground =
                customAttrs.getResourceId(21, mSelectedTabBackground)
        shouldExpand =
                customAttrs.getBoolean(25, shouldExpand)

        mShowFirstDrawableLeft = customAttrs.getBoolean(26, mShowFirstDrawableLeft)

        isSelectedTabTextBold =
                customAttrs.getBoolean(22, isSelectedTabTextBold)
        mFirstTabPaddingLeft = customAttrs.getDimensionPixelSize(
                3, mFirstTabPaddingLeft
        )
        mLastTabPaddingRight = customAttrs.getDimensionPixelSize(16,mLastTabPaddingRight)
        // Fixed default of false; mIsDrawDivider's own initial value is not used as the fallback.
        mIsDrawDivider = customAttrs.getBoolean(10, false)

        mIsDrawFirstTabDivider = customAttrs.getBoolean(11, mIsDrawFirstTabDivider)

        mIsDrawIndicator = customAttrs.getBoolean(12, mIsDrawIndicator)
        mIsChangeSkin = customAttrs.getBoolean(9, mIsChangeSkin)
        scrollOffset = customAttrs.getDimensionPixelSize(20, scrollOffset)
        isTextAllCaps = customAttrs.getBoolean(43, isTextAllCaps)
        // The float attribute is taken as is, without the density scaling applied to the default.
        mRoundRatio = customAttrs.getFloat(19,mRoundRatio)
        mIsIndicWidthLikeTabTxtWidth = customAttrs.getBoolean(13,mIsIndicWidthLikeTabTxtWidth)
        mIsIndicatorCenterHorizontal = customAttrs.getBoolean(14,mIsIndicatorCenterHorizontal)

        // A missing attribute gives 0, which getTabIndicatorLeftRight reads as "no fixed width".
        mIndicatorWidth = customAttrs.getDimensionPixelOffset(4,0)

        mIsShowTabRightTopYellowPoint = customAttrs.getBoolean(15,mIsShowTabRightTopYellowPoint)

        customAttrs.recycle()

        rectPaint = Paint()
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL

        dividerPaint = Paint()
        dividerPaint.isAntiAlias = true
        // The stroke width must follow mDividerWidth; setmDividerWidth updates both for that
        // reason.
        dividerPaint.strokeWidth = mDividerWidth.toFloat()

        defaultTabLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        expandedTabLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)



        // Filled from the current configuration when nothing has set it yet.
        if (locale == null) {
            locale = resources.configuration.locale
        }
    }


    /**
     * Icon tabs pass no isLastPose, so setTabPadding gives the last icon tab the middle padding,
     * not mLastTabPaddingRight.
     */
    private fun addIconTab(position: Int, resId: Int) {

        val tab = ImageButton(context)
        tab.setImageResource(resId)

        addTab(position, tab)
    }

    /**
     * Builds the wrapper, pads it, nests the tab (directly or through the inflated layout),
     * attaches the click listener, inserts it at index position and then sets margins.
     * setTabMargin must run after addView, because the wrapper gets its LayoutParams only when it
     * is added. An exception is only printed and can leave the tab missing or half set up.
     */
    private fun addTab(position: Int, tab: View, isLastPose:Boolean? = null) {

        tab.isFocusable = true
        try{
            val flParentWrap = FrameLayout(context)
            setTabPadding(position,isLastPose,flParentWrap)
            if(mIsShowTabRightTopYellowPoint){

                // Inflated with no parent; the tab goes into the fl_content FrameLayout, centred.
                // The lookup helpers later find fl_content at child index 2 and the point image at
                // child index 1, so the layout must keep that child order.
                val  inflate = LayoutInflater.from(context).inflate(R.layout.page_tab_item_layout, null,false);

                val contentView = inflate as ConstraintLayout
                val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)

                val fl_content = contentView.findViewById<View>(R.id.fl_content) as FrameLayout
                fl_content.addView(tab,lp);

                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                flParentWrap.addView(contentView,layoutParams)
            }else{
                val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                flParentWrap.addView(tab,lp)
            }
            setTabListener(position,flParentWrap,tab)
            containerView.addView(
                flParentWrap,position,
                if (shouldExpand)
                    expandedTabLayoutParams
                else
                    defaultTabLayoutParams
            );
            setTabMargin(position,isLastPose,flParentWrap)
        }catch ( e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * For a wrapper in corner-point mode, returns the ConstraintLayout's child at index 1 as the
     * point ImageView. Other structures give null, and a failed cast is caught and also gives
     * null.
     */
    private fun getRealTabImgPointView(currentTab: View): ImageView? {
        try{

            if(currentTab is TextView){
                return (currentTab as ImageView)
            }

            else if(currentTab is ViewGroup){
                if(currentTab.childCount == 0){
                    return null
                }
                if(currentTab.getChildAt(0) is ViewGroup){
                    if(mIsShowTabRightTopYellowPoint){

                        val group = currentTab.getChildAt(0) as ViewGroup
                        if(group is ConstraintLayout){
                            val tabRightTopYellowPoint = group.getChildAt(1)
                            return tabRightTopYellowPoint as ImageView

                        }
                    }
                }
            }
            return null
        }catch ( e:Exception){
            e.printStackTrace()
            return null
        }

    }

    /**
     * A TextView is returned as it is. For a wrapper, the text is its first child in plain mode,
     * or the first child of the ConstraintLayout's child at index 2 in corner-point mode. Icon
     * tabs hold an ImageButton, so the cast fails, is caught and gives null, and callers skip text
     * styling for them.
     */
    private fun getRealTabTextView(currentTab: View?): TextView? {
        try{
            if(currentTab is TextView){
                return (currentTab as TextView?)
            }

            else if(currentTab is ViewGroup){
                if(currentTab.childCount == 0){
                    return null
                }
                if(mIsShowTabRightTopYellowPoint){

                    val group = currentTab.getChildAt(0) as ViewGroup
                    if(group is ConstraintLayout){
                        val fl_content = group.getChildAt(2) as FrameLayout
                        val realTab = fl_content.getChildAt(0) as TextView
                        return realTab
                    }
                }else{
                    val realTab = currentTab.getChildAt(0) as TextView
                    return realTab
                }
            }
            return null
        }catch ( e:Exception){
            e.printStackTrace()
            return null
        }

    }


    /**
     * Returns 0 when no TextView is found; getTabIndicatorLeftRight then keeps the full tab width.
     */
    private fun getRealTabTxtWidth(currentTab: View): Int {
        val realTabTxt = getRealTabTextView(currentTab)
        return if (realTabTxt != null) {
            ViewUtils.getTextViewTxtWidth(realTabTxt)
        } else 0

    }


    /**
     * 获取中间选项卡的指示器区域
     *
     * @param tabView
     * @return
     */
    private fun getTabIndicatorLeftRight(tabView: View): CellBean {

        val cellBean = CellBean()
        var lineLeft: Int
        var lineRight: Int
        lineLeft = tabView.left
        lineRight = tabView.right
        val itemWidth = tabView.right - tabView.left
        if (mIsIndicWidthLikeTabTxtWidth) {//只作为文字宽度是才有效
            val realTabTextWidth = getRealTabTxtWidth(tabView)
            if (realTabTextWidth != 0) {
                lineLeft = tabView.left + (itemWidth - realTabTextWidth) / 2//同时
                lineRight = tabView.right - (itemWidth - realTabTextWidth) / 2
            }
        }
        if (mIndicatorWidth != 0) {//只相当于在上面的基础上指定了宽度
            if (mIsIndicatorCenterHorizontal) {//水平居中
                //从itemView作为参考系
                lineLeft = tabView.left + (itemWidth - mIndicatorWidth) / 2//同时
                lineRight = lineLeft + mIndicatorWidth
            } else {
                //从本身作为参考系
                lineLeft = tabView.left + tabView.paddingLeft
                // The padding here is the wrapper's padding from setTabPadding, so the indicator
                // starts where the tab's content begins.
                lineRight = lineLeft + mIndicatorWidth
            }
        }
        cellBean.lineLeft = lineLeft
        cellBean.lineRight = lineRight

        return cellBean
    }


    /**
     * @param currentTab 当前的item;
     * @return 当前item的左右边界
     */
    private fun getTabLeftRight(currentTab: View): CellBean {
        val cellBean = CellBean()
        cellBean.lineLeft = currentTab.left
        cellBean.lineRight = currentTab.right



        return cellBean
    }



    /**
     * Targets the tab's left edge plus offset. Except for tab 0 at offset 0, it subtracts half the
     * screen width minus half the tab width, so the tab ends up centred. Example: screen 1080, tab
     * width 200, left 900, offset 0 gives scrollOffset 440 and target 460. position must index an
     * existing child, because only tabCount == 0 is guarded.
     */
    private fun scrollToChild(position: Int, offset: Int) {

        if (tabCount == 0) {
            return
        }
        Log.d("PagerSlidingTabStrip","position ="+position)
        var newScrollX = containerView.getChildAt(position).left + offset
        Log.d("PagerSlidingTabStrip","getLeft() ="+containerView.getChildAt(position).left)
        Log.d("PagerSlidingTabStrip","newScrollX ="+newScrollX)

        if (position > 0 || offset > 0) {
            // Overwrites the scrollOffset field, so a value set through setScrollOffset is
            // replaced the first time centring happens.
            scrollOffset = DensityUtil.getScreenW(context) / 2 - containerView.getChildAt(position).width / 2
            newScrollX -= scrollOffset
        }


        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX
            Log.d("PagerSlidingTabStrip","newScrollX ="+newScrollX)

            // HorizontalScrollView clamps a smooth scroll to the scrollable range, so a negative
            // target near the start settles at 0.
            smoothScrollTo(newScrollX, 0)

        }

    }





    //根据选中状态设置选项卡文字的图标和上边距
    private fun setCurTextViewDrawable(
        textView: TextView,
        isSelect: Boolean,
        position: Int,
        isLastPose:Boolean
    ) {



        val layoutParams = textView.layoutParams as FrameLayout.LayoutParams
        if (!isSelect) {
            textView.setCompoundDrawables(null, null, null, null);
            layoutParams.topMargin = 0
            textView.layoutParams = layoutParams
            return
        }

        // Both updateAllTabStyles and updateCurTabTextStyle set the text margins again after
        // calling this method, so this margin lasts only until they do.
        layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_2)
        textView.layoutParams = layoutParams


        var leftDrawable:Drawable? = null
        var bottomDrawable:Drawable? = null
        if(mTabDrawableLeftRes != 0){
            leftDrawable = resources.getDrawable(mTabDrawableLeftRes)
        }

        if(position == 0 && mTabFirstDrawableLeftRes != 0)
            leftDrawable = resources.getDrawable(mTabFirstDrawableLeftRes)
        if(isLastPose   && mTabLastDrawableLeftRes != 0){
            leftDrawable = resources.getDrawable(mTabLastDrawableLeftRes)
        }
        if(leftDrawable != null){
            // setCompoundDrawables uses each drawable's current bounds, so empty bounds would draw
            // nothing.
            leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth,leftDrawable.minimumHeight); //必须设置图片大小，否则不显示
        }


        if(mTabDrawableBottomRes != 0){
            bottomDrawable = resources.getDrawable(mTabDrawableBottomRes)
        }
        if(bottomDrawable != null)
            bottomDrawable.setBounds(0, 0, bottomDrawable.minimumWidth,bottomDrawable.minimumHeight); //必须设置图片大小，否则不显示

        textView.compoundDrawablePadding = mDrawablePadding;
        textView.setCompoundDrawables(leftDrawable,  null, null, bottomDrawable);


    }


    /**
     * The listener sits on the padded wrapper, so the whole cell is clickable. With a pager,
     * setCurrentItem leads to onPageSelected and from there to setSelectPos; without one,
     * setSelectPos is called directly. position is captured when the tab is built.
     */
    private fun setTabListener(position:Int,flParentWrap: FrameLayout,tab:View) {
        flParentWrap.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener?.onItemClick(position, tab)
                }
                if (mViewPager != null)
                    mViewPager?.setCurrentItem(position)
                else
                    setSelectPos(position)

            }
        })
    }

    /**
     * Sets both horizontal margins to tabMarginGap; position and isLastPose are not read. Must run
     * after containerView.addView has assigned the LayoutParams.
     */
    private fun setTabMargin(position: Int, isLastPose: Boolean?, flParentWrap: FrameLayout) {
        val layoutParams = flParentWrap.layoutParams as LinearLayout.LayoutParams
        layoutParams.rightMargin = tabMarginGap
        layoutParams.leftMargin  = tabMarginGap
    }
    /***
     * 设置Tab Paddings
    @param position
     */
    private fun setTabPadding(position: Int, isLastPose: Boolean?,flParentWrap: FrameLayout) {
        if (position == 0)
            flParentWrap.setPadding(mFirstTabPaddingLeft, tabPaddingTop, tabPaddingGap, tabPaddingBottom);
        else if(isLastPose == true){
            flParentWrap.setPadding(tabPaddingGap, tabPaddingTop, mLastTabPaddingRight, tabPaddingBottom);
        }
        else
            flParentWrap.setPadding(tabPaddingGap, tabPaddingTop, tabPaddingGap, tabPaddingBottom);
    }


    /**
     * Builds a centred single-line TextView and inserts it at position. Without a pager, call
     * setSelectPos afterwards so tabCount picks up the new child count.
     */
    fun addTextTab(position: Int, title: String,isLastPose:Boolean? = null) {

        val tab = TextView(context)
        tab.text = title
        tab.gravity = Gravity.CENTER
        tab.setSingleLine()

        addTab(position, tab,isLastPose)
        if(position == 0 && !mShowFirstDrawableLeft)
            return
        // Runs the unselected branch, which only clears drawables and the top margin.
        setCurTextViewDrawable(tab,false,position,isLastPose?:false)

    }


    fun getDividerColor(): Int {
        return mDividerColor
    }

    fun getIndicatorColor(): Int {
        return mIndicatorColor
    }

    fun getIndicatorHeight(): Int {
        return indicatorHeight
    }



    protected fun getMDividerColor(): Int {
        return mDividerColor
    }


    protected fun getMIndicatorColor(): Int {
        return mIndicatorColor
    }


    protected fun getMIsChangeSkin(): Boolean {
        return mIsChangeSkin
    }

    /***
     * 获取选中选项卡的背景
     */
    fun getMSelectedTabBackground(): Int {
        return mSelectedTabBackground
    }


    protected fun getMTabSelectedTextColor(): Int {
        return mTabSelectedTextColor
    }


    protected fun getMTabUnSelectedTextColor(): Int {
        return mTabUnSelectedTextColor
    }

    fun getScrollOffset(): Int {
        return scrollOffset
    }

    fun getShouldExpand(): Boolean {
        return shouldExpand
    }


    /**
     * Returns tabPaddingGap, the padding placed between neighbouring tabs.
     */
    fun getTabPaddingLeftRight(): Int {
        return tabPaddingGap
    }

    /**
     * Returns the unselected text colour.
     */
    fun getTextColor(): Int {
        return mTabUnSelectedTextColor
    }

    /**
     * The unselected text size in pixels.
     */
    fun getTextSize(): Int {
        return mTabUnSelectedTextSize
    }


    fun getUnderlineColor(): Int {
        return underlineColor
    }

    fun getUnderlineHeight(): Int {
        return underlineHeight
    }

    fun getmDividerWidth(): Int {
        return mDividerWidth
    }

    fun isTextAllCaps(): Boolean {
        return isTextAllCaps
    }


    /**
     * Saves currentPos after the superclass state. If the superclass returns null, nothing is
     * saved and the position is lost.
     */
    public override fun onSaveInstanceState(): Parcelable? {//和onRestoreInstanceState是成对出现的
        val superState = super.onSaveInstanceState()

        var savedState: SavedState? = null
        if (superState != null) {
            savedState = SavedState(superState)
        }
        savedState?.currentPosition = currentPos
        Log.e(TAG, "onSaveInstanceState currentPosition=$currentPos")


        return savedState
    }

    /**
     * Assumes state came from onSaveInstanceState above, because it casts to SavedState.
     * requestLayout asks for a new pass with the restored position.
     */
    public override fun onRestoreInstanceState(state: Parcelable) {//和onSaveInstanceState是成对出现的
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.getSuperState())
        currentPos = savedState.currentPosition
        Log.e(TAG, "onRestoreInstanceState currentPosition=$currentPos")
        requestLayout()
    }

    fun setAllCaps(textAllCaps: Boolean) {
        this.isTextAllCaps = textAllCaps
    }

    fun setDelegatePageListener(delegatePageListener: ViewPager.OnPageChangeListener) {
        this.delegatePageListener = delegatePageListener
    }

    /**
     * invalidate is enough here because colours are read only in onDraw.
     */
    fun setDividerColor(dividerColor: Int) {
        this.mDividerColor = dividerColor
        invalidate()
    }

    fun setDividerColorResource(resId: Int) {
        this.mDividerColor = resources.getColor(resId)
        invalidate()
    }

    fun setIndicatorColor(indicatorColor: Int) {
        this.mIndicatorColor = indicatorColor
        invalidate()
    }

    fun setIndicatorColorResource(resId: Int) {
        this.mIndicatorColor = resources.getColor(resId)
        invalidate()
    }

    fun setIndicatorHeight(indicatorLineHeightPx: Int) {
        this.indicatorHeight = indicatorLineHeightPx
        invalidate()
    }

    /**
     * The protected setters below only store the value; the change shows at the next draw or
     * restyle.
     */
    protected fun setMDividerColor(mDividerColor: Int) {
        this.mDividerColor = mDividerColor
    }

    protected fun setMIndicatorColor(mIndicatorColor: Int) {
        this.mIndicatorColor = mIndicatorColor
    }

    protected fun setMIsChangeSkin(mIsChangeSkin: Boolean) {
        this.mIsChangeSkin = mIsChangeSkin
    }

    /***
     * 设置选中选项卡的时候的背景
     */
    fun setMSelectedTabBackground(mSelectedTabBackground: Int) {
        this.mSelectedTabBackground = mSelectedTabBackground
    }

    protected fun setMTabSelectedTextColor(mTabSelectedTextColor: Int) {
        this.mTabSelectedTextColor = mTabSelectedTextColor
    }

    protected fun setMTabUnSelectedTextColor(mTabUnSelectedTextColor: Int) {
        this.mTabUnSelectedTextColor = mTabUnSelectedTextColor
    }

    fun setOnPageChangeListener(delegatePageListener: ViewPager.OnPageChangeListener) {
        this.delegatePageListener = delegatePageListener
    }

    /**
     * Only stores and redraws. It does not scroll, and scrollToChild replaces the value when it
     * centres a tab.
     */
    fun setScrollOffset(scrollOffsetPx: Int) {
        this.scrollOffset = scrollOffsetPx
        invalidate()
    }


    /**
     * With a pager, currentPos is left to the page callbacks. Without one it is set here, and
     * tabCount is refreshed from containerView so onDraw has tabs to draw. The two style calls
     * must stay in this order, because the second applies the selected look on top of the reset.
     */
    fun setSelectPos(position: Int) {

        if(mViewPager != null){
            mViewPager?.setCurrentItem(position)

        }else{
            currentPos = position
        }
        Log.e(TAG, "Test setSelectPos currentPosition=" + currentPos + " mViewPager?.currentItem=" + position)
        if(mViewPager == null)
            tabCount = containerView.childCount

        updateAllTabStyles()
        updateCurTabTextStyle(position)
        invalidate()
    }



    /**
     * Existing tabs keep the LayoutParams object they got in addTab, so this affects only tabs
     * added later.
     */
    fun setShouldExpand(shouldExpand: Boolean) {
        this.shouldExpand = shouldExpand
        requestLayout()
    }

    /**
     * Wrapper padding is set only in addTab, and updateAllTabStyles does not touch it, so the new
     * value applies to tabs added after this call.
     */
    fun setTabPaddingLeftRight(paddingPx: Int) {
        this.tabPaddingGap = paddingPx
        updateAllTabStyles()
    }

    fun setTextColor(textColor: Int) {
        mTabUnSelectedTextColor = textColor
        updateAllTabStyles()
    }

    fun setTextColorResource(resId: Int) {
        mTabUnSelectedTextColor = resources.getColor(resId)
        updateAllTabStyles()
    }

    /**
     * Value in pixels; updateAllTabStyles applies it with COMPLEX_UNIT_PX.
     */
    fun setTextSize(textSizePx: Int) {
        mTabUnSelectedTextSize = textSizePx
        updateAllTabStyles()
    }


    /**
     * Applied only to tabs that already exist; icon tabs give a null TextView and are skipped.
     * addTextTab does not apply tabTypeface, so call this after the tabs are built.
     */
    fun setTypeface(typeface: Typeface?, style: Int) {
        tabTypeface = typeface
        tabTypefaceStyle = style
        for (i in 0 until containerView.childCount) {
            getRealTabTextView(containerView.getChildAt(i))?.setTypeface(tabTypeface, tabTypefaceStyle)
        }
        updateAllTabStyles()
    }

    fun setUnderlineColor(underlineColor: Int) {
        this.underlineColor = underlineColor
        invalidate()
    }

    fun setUnderlineColorResource(resId: Int) {
        this.underlineColor = resources.getColor(resId)
        invalidate()
    }

    fun setUnderlineHeight(underlineHeightPx: Int) {
        this.underlineHeight = underlineHeightPx
        invalidate()
    }

    /**
     * The adapter must be set before this call, or an IllegalStateException is thrown.
     * notifyDataSetChanged then builds the tabs from that adapter.
     */
    fun setUpWithViewPager(pager: ViewPager) {
        mViewPager = pager
        pager.getAdapter() ?: throw IllegalStateException("ViewPager does not have adapter instance.")

        pager.addOnPageChangeListener(pageListener)

        notifyDataSetChanged()
    }

    /**
     * Also updates the paint, since onDraw draws with dividerPaint's stroke width.
     */
    fun setmDividerWidth(dividerPaddingPx: Int) {
        this.mDividerWidth = dividerPaddingPx
        dividerPaint.strokeWidth = mDividerWidth.toFloat()
        invalidate()
    }

    fun setmOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    /**
     * onDraw runs before the children are drawn, so a selected background from
     * mSelectedTabBackground paints over the indicator. The canvas is offset by the scroll
     * position, so tab coordinates from containerView line up with the tabs as they scroll.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isInEditMode || tabCount == 0) {
            return
        }
        var cur = 0

        val height = height
        // draw indicator line
        if (mIsDrawIndicator) {
            rectPaint.color = mIndicatorColor
            TLog.e(TAG, "if (mIsDrawIndicator) {}   currentPosition=" + currentPos)
            // currentPos must index an existing child; only tabCount == 0 is guarded.
            val currentTab = containerView.getChildAt(currentPos)
            val cellBean = getTabIndicatorLeftRight(currentTab)
            var lineLeft = cellBean.lineLeft.toFloat()
            var lineRight = cellBean.lineRight.toFloat()
            Log.e(TAG, "currentPositionOffset=" + currentPositionOffset + " cellBean.lineLeft=" + cellBean.lineLeft)

            // Blends the current span toward the next by the pager offset. Example: current
            // 160..240, next 400..480, offset 0.25 gives left 0.25*400 + 0.75*160 = 220 and right
            // 0.25*480 + 0.75*240 = 300.
            if (currentPositionOffset > 0f && currentPos < tabCount - 1) {
                val nextTab = containerView.getChildAt(currentPos + 1)
                val nextCellBean = getTabIndicatorLeftRight(nextTab)
                val nextTabLeft = nextCellBean.lineLeft.toFloat()
                val nextTabRight = nextCellBean.lineRight.toFloat()
                //得到在offset情况下的gapleft 和gapright;
                lineLeft = nextTabLeft * currentPositionOffset + (1f - currentPositionOffset) * lineLeft
                lineRight = nextTabRight * currentPositionOffset + (1f - currentPositionOffset) * lineRight
                TLog.e(TAG, "if() lineLeft=" + lineLeft + " lineRight=" + lineRight)
            }

            mIndicatorRoundRectF.left = lineLeft + mIndicatorLeftMargin
            // The indicator sits mIndicatorBottomMargin above the bottom edge. Example: height
            // 100, indicatorHeight 8, margin 4 gives top 88 and bottom 96.
            mIndicatorRoundRectF.top = (height - indicatorHeight - mIndicatorBottomMargin).toFloat()
            mIndicatorRoundRectF.right = lineRight + mIndicatorLeftMargin
            mIndicatorRoundRectF.bottom = (height - mIndicatorBottomMargin).toFloat()

            TLog.e(TAG," mRoundRectF.left=" + mIndicatorRoundRectF.left +" mRoundRectF.top=" + mIndicatorRoundRectF.top
            +" mRoundRectF.right=" + mIndicatorRoundRectF.right
                    +" mRoundRectF.bottom=" + mIndicatorRoundRectF.bottom)
            canvas.drawRoundRect(mIndicatorRoundRectF,mRoundRatio,mRoundRatio,rectPaint)

        }

        // 绘制尾部底部黑线
        if (mIsDrawUnderline) {
            rectPaint.color = underlineColor
            // Spans containerView's full width, not just the visible part.
            canvas.drawRect(0f, (height - underlineHeight).toFloat(), containerView.width.toFloat(), height.toFloat(), rectPaint)
        }

        if (mIsDrawDivider) {
            dividerPaint.color = mDividerColor
            if (mDividerHeight == 0)
                mDividerHeight = height

            // Centres the divider vertically. Example: height 48, divider height 20 gives padding
            // 14, so the line runs from 14 to 34.
            val padding = ((height - mDividerHeight) * 1f / 2).toFloat()
            // draw divider line
            cur = tabCount - 1
            // Draws at the right edge of each tab except the last, so n tabs get at most n - 1
            // dividers.
            for (i in 0 until cur) {
                val tab = containerView.getChildAt(i)
                if (i != 0 || mIsDrawFirstTabDivider)
                    canvas.drawLine(tab.right.toFloat(), padding, tab.right.toFloat(), height - padding, dividerPaint);
            }
        }
    }


    /**
     * Does nothing without a pager. It rebuilds every tab from the adapter and marks only the
     * final text tab as last. Styling uses currentPos as it stands, while the one-shot layout
     * callback later reads the pager's item, updates currentPos and scrolls without restyling.
     */
    fun notifyDataSetChanged() {
        var position: Int
        if (mViewPager != null) {
            containerView.removeAllViews()
            tabCount = mViewPager?.getAdapter()?.getCount()?:0

            position = 0
            while (position < tabCount) {
                if (mViewPager?.getAdapter() is IconTabProvider) {
                    addIconTab(position, (mViewPager?.getAdapter() as IconTabProvider).getPageIconResId(position))
                } else {
                    addTextTab(position, mViewPager?.getAdapter()?.getPageTitle(position)?.toString()?:"",position == tabCount - 1)
                }
                position++
            }
            updateAllTabStyles()
            updateCurTabTextStyle(currentPos)
            // Scrolling is deferred until layout, because scrollToChild needs each tab's left and
            // width. The listener removes itself first, so it runs once.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                @SuppressLint("NewApi")
                override fun onGlobalLayout() {
                    // Calls the older name of the remove method on API levels below 16.
                    if (Build.VERSION.SDK_INT < 16) {
                        viewTreeObserver.removeGlobalOnLayoutListener(this)
                    } else {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    currentPos = if (mViewPager != null) mViewPager!!.currentItem else 0
                    Log.e(TAG, "getViewTreeObserver currentPosition=" + currentPos)
                    scrollToChild(currentPos, 0)
                }
            })
        }
    }
    /**
     * 更新Tab选项的样式
     */
    protected fun updateAllTabStyles() {

        val itemCount = containerView.childCount
        for (i in 0 until itemCount) {
            val tab = containerView.getChildAt(i)
            tab.background = null
            val textView:TextView? = getRealTabTextView(tab)
            val imgPoint = getRealTabImgPointView(tab)
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabUnSelectedTextSize.toFloat())
                textView.setTextColor(mTabUnSelectedTextColor)
                val textPaint = textView.paint
                textPaint.isFakeBoldText = false


                setCurTextViewDrawable(textView,false,i,i == itemCount -1)



                val layoutParams = textView.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = mNormalTabTopMargin
                layoutParams.bottomMargin = mNormalTabBottomMargin
                textView.layoutParams = layoutParams
            }
            if(imgPoint!= null){
                imgPoint.visibility = View.INVISIBLE
            }
        }
    }


    /**
     * @param currentPosition 设置选中选项卡时候的样式
     */
    protected fun updateCurTabTextStyle(currentPosition: Int) {
        val currentTab = containerView.getChildAt(currentPosition)
        if (currentTab != null) {
            if (mSelectedTabBackground != 0)
                currentTab.background = resources.getDrawable(mSelectedTabBackground)
            var textView:TextView? = getRealTabTextView(currentTab)
            val imgPoint = getRealTabImgPointView(currentTab)

            if (textView != null) {
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    (if (mTabSelectedTextSize == 0)
                        mTabUnSelectedTextSize
                    else
                        mTabSelectedTextSize).toFloat()
                )
                textView.setTextColor(mTabSelectedTextColor)

                if (isSelectedTabTextBold) {
                    val textPaint = textView.paint
                    textPaint.isFakeBoldText = true
                }
                setCurTextViewDrawable(textView,true,currentPosition,currentPosition == containerView.childCount -1)

                val layoutParams = textView.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0
                textView.layoutParams = layoutParams
            }
            if(imgPoint!= null && mIsShowTabRightTopYellowPoint){
                imgPoint.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Bridges ViewPager callbacks into the strip's state, scrolling and redraw, then forwards each
     * one to delegatePageListener.
     */
    private inner class PageListener : ViewPager.OnPageChangeListener {//监听viewpager

        override// 滑动状态改变时调用
        fun onPageScrollStateChanged(state: Int) {
            // Once scrolling stops, it settles on the pager's current item with zero offset, which
            // centres it.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(if (mViewPager != null) mViewPager!!.currentItem else 0, 0)
            }
            if (delegatePageListener != null) {
                delegatePageListener!!.onPageScrollStateChanged(state)
            }
        }

        override// 当前页面滑动比例时调用
        /**
         * position is the left page of the visible pair and positionOffset runs from 0 to 1.
         * Storing both lets onDraw blend toward position + 1. The scroll target moves by tab width
         * times offset; for example, 200 * 0.5 gives 100px. A thrown exception is only printed,
         * and the delegate is then not called.
         */
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            try {
                currentPos = position
                currentPositionOffset = positionOffset

                Log.e(TAG, "Test onPageScrolled position=" + position + "  positionOffset=" + positionOffset)

                if (containerView.getChildAt(position) != null)
                    scrollToChild(position, (containerView.getChildAt(position).width * positionOffset).toInt())

                invalidate()

                if (delegatePageListener != null) {
                    delegatePageListener!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override// 页面选中时调用
        /**
         * Restyles the tabs for the new page. currentPos keeps the value set by onPageScrolled.
         */
        fun onPageSelected(position: Int) {
            setSelectPos(position)
            if (delegatePageListener != null) {
                delegatePageListener!!.onPageSelected(position)
            }
        }

    }

    /**
     * Parcelable state holding the selected index after the superclass state.
     */
    class SavedState : View.BaseSavedState {
        var currentPosition = 0

        constructor(superState: Parcelable) : super(superState) {}

        /**
         * Used by CREATOR. Fields must be read in the same order writeToParcel writes them.
         */
        private constructor(`in`: Parcel) : super(`in`) {
            currentPosition = `in`.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(currentPosition)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {

        /**
         * Framework attributes obtained once in init.
         */
        private val ATTRS = intArrayOf(
            android.R.attr.textSize, android.R.attr.textColor
        )



        /**
         * Adds 0.5 before truncating, so the result is rounded to the nearest pixel for positive
         * input. Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
         */
        fun dip2px(c: Context, dpValue: Float): Int {
            val scale = c.resources.displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
    }

}
