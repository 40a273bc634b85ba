/*
 * Builds the profile menu from a fixed list of five cells, each inflated into an icon-and-label
 * row inside a vertical container and tagged with its CellBean. A tap reads that tag back and
 * passes it to mOnItemClickListener, so callers tell rows apart by mType. The row of type msg also
 * gets a badge on its label, which showBadgeView turns on or off. showTargetChild shows or hides
 * rows by type by scanning the container's children. It is also called once during construction,
 * depending on whether WeChat is installed.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.WeChatUtils
import q.rorbin.badgeview.QBadgeView
import skin.support.widget.SkinCompatFrameLayout

class MineItemViewContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SkinCompatFrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Stays null until the msg row is built, and the badge methods return early while it is null.
     */
    private var mQBadgeView: QBadgeView? = null
    var mOnItemClickListener: OnMineItemClickListener? = null


    init {
        // Inflated without being attached, then added as this frame's only child. Every row is
        // placed inside it.
        val parent = LayoutInflater.from(context).inflate(R.layout.mine_item_container, this, false) as LinearLayout
        addView(parent)

        val datas = ArrayList<CellBean>()
        datas.add(CellBean(resources.getString(R.string.user_friends), "friend", R.mipmap.icon_friend))
        datas.add(CellBean(resources.getString(R.string.user_collect), "favorite", R.mipmap.icon_collect))
        datas.add(CellBean(resources.getString(R.string.user_msg), "msg", R.mipmap.icon_message))
        datas.add(CellBean(resources.getString(R.string.user_hot_comment), "hot_comment", R.mipmap.icon_hot_comment))
        datas.add(CellBean(resources.getString(R.string.user_setting), "USER_SETTING", R.mipmap.icon_user_setting))

        val size = datas.size
        (0 until size).forEach {
            val childView = LayoutInflater.from(context).inflate(R.layout.mine_item_view, parent, false) as RelativeLayout
            val data = datas[it]

            // Depends on the order in mine_item_view: child 0 is the icon and child 1 is the
            // label.
            val ivIcon = childView.getChildAt(0) as ImageView
            if (data.mLeftIconId != null) ivIcon.setImageResource(data.mLeftIconId!!)

            val tvText = childView.getChildAt(1) as TextView
            tvText.text = data.mText

            // onClick and showTargetChild both read this tag back and cast it to CellBean, so
            // every row must carry one.
            childView.tag = data
            childView.setOnClickListener(this)
            if (data.mType == "msg") {
                mQBadgeView = QBadgeView(context)
                mQBadgeView?.bindTarget(tvText)?.setBadgeGravity(Gravity.END or Gravity.TOP)
            }

            parent.addView(childView)
        }

        if (WeChatUtils.isWeChatAppInstalled(context)) {
            showTargetChild("PLAY_EGG_MARKET", true)
        } else {
            showTargetChild("PLAY_EGG_MARKET", false)
        }
    }


    override fun onClick(v: View) {
        val data = v.tag as CellBean
        mOnItemClickListener?.let {
            it.onItemClick(data)
        }
    }

    fun showBadgeView(show: Boolean) {

        if (show) {
            if (mQBadgeView == null) return
            // -1 shows a badge with no count, and 0 in the other branch clears it.
            mQBadgeView!!.setBadgeNumber(-1)
        } else {
            if (mQBadgeView == null) return
            mQBadgeView!!.setBadgeNumber(0)
        }
    }

    /**
     * Matches on mType, so showTargetChild("msg", false) sets the message row to GONE. A type that
     * no row has changes nothing.
     */
    fun showTargetChild(type: String, isVisible: Boolean) {
        for (i in 0 until this.findViewById<LinearLayout>(R.id.ll_root).childCount) {
            val childAt = this.findViewById<LinearLayout>(R.id.ll_root).getChildAt(i)
            val data = childAt.tag as CellBean
            if (type == data.mType) {
                if (isVisible) childAt.visibility = View.VISIBLE else childAt.visibility = View.GONE
            }
        }
    }


    class CellBean(
            var mText: String?,
            var mType: String?,
            var mLeftIconId: Int?
    )

    interface OnMineItemClickListener {
        fun onItemClick(cellBean: CellBean)
    }
}
