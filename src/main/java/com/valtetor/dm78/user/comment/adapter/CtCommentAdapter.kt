/*
 * Fills comment rows with a rounded cover image, a name and a message whose text is converted by
 * EmojiUtils, and shows the top divider only on the first data row. A null item is left unbound,
 * so a recycled row keeps its earlier contents.
 */
package com.valtetor.dm78.user.comment.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CtCommentBean
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.LoadImageUtils
import android.widget.ImageView

class CtCommentAdapter: BaseQuickAdapter<CtCommentBean.Data.InnerBean, BaseViewHolder>(R.layout.item_ct_comment_score) {

    override fun convert(helper: BaseViewHolder, item: CtCommentBean.Data.InnerBean?) {
        if (item != null) {
            helper.apply {
                // top divider only on the first item after the headers
                setGone(R.id.view_top_ge, layoutPosition - headerLayoutCount  == 0)
                // A null cover is passed as an empty string rather than skipped.
                LoadImageUtils.loadRoundImage(getView<ImageView>(R.id.iv_content), item.cover ?: "")
                setText(R.id.tv_name, item.name)
                setText(R.id.tv_desc, EmojiUtils.transStr2Emoji(mContext, item.message))
            }
        }
    }
}
