/*
 * Binds each mentionable friend to item_at_user, showing only the name in tv_name; no other field
 * of the entity is read.
 */
package com.valtetor.dm78.ui.mine.message.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.model.AtUserEntity

/**
 * 可 @ 的好友，一行一个名字
 */
class AtUserAdapter : BaseQuickAdapter<AtUserEntity, BaseViewHolder>(R.layout.item_at_user) {

    override fun convert(helper: BaseViewHolder, item: AtUserEntity) {
        helper.setText(R.id.tv_name, item.name)
    }
}
