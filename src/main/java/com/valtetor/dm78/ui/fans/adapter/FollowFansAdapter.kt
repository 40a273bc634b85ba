/*
 * Binds Author rows into item_user_follow_fans through FollowFansHolder.
 */
package com.valtetor.dm78.ui.fans.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.Author
import com.valtetor.dm78.ui.fans.holder.FollowFansHolder

class FollowFansAdapter :
        BaseQuickAdapter<Author, FollowFansHolder>(R.layout.item_user_follow_fans) {
    override fun convert(helper: FollowFansHolder, item: Author) {
        // Subtracting headers gives the data index: with one header, layout position 1 becomes 0.
        helper.bindAuthor(mContext, item, helper.layoutPosition - headerLayoutCount)
    }
}
