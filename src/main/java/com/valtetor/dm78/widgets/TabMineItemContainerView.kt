/*
 * A vertical list of TabMineItemView rows, one per MineItemType value in declaration order, with
 * gap views around some of them. applySkin sets the background and rebuilds every child from
 * scratch, and init relies on that call to build the list the first time. Clicks are forwarded
 * through mOnItemClickListener. The listener is read when the click happens, so it keeps working
 * across rebuilds.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.MineItemType
import com.valtetor.dm78.utils.Utils
import skin.support.widget.SkinCompatSupportable

class TabMineItemContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defaultAttr: Int = 0)
    : LinearLayout(context, attrs, defaultAttr), SkinCompatSupportable {

    var mOnItemClickListener: ((MineItemType) -> Unit)? = null

    init {
        orientation = LinearLayout.VERTICAL
        applySkin()
    }

    private fun addCustViews() {
        MineItemType.values().forEach {
            // A 2dp gap with no background goes before TYPE_POINT, so the container background
            // shows through it.
            if (it == MineItemType.TYPE_POINT) {
                addPreGapView()
            }

            addItemView(it)

            // An 8dp gap, colored through Utils.getNightSkinColorId from mine_item_ge_gray,
            // follows each of these three types.
            if (it == MineItemType.TYPE_COLLECT
                || it == MineItemType.TYPE_CT_SCORE
                || it == MineItemType.TYPE_FEED_BACK) {
                addBackGapView()
            }
        }
    }

    private fun addPreGapView() {
        val preGapView = View(context)
        val preGapViewLP = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelOffset(R.dimen.dp_2)
        )

        addCustView(preGapView, preGapViewLP)
    }

    private fun addBackGapView() {
        val backGapView = View(context)
        val backGapViewLP = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelOffset(R.dimen.dp_8)
        )
        backGapView.setBackgroundResource(Utils.getNightSkinColorId(R.color.mine_item_ge_gray))
        addCustView(backGapView, backGapViewLP)
    }

    private fun addItemView(mineItemType: MineItemType) {
        val tabMineItemView = TabMineItemView(context).setItemType(mineItemType)
        tabMineItemView.setOnClickListener {
            // Items without an item type are ignored instead of reaching the listener.
            val itemType = (it as TabMineItemView).itemType
            if (itemType != null) {
                mOnItemClickListener?.invoke(itemType)
            }
        }
        val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT)

        addCustView(tabMineItemView, lp)
    }

    private fun addCustView(custView: View, lp: ViewGroup.LayoutParams) {
        // The view is added first and then given its layout params, which replace the defaults
        // that addView assigns.
        addView(custView)
        custView.layoutParams = lp
    }

    override fun applySkin() {
        setBackgroundResource(Utils.getNightSkinColorId(R.color.content_bg))
        // Clearing first keeps repeated skin changes from stacking a second copy of every row and
        // gap.
        removeAllViews()
        addCustViews()
    }
}
