/*
 * Fills each tab cell of the information top bar with the item's image and its zqName.
 */
package com.valtetor.dm78.info.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ZqBean
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * 页面说明：资情首页资情tab控制栏列表适配器
 */
class ZqTopAdapter : BaseQuickAdapter<ZqBean, BaseViewHolder>(R.layout.item_info_top) {

    override fun convert(helper: BaseViewHolder, item: ZqBean) {
        // A non-null zqImgLocal wins over zqImg; a null zqImg is replaced by an empty string
        // before loading.
        if (item.zqImgLocal == null) {
            LoadImageUtils.loadImage(helper.getView(R.id.iv_content), item.zqImg ?: "")
        } else {
            LoadImageUtils.loadImage(helper.getView<ImageView>(R.id.iv_content), item.zqImgLocal!!)
        }

        helper.setText(R.id.tv_zq, item.zqName)
    }
}
