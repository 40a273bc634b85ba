/*
 * Renders string options in item_review_filter rows for either of two selection modes. selectType
 * decides whether selectedPosition or selectedFactoryPosition marks the selected row, and longer
 * labels get smaller text.
 */
package com.valtetor.dm78.home.adapter

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.TypeNewsExpressSelect

class ReviewFilterTypeAdapter constructor(): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_review_filter) {

    //用于指示分类选项选择的选项
    var selectedPosition = 0

    //用于指示厂商选项选择的选项
    var selectedFactoryPosition  = -1

    //用于指示当前指示的是分类选项，还是厂商选项
    var selectType : TypeNewsExpressSelect = TypeNewsExpressSelect.POS_TOTAL_CLASSIFY



    override fun convert(helper: BaseViewHolder, s: String) {
        var pos = helper.layoutPosition - headerLayoutCount
        // Only the index of the active mode counts: with selectType POS_TOTAL_FACTORY and
        // selectedFactoryPosition 2, only data row 2 is selected whatever selectedPosition holds;
        // the initial -1 matches no row.
        var checked = (pos == selectedPosition && selectType == TypeNewsExpressSelect.POS_TOTAL_CLASSIFY)
                || (pos == selectedFactoryPosition && selectType == TypeNewsExpressSelect.POS_TOTAL_FACTORY)
        helper.getView<View>(R.id.tv_root).isSelected = checked
            // Text size is reset on every bind because recycled rows move between short and long
            // labels; over four characters uses 10sp, otherwise 12sp.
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
