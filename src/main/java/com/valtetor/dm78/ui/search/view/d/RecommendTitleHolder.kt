/*
 * Sets a recommendation section header's title text and shows or collapses its divider view.
 */
package com.valtetor.dm78.ui.search.view.d

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R

class RecommendTitleHolder( view: View) : BaseViewHolder(view) {

    fun bind(titleTxt:String,hasDivider:Boolean){
        getView<TextView>(R.id.tv_recommend).text=titleTxt
        val view_ge = getView<View>(R.id.view_ge)
        // Layouts without a view_ge view skip the divider toggle.
        view_ge?:return
        view_ge.visibility=if(hasDivider) View.VISIBLE else View.GONE
    }
}
