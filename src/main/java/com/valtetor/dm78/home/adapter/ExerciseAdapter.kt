/*
 * Lists ExerciseEntity entries in item_exercise rows, showing only each entry's cover as a rounded
 * image.
 */
package com.valtetor.dm78.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ExerciseEntity
import com.valtetor.dm78.utils.LoadImageUtils

class ExerciseAdapter : BaseQuickAdapter<ExerciseEntity.Data, BaseViewHolder>(R.layout.item_exercise) {
    override fun convert(helper: BaseViewHolder, data: ExerciseEntity.Data?) {
        // A null entry leaves the row untouched, so a recycled row keeps the image it already
        // showed.
        data?.let {
            LoadImageUtils.loadRoundImage(helper.getView(R.id.iv_image), data.cover)
        }
    }


}
