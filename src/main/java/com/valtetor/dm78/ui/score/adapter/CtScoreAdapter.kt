/*
 * Shows scored comment items, each with a rounded cover, a name, a fixed string-resource label in
 * tv_date, and the score drawn in a custom font.
 */
package com.valtetor.dm78.ui.score.adapter

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CtScoreBean
import com.valtetor.dm78.utils.LoadImageUtils
import android.widget.ImageView
import android.widget.TextView

class CtScoreAdapter :
        BaseQuickAdapter<CtScoreBean.Data.InnerBean, BaseViewHolder>(R.layout.item_ct_comment_score) {
    /**
     * Created once, on the first convert call, then reused for every row this adapter binds.
     */
    private var tf: Typeface? = null
    override fun convert(helper: BaseViewHolder, item: CtScoreBean.Data.InnerBean?) {
        if (tf == null) {
            tf = Typeface.createFromAsset(mContext.assets, "fonts/Oswald-Demi-BoldItalic.ttf")
        }
        item?.also {
            // Hides view_top_ge for the first data row, not counting headers.
            helper.setGone(R.id.view_top_ge, helper.layoutPosition - headerLayoutCount == 0)
            LoadImageUtils.loadRoundImage(helper.getView<ImageView>(R.id.iv_content),
                    it.cover ?: "")
            helper.setText(R.id.tv_comment_ct, it.name)
                    .setText(R.id.tv_date, mContext.resources.getString(R.string.mine_score2))
                    .setText(R.id.tv_score, it.score.toString())
            helper.getView<TextView>(R.id.tv_score).typeface = tf

        }
    }
}
