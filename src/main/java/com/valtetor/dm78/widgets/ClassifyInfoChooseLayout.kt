/*
 * Builds a vertical column of TextView items from a list of strings and keeps one item marked as
 * selected. setData inflates one child per string, tags it with its index and spaces the items
 * apart. A tap or setSelectedPos goes through setSelectWithListener, which unmarks the previous
 * child, marks the new one with a left drawable and the selected state, and then reports the index
 * to the listener.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.Utils

class ClassifyInfoChooseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var mContext: Context? = null
    /**
     * Index of the last selected child. It starts at 0, so the first selection also resets child 0
     * to the unselected look. setData does not reset it.
     */
    private var mPrePos: Int = 0
    private var mOnLeftSelectLayoutClickListener: OnLeftSelectLayoutClickListener? = null
    /**
     * Gap in pixels put below every item except the last. It is read from the first attribute of
     * LeftSelectLayoutGeHeight and defaults to 5dp.
     */
    private var mGeHeight: Int = 0

    init {
        initView(context, attrs, defStyleAttr)
    }


    override fun onClick(v: View) {
        // The tag holds the child's index, which setData sets.
        setSelectWithListener(v.tag as Int)
    }


    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        this.mContext = context
        this.orientation = LinearLayout.VERTICAL

        // Load attributes
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.LeftSelectLayoutGeHeight,
            defStyleAttr,
            0
        )
        mGeHeight = typedArray.getDimension(
            0,
            DensityUtil.dip2px(context, 5f).toFloat()
        ).toInt()

        typedArray.recycle()
    }


    private fun setSelectWithListener(pos: Int) {
        // Guards against a stale index after setData built fewer children: with mPrePos 4 and 3
        // children, the unselect step is skipped.
        if (mPrePos < childCount) {
            setSelected(mPrePos, false)
        }
        setSelected(pos, true)
        mPrePos = pos
        mOnLeftSelectLayoutClickListener?.OnLeftSelectItemClick(pos)

    }

    private fun setSelected(position: Int, isSelect: Boolean) {
        val textView = (getChildAt(position)) as TextView
        if (isSelect) {
            val drawable = resources.getDrawable(R.drawable.classify_choose_tv_select_left)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            textView.setCompoundDrawables(drawable, null, null, null)
            textView.isSelected = true
        } else {
            // Only the unselected drawable follows the night skin; the selected drawable is the
            // same in both skins.
            val drawable = if (Utils.isNightSkin()) {
                resources.getDrawable(R.drawable.classify_choose_tv_unselect_left_night)
            } else {
                resources.getDrawable(R.drawable.classify_choose_tv_unselect_left)
            }
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            textView?.setCompoundDrawables(drawable, null, null, null)
            textView.isSelected = false
        }
    }

    /**
     * 设置数据
     *
     * @param list
     */
    fun setData(list: List<String>) {
        val len = list.size
        this.removeAllViews()
        for (i in 0 until len) {
            val textView = LayoutInflater.from(mContext).inflate(
                R.layout.left_select_child_view,
                this,
                false
            ) as TextView
            textView.tag = i
            textView.text = list[i]
            textView.setOnClickListener(this)

            this.addView(textView)
            val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
            // With three items, items 0 and 1 get the bottom margin and item 2 gets none, so no
            // gap is left after the list.
            if (i != len - 1) {
                layoutParams.bottomMargin = mGeHeight
            }
        }
    }

    interface OnLeftSelectLayoutClickListener {
        fun OnLeftSelectItemClick(position: Int)
    }

    fun setOnLeftSelectLayoutClickListener(onLeftSelectLayoutClickListener: OnLeftSelectLayoutClickListener?) {
        mOnLeftSelectLayoutClickListener = onLeftSelectLayoutClickListener
    }


    /**
     * Out-of-range positions are ignored without notice. A valid position is selected exactly as a
     * tap would select it, including the listener callback.
     */
    fun setSelectedPos(pos: Int) {
        if (childCount == 0 || pos < 0 || pos >= childCount)
            return
        setSelectWithListener(pos)
    }


}
