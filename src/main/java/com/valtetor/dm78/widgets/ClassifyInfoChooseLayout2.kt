/*
 * Renders a vertical column of selectable text items from a string list, with a stretching filler
 * view underneath, and reports the chosen index through a callback. setData rebuilds every child.
 * setSelectedPos, or a click on an item, goes through setSelectWithListener and then setSelected.
 * setSelected restyles the chosen item, its neighbours and the rest through setTargetPosViewBg.
 * mPrePos and mCurDataList hold the selection and the data, so that applySkin can rebuild the
 * column and select the same item again.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import skin.support.widget.SkinCompatSupportable

class ClassifyInfoChooseLayout2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, SkinCompatSupportable {
    private val TAG = ClassifyInfoChooseLayout2::class.java.name
    /**
     * Called with the new index after every selection, including those made by setSelectedPos and
     * by applySkin.
     */
    var mOnLeftSelectLayoutClickListener: ((pos: Int) -> Unit)? = null
    private lateinit var mContext: Context
    /**
     * The list last passed to setData; applySkin does nothing while it is null.
     */
    private var mCurDataList: List<String>? = null
    /**
     * Index of the currently selected item, starting at 0; it is unstyled before the next item is
     * selected.
     */
    var mPrePos = 0

    /**
     * Style codes that setTargetPosViewBg maps to a text colour and a background drawable.
     */
    companion object {
        val TYPE_WHITE_NORMAL = 0

        var TYPE_GRAY_NORMAL = 1
            private set

        var TYPE_GRAY_RIGHT_BOTTOM = 2
            private set

        var TYPE_GRAY_RIGHT_TOP = 3
            private set
    }

    init {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        mContext = context
        orientation = VERTICAL
        setBackgroundColor(Utils.getNightSkinColorInt(context, R.color.nav_bg))
    }

    private fun setSelectWithListener(pos: Int) {
        // Any exception thrown while restyling or inside the listener is logged, not rethrown, so
        // the listener may not run.
        kotlin.runCatching {
            // The last child is the filler view, so only indices below childCount - 1 are treated
            // as items to deselect.
            if (mPrePos < childCount - 1) {
                setSelected(mPrePos, false)
            }
            setSelected(pos, true)
            mPrePos = pos
            mOnLeftSelectLayoutClickListener?.invoke(pos)
        }.onFailure {
            TLog.e(TAG, "setSelectWithListener errMsg = ${it.message}")
        }
    }

    /**
     * When selecting, every other child is first set to the plain gray style, and then the chosen
     * item's neighbours get corner shapes. For example, with 3 items plus the filler (childCount
     * 4), selecting 1 paints 0, 2 and 3 gray, then gives 0 the bottom-right shape, gives 2 the
     * top-right shape and makes 1 white.
     */
    private fun setSelected(position: Int, isSelect: Boolean) {
        val textView: TextView

        if (isSelect) {
            for (idx in 0 until childCount) {
                if (idx != position) {
                    (getChildAt(idx) as TextView)?.also {
                        setTargetPosViewBg(it, TYPE_GRAY_NORMAL)
                    }
                }
            }

            // At index 0 there is no item above, so only the item below gets the top-right shape.
            if (position == 0 && childCount > 1) {
                (getChildAt(1) as TextView)?.also {
                    setTargetPosViewBg(it, TYPE_GRAY_RIGHT_TOP)
                }
            } else if (position == childCount - 1 && childCount > 1) {
                (getChildAt(position - 1) as TextView)?.also {
                    setTargetPosViewBg(it, TYPE_GRAY_RIGHT_BOTTOM)
                }
            } else {
                (getChildAt(position - 1) as TextView)?.also {
                    setTargetPosViewBg(it, TYPE_GRAY_RIGHT_BOTTOM)
                }

                (getChildAt(position + 1) as TextView)?.also {
                    setTargetPosViewBg(it, TYPE_GRAY_RIGHT_TOP)
                }
            }

            // The selected item becomes white, bold and 16sp; the gray items stay at whatever size
            // they had.
            textView = (getChildAt(position) as TextView).also {
                setTargetPosViewBg(it, TYPE_WHITE_NORMAL)
            }
            textView.paint.isFakeBoldText = true
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                    R.dimen.font_large_16sp
                )
            )


        } else {
            // Deselecting only resets the text state, weight and size, because backgrounds are
            // repainted when the next item is selected.
            textView = getChildAt(position) as TextView
            textView.setSelected(isSelect)
            textView.paint.isFakeBoldText = false
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                    R.dimen.font_middle_14sp
                )
            )
        }
    }

    /**
     * A null view or an unknown type leaves everything unchanged.
     */
    private fun setTargetPosViewBg(view: TextView?, type: Int) {

        if (type == TYPE_WHITE_NORMAL) {
            view?.setTextColor(
                resources.getColor(
                    Utils.getNightSkinColorId(R.color.black_var)
                )
            )
            view?.setBackgroundResource(
                Utils.getNightSkinDrawableId(
                    R.drawable.shape_classify_left_layout_white_normal
                )
            )
        } else if (type == TYPE_GRAY_NORMAL) {
            view?.setTextColor(
                resources.getColor(
                    Utils.getNightSkinColorId(R.color.font_black4)
                )
            )
            view?.setBackgroundResource(
                Utils.getNightSkinDrawableId(
                    R.drawable.shape_classify_left_layout_gray_normal
                )
            )
        } else if (type == TYPE_GRAY_RIGHT_BOTTOM) {
            view?.setTextColor(
                resources.getColor(
                    Utils.getNightSkinColorId(R.color.font_black4)
                )
            )
            view?.setBackgroundResource(
                Utils.getNightSkinDrawableId(
                    R.drawable.shape_classify_left_layout_gray_rb
                )
            )
        } else if (type == TYPE_GRAY_RIGHT_TOP) {
            view?.setTextColor(
                resources.getColor(
                    Utils.getNightSkinColorId(R.color.font_black4)
                )
            )
            view?.setBackgroundResource(
                Utils.getNightSkinDrawableId(
                    R.drawable.shape_classify_left_layout_gray_rt
                )
            )
        }
    }

    /**
     * Rebuilds the children with the current skin's resources and selects mPrePos again, which
     * also calls the listener again.
     */
    override fun applySkin() {
        val curDataList = mCurDataList
        if (curDataList != null) {
            setData(curDataList)
            this.setSelectedPos(mPrePos)
            setBackgroundColor(Utils.getNightSkinColorInt(context, R.color.nav_bg))
        }
    }

    override fun onClick(v: View) {
        // The tag is the item index stored by setData; the filler view has no tag and no click
        // listener.
        this.setSelectWithListener(v.tag as Int)
    }

    fun setData(list: List<String>) {
        this.mCurDataList = list
        val count = list.size
        // All old children, the filler included, are discarded, so indices always match positions
        // in the list.
        removeAllViews()
        for (index in 0 until count) {
            val textView =
                LayoutInflater.from(mContext).inflate(R.layout.left_select_child_view2, this, false)
                    .also {
                        (it as TextView)
                            .setTextColor(
                                resources.getColorStateList(
                                    Utils.getNightSkinColorId(
                                        R.color.classify_left_select_txt_color_selector
                                    )
                                )
                            )
                        it.tag = index
                        it.text = list[index]
                        setTargetPosViewBg(it, TYPE_GRAY_NORMAL)
                        it.setOnClickListener(this)
                    }
            addView(textView)
        }

        // Filler view that stretches to take the remaining height
        val bottomView = TextView(context).also {
            it.setBackgroundResource(
                Utils.getNightSkinDrawableId(
                    R.drawable.shape_classify_left_layout_gray_rt
                )
            )
        }
        // The filler is added last, so item indices run from 0 to childCount - 2.
        addView(bottomView)
        (bottomView.layoutParams as LinearLayout.LayoutParams).also {
            // A height of 0 with weight 1 lets the filler take all the vertical space the items
            // leave over.
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = 0
            it.weight = 1.0f
        }?.also {
            bottomView.layoutParams = it
        }
    }

    fun setSelectedPos(pos: Int) {
        // Rejects an empty layout, negative indices and the filler's index, so only a real item
        // can be selected.
        if (childCount == 0 || pos < 0 || pos >= childCount - 1) {
            return
        }

        this.setSelectWithListener(pos)
    }
}
