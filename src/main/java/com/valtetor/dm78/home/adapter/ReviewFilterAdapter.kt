/*
 * Renders string filter options in item_review_filter rows, marking the row at selectedPosition as
 * selected and shrinking the text of longer labels.
 */
package com.valtetor.dm78.home.adapter

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R

class ReviewFilterAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_review_filter) {

    //用于指示选中的选项
    var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, s: String) {
        // Subtracting headers makes pos a data index; with one header, layout position 3 gives pos
        // 2, matching selectedPosition 2.
        var pos = helper.layoutPosition - headerLayoutCount
        helper.getView<View>(R.id.tv_root).isSelected = (pos == selectedPosition )
            // getDimension returns pixels, hence COMPLEX_UNIT_PX; labels over four characters,
            // such as a five-letter word, use the 10sp size, others 12sp.
            if (s.length > 4) {
                helper.getView<TextView>(R.id.tv_root).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.font_small_10sp))
            } else {
                helper.getView<TextView>(R.id.tv_root).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.font_small_12sp))

            }
            helper.setText(R.id.tv_root, s)
        }




}
