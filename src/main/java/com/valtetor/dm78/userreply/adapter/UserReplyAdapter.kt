/*
 * Binds a user's reply posts to rows, handing each row to UserReplyViewHolder along with the user
 * shown as the author. In user-center mode it pads rows by their place in the list, so the first
 * and last rows get extra top or bottom space. setUserInfo and setUserCenter only change state
 * read on the next bind.
 */
package com.valtetor.dm78.userreply.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.UserInfo2

class UserReplyAdapter(): BaseQuickAdapter<PostListResponseBean.Data.InnerData, BaseViewHolder>(R.layout.item_user_reply) {

    private var isUserCenter = false

    private var userInfo: UserInfo2.Data? = null

    override fun convert(helper: BaseViewHolder, item: PostListResponseBean.Data.InnerData?) {

        // Null items are skipped and leave the row as it was.
        item ?: return

        // Header rows are subtracted so that pos indexes data; with one header, layoutPosition 1
        // gives pos 0.
        val pos = helper.layoutPosition - headerLayoutCount
        if(isUserCenter){
            // With a single item, pos 0 is also the last index, but the first branch wins, so it
            // gets only the 10dp top padding.
            if(pos == 0){
                helper.itemView.setPadding(0, mContext.resources.getDimension(R.dimen.dp_10).toInt(), 0, 0)
            }else if( pos == data.size - 1){
                helper.itemView.setPadding(0, mContext.resources.getDimension(R.dimen.dp_23).toInt(), 0, mContext.resources.getDimension(R.dimen.dp_10).toInt())
            }else{
                helper.itemView.setPadding(0, mContext.resources.getDimension(R.dimen.dp_23).toInt(), 0, 0)
            }
        }
        (helper as UserReplyViewHolder).bindData(item, userInfo)
    }

    fun setUserInfo(user: UserInfo2.Data?){
        userInfo = user
    }

    fun setUserCenter(isOwn: Boolean){
        isUserCenter = isOwn
    }

    override fun createBaseViewHolder(view: View): BaseViewHolder {

        return UserReplyViewHolder(view, mContext)
    }
}
