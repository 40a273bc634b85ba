/*
 * Builds one row of a "mine" tab menu. The constructor inflates a fixed layout into this frame.
 * setItemType then picks the left icon and label text for the given MineItemType and records that
 * type, which callers can read back through itemType. Rows are set up by chaining, because
 * setItemType returns the view itself.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.MineItemType

class TabMineItemView
/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so both layout inflation
 * and code can create this view.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Null until setItemType is first called, so itemType reads null for a row that was never set
    // up.
    private var mCurType: MineItemType? = null

    init {
        // Inflating with attachToRoot true adds the layout's views as children of this frame,
        // which is why later findViewById calls on this view find the icon and the label.
        LayoutInflater.from(context).inflate(R.layout.layout_tab_mine_item, this, true)
    }

    val itemType: MineItemType? get() = mCurType

    // Each branch looks the two child views up again by id and overwrites both, so a second call
    // with another type fully replaces the earlier icon and text.
    fun setItemType(curItemType: MineItemType): TabMineItemView {
        mCurType = curItemType
        when (curItemType) {
            MineItemType.TYPE_POINT -> {
                findViewById<SkinRevertImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.dm_icon_point_mine_item)
                findViewById<TextView>(R.id.tv_msg).text = "积分"
            }
            MineItemType.TYPE_WANT_GET -> {
                findViewById<SkinRevertImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.icon_want_get)
                findViewById<TextView>(R.id.tv_msg).text = "想入"
            }
            MineItemType.TYPE_ALREADY_GET -> {
                findViewById<SkinRevertImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.icon_already_get)
                findViewById<TextView>(R.id.tv_msg).text = "已入"
            }
            MineItemType.TYPE_COLLECT -> {
                findViewById<SkinRevertImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.icon_collect2)
                findViewById<TextView>(R.id.tv_msg).text = "收藏"
            }
            MineItemType.TYPE_CT_COMMENT -> {
                findViewById<SkinRevertImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.icon_ct_comment2)
                findViewById<TextView>(R.id.tv_msg).text = "词条评论"
            }
            MineItemType.TYPE_CT_SCORE -> {
                findViewById<SkinRevertImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.icon_ct_score)
                findViewById<TextView>(R.id.tv_msg).text = "词条评分"
            }
            MineItemType.TYPE_SETTING -> {
                findViewById<SkinRevertImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.icon_setting)
                findViewById<TextView>(R.id.tv_msg).text = "设置"
            }
            MineItemType.TYPE_FEED_BACK -> {
                findViewById<SkinRevertImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.icon_feedback)
                findViewById<TextView>(R.id.tv_msg).text = "意见反馈"
            }
        }
        return this
    }

}
