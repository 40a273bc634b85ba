/*
 * Wraps one FluidLayout, inflated in init, and fills it with one TextView per string so that they
 * act as a single-choice group. setDataList rebuilds the children only when the list changes and
 * selects the first one. Each child's click handler then moves the selection and reports the new
 * position to mItemClickListener.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valtetor.dm78.R

@Suppress("NAME_SHADOWING")
class WrapFluidLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var mFluidLayout: FluidLayout? = null
    private var mPreDataList: List<String>? = null
    var mItemClickListener: OnItemClickListener? = null
    private var mFlowChildPreSelectedPos = 0

    fun setDataList(strList: List<String>)
    {
        // Kotlin's != compares list contents, so passing an equal list again keeps the current
        // children and selection.
        if(strList != mPreDataList)
        {
            mFluidLayout?.removeAllViews()
            // the first child is selected again below
            mFlowChildPreSelectedPos = 0
            for (i in strList.indices)
            {
                val tv = LayoutInflater.from(context).inflate(R.layout.assemble_detail_flow_item_, mFluidLayout, false) as TextView
                // the tag holds the child's position in the list
                tv.tag = i
                tv.isSelected = false
                tv.text = strList[i]
                tv.setOnClickListener(View.OnClickListener {
                    view ->
                    val pos = tv.tag as Int
                    view.isSelected = true
                    // Position 2 clicked while 0 is selected deselects child 0, reports 2 and
                    // stores 2. Clicking the selected child again only keeps it selected and calls
                    // nothing.
                    if (mFlowChildPreSelectedPos >= 0 && mFlowChildPreSelectedPos < (mFluidLayout?.childCount?:0) && mFlowChildPreSelectedPos != pos) {
                        val preFlowChild: View? = mFluidLayout?.getChildAt(mFlowChildPreSelectedPos)
                        preFlowChild?.isSelected = false
                        mItemClickListener?.onItemClick(pos)
                        mFlowChildPreSelectedPos = pos
                    }
                })
                mFluidLayout?.addView(tv)
            }
            // Matches the reset of mFlowChildPreSelectedPos to 0; an empty list leaves nothing
            // selected.
            if(mFluidLayout?.childCount != 0)
                mFluidLayout?.getChildAt(0)?.isSelected = true
        }
        mPreDataList = strList
    }

    interface OnItemClickListener
    {
        fun onItemClick(position:Int)
    }

    init {
        mFluidLayout = LayoutInflater.from(context).inflate(R.layout.fluid_layout, this, false) as FluidLayout
        addView(mFluidLayout)
    }
}
