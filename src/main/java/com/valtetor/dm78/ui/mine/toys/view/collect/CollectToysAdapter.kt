/*
 * Binds each collected-toy item to a row showing its image and title. Taps on the row holder, the
 * cancel icon and the right section are registered as child clicks, so the adapter's owner tells
 * them apart by view id.
 */
package com.valtetor.dm78.ui.mine.toys.view.collect

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CollectToysBean
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * 已收藏的玩具
 */
class CollectToysAdapter : BaseQuickAdapter<CollectToysBean, BaseViewHolder>(R.layout.collected_toys_adapter) {

    /**
     * A null src skips image loading; the title is always set, and the three child click ids are
     * registered on every bind.
     */
    override fun convert(helper: BaseViewHolder, item: CollectToysBean) {
        val src = item.src
        if (null != src) {
            LoadImageUtils.loadImageByMatrix(mContext, helper.getView(R.id.iv_content) as ImageView,
                    src, mContext.resources.getDimension(R.dimen.dp_80))
        }
        helper.setText(R.id.tv_toy_name, item.title)
                .addOnClickListener(R.id.ll_holder)
                .addOnClickListener(R.id.iv_cancel_collect_toy)
                .addOnClickListener(R.id.ll_right)
    }

}
