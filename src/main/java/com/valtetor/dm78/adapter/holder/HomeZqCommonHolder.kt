/*
 * Binds one list entry to a row by loading the cover, styling and labelling a type badge from
 * lookups on HomeZqCommonBean, then filling the title, tag and time text. A lookup that returns
 * null leaves its part of the badge as it was.
 */
package com.valtetor.dm78.adapter.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.utils.LoadImageUtils

class HomeZqCommonHolder(view: View) : BaseViewHolder(view) {
    fun bind(context: Context, data: HomeZqCommonBean.Data.InnerData) {
        // When the tag equals this fixed literal, type is forced to -1 before the lookups below
        // run. The change is written into the bean itself, so it lasts for later binds.
        if ("广告" == data.tag) {
            data.type = -1
        }
        data.cover?.let {
            LoadImageUtils.loadImage(getView<ImageView>(R.id.iv_content), it)
        }
        HomeZqCommonBean.getLabelBgShapeRes(data.type)?.let {
            getView<TextView>(R.id.tv_label_type).setBackgroundResource(it)
        }
        HomeZqCommonBean.getLabelTxtColor(data.type)?.let {
            getView<TextView>(R.id.tv_label_type).setTextColor(context.resources.getColor(it))
        }
        // A non-null name shows the badge and indents tv_label_zq by dp_14. Otherwise the badge is
        // hidden and the indent reset to 0, because a recycled row keeps the padding from its
        // previous bind.
        HomeZqCommonBean.getTypeNameByType(data.type)?.let {
            setText(R.id.tv_label_type, it)
            getView<View>(R.id.tv_label_type).visibility = View.VISIBLE
            getView<View>(R.id.tv_label_zq).setPadding(
                context.resources.getDimensionPixelOffset(R.dimen.dp_14), 0, 0, 0
            )
        } ?: kotlin.run {
            getView<View>(R.id.tv_label_type).visibility = View.GONE
            getView<View>(R.id.tv_label_zq).apply {
                setPadding(0, 0, 0, 0)
            }
        }

        setText(2131297171, data.title)
        setText(R.id.tv_label_zq, data.tag)
        setText(R.id.tv_label_time, data.ctime)
        // A null cover hides the image. The load above was skipped in that case, so the view would
        // otherwise show whatever image was there before.
        setVisible(R.id.iv_content, data.cover != null)
        addOnClickListener(2131296461)
    }
}
