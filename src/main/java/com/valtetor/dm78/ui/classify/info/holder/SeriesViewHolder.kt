/*
 * Binds one series cell. The cell shows either a cover image with the name or, when the cover is
 * empty, only a text label carrying the name. Entries with id -1 get a hidden image and no further
 * binding.
 */
package com.valtetor.dm78.ui.classify.info.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.setVisibleOrGone
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.utils.LoadImageUtils

class SeriesViewHolder(view: View) : BaseViewHolder(view) {

    fun bindSeries(
        context: Context,
        items: ClassifyInfoSelectBean2.Data.InnerBean.Items,
        curPosition: Int
    ) {
        setVisible(R.id.iv_classify_series_content, items.id != -1)
        // Returning here leaves every other view as the previous binding set it, so a recycled
        // holder keeps its old name and visibility.
        if (items.id == -1) return
        getView<View>(R.id.con_content1)?.setVisibleOrGone(!TextUtils.isEmpty(items.cover))

        getView<TextView>(R.id.tv_msg2)?.setVisibleOrGone(TextUtils.isEmpty(items.cover))
        addOnClickListener(R.id.con_root_series)
            .setText(R.id.tv_name, items.name)
        getView<TextView>(R.id.tv_msg2)?.text = items.name
        if (!TextUtils.isEmpty(items.cover)) {
            // Even positions pad the right edge by dp_4 and odd positions pad the left edge, so
            // positions 0 and 1 each pad toward the other. The padding is applied only when the
            // image block is visible.
            if (curPosition % 2 == 0) {
                getView<ConstraintLayout>(R.id.con_content1)
                    ?.setPadding(
                        0, 0,
                        context.resources.getDimensionPixelOffset(R.dimen.dp_4), 0
                    )
            } else {
                getView<ConstraintLayout>(R.id.con_content1)
                    ?.setPadding(
                        context.resources.getDimensionPixelOffset(R.dimen.dp_4),
                        0, 0, 0
                    )
            }
        }
        getView<ImageView>(R.id.iv_classify_series_content)
            .apply {
                LoadImageUtils.loadImage(this,items.cover ?: "")
            }
    }


}
