/*
 * Fills one follow/fans row from an Author: its avatar, name, level and a follow-state control. A
 * view_top_ge element is hidden on the first data row.
 */
package com.valtetor.dm78.ui.fans.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.Author
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.widgets.FollowUserView

class FollowFansHolder(view: View) : BaseViewHolder(view) {
    fun bindAuthor(context: Context, author: Author, position: Int) {
        LoadImageUtils.loadAvatar(getView<ImageView>(R.id.iv_content), author.avatar)
        // Registering the child click lets the adapter's item-child click listener react to taps
        // on the follow control. position must be the data index, so headers don't shift which row
        // hides view_top_ge.
        addOnClickListener(R.id.follow_state_view)
                .setText(R.id.tv_name, author.username)
                .setText(R.id.tv_level, author.level)
                .setGone(R.id.view_top_ge, position == 0)
        getView<FollowUserView>(R.id.follow_state_view).setFollowState(FollowStateType.buildType(
                author.follow))
    }
}
