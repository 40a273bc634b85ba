package com.valtetor.dm78.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.Author
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * Rows of the blacklist: avatar, name, level and a button (follow_state_view, a child click) that
 * reads "remove" for a blacklisted user and "blacklist" for one taken off.
 */
class BlackUserAdapter : BaseQuickAdapter<Author, BaseViewHolder>(R.layout.item_black_user) {

    override fun convert(helper: BaseViewHolder, item: Author) {
        LoadImageUtils.loadAvatar(helper.getView<ImageView>(R.id.iv_content), item.avatar)
        helper.setText(R.id.tv_name, item.username)
            .setText(R.id.tv_level, item.level)
            .setText(R.id.follow_state_view, mContext.getString(
                if (item.isBlack) R.string.black_user_remove else R.string.black_user_add))
            .addOnClickListener(R.id.follow_state_view)
    }
}
