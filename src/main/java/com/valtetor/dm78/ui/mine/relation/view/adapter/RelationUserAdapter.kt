/*
 * Binds each RelationEntity to one item_relation_user row. The host fills the list with setNewData
 * or addData, and BaseQuickAdapter calls convert for every row it binds or rebinds.
 */
package com.valtetor.dm78.ui.mine.relation.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.model.RelationEntity
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * Rows of related users: avatar, name, signature and the date of the relation.
 */
class RelationUserAdapter : BaseQuickAdapter<RelationEntity, BaseViewHolder>(R.layout.item_relation_user) {

    override fun convert(helper: BaseViewHolder, item: RelationEntity) {
        // Every view of the row is set anew on each bind, so a recycled row shows nothing left
        // from the user it held before.
        LoadImageUtils.loadAvatar(helper.getView<ImageView>(R.id.iv_icon), item.icon)
        helper.setText(R.id.tv_title, item.name)
            .setText(R.id.tv_introduce, item.signature)
            .setText(R.id.tv_time, item.dateline)
    }
}
