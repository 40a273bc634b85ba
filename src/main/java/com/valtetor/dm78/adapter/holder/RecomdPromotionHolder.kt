/*
 * Fills a promotion row that has four image-and-title slots from the bean's list. Items past the
 * fourth are ignored. Each slot's parent ConstraintLayout is tagged with its index and registered
 * for child clicks, so the click handler can read which slot was tapped from the tag.
 */
package com.valtetor.dm78.adapter.holder

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.RecomdPromotionWrapBean
import com.valtetor.dm78.utils.LoadImageUtils

class RecomdPromotionHolder(view: View): BaseViewHolder(view){
    private val ivContentIds = arrayOf(R.id.iv_content_1, R.id.iv_content_2, R.id.iv_content_3, R.id.iv_content_4)
    private val titleIds = arrayOf(R.id.tv_title_1, R.id.tv_title_2, R.id.tv_title_3, R.id.tv_title_4)

    fun bind(bean: RecomdPromotionWrapBean) {
        bean.promotionList?.apply {
            this.forEachIndexed { index, innerBean ->
                if (index in ivContentIds.indices) {
                    LoadImageUtils.loadImage(getView(ivContentIds[index]), innerBean.cover)
                }
                if (index in titleIds.indices) {
                    setText(titleIds[index], innerBean.title)
                }
            }
        }
        // This runs over all four slots even when promotionList is null, so every slot gets its
        // tag, visibility and click registration.
        ivContentIds.forEachIndexed { index, i ->
            getView<ImageView>(i).parent.let {
                (it as ConstraintLayout).tag = index
                // With 2 items, slots 0 and 1 are VISIBLE and slots 2 and 3 INVISIBLE, which keeps
                // their layout space. A null list hides all four.
                it.visibility = if (index < (bean.promotionList?.size ?: 0)) View.VISIBLE else View.INVISIBLE
                addOnClickListener(it.id)
            }
        }
    }
}
