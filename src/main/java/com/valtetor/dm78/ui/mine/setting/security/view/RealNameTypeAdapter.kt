/*
 * Draws each ID-type row from its RealNameKind: the title, bold text and the typeChecked state all
 * follow item.isChecked. The activity flips those flags and calls notifyItemChanged, which redraws
 * the affected rows through convert.
 */
package com.valtetor.dm78.ui.mine.setting.security.view

import android.graphics.Typeface
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserRealNameConfig

class RealNameTypeAdapter(
        list: ArrayList<UserRealNameConfig.RealNameKind>) :
    BaseQuickAdapter<UserRealNameConfig.RealNameKind,BaseViewHolder>(R.layout.item_realname_type_recy, list) {

    override fun convert(helper: BaseViewHolder, item: UserRealNameConfig.RealNameKind) {
        val typeNameView = helper.getView<TextView>(R.id.typeName)
        typeNameView.text = item.title
        val isChecked: Boolean
        if (item.isChecked) {
            isChecked = true
            typeNameView.typeface = Typeface.DEFAULT_BOLD
        } else {
            isChecked = false
            typeNameView.typeface = Typeface.DEFAULT
        }
        helper.setChecked(R.id.typeChecked, isChecked)
    }
}
