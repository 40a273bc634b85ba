/*
 * Shows RecomdBean activities in item_recomd_activity_inner_recy rows, each displaying only the
 * activity cover loaded into iv_content through LoadImageUtils.loadImage.
 */
package com.valtetor.dm78.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.RecomdBean
import com.valtetor.dm78.utils.LoadImageUtils

class RecomdActivityAdapter :BaseQuickAdapter<RecomdBean.Data.Activity, BaseViewHolder>(R.layout.item_recomd_activity_inner_recy){
    override fun convert(helper: BaseViewHolder, activity: RecomdBean.Data.Activity) {
        // Unlike ExerciseAdapter, the cover is loaded without rounding.
        LoadImageUtils.loadImage(helper.getView<ImageView>(R.id.iv_content), activity.cover)
    }
}
