/*
 * A header that shows the user's point balance above a four-column grid of prizes. setData writes
 * the formatted balance, colors the number in it, and hands the prize list to the inner adapter.
 * The adapter binds each prize's image, name and cost or exchanged label. Tapping a grid item
 * passes that prize to the exchange listener when one is set.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PointRewardResBean
import com.valtetor.dm78.utils.DmSpannableStringBuilder
import com.valtetor.dm78.utils.LoadImageUtils

import kotlinx.android.synthetic.main.layout_point_ex_header_view.view.*

class PointExHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Created in init and fed by setData.
    private var mPointExHeaderAdapter: PointExHeaderAdapter? = null
    private var mOnGoExchangeListener: ((PointRewardResBean.Data.Prize) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_point_ex_header_view, this, true)
        // 初始化
        recy_point_list.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        mPointExHeaderAdapter = PointExHeaderAdapter()
        recy_point_list.adapter = mPointExHeaderAdapter
        // The generic adapter argument is cast back so getItem returns a Prize; with no listener
        // set, taps do nothing.
        mPointExHeaderAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            mOnGoExchangeListener?.invoke((adapter as PointExHeaderAdapter).getItem(position))
        }
    }

    class PointExHeaderAdapter : BaseQuickAdapter<PointRewardResBean.Data.Prize, BaseViewHolder>(
        R.layout.item_point_ex_header
    ) {

        override fun convert(helper: BaseViewHolder, item: PointRewardResBean.Data.Prize) {
            LoadImageUtils.loadImage(helper.getView<ImageView>(R.id.iv_detail), item.prize_image)
            helper.setText(R.id.tv_point_msg_head, item.prize_name)
            // Exchanged prizes show a fixed string; otherwise the cost is shown, so 50 credits
            // becomes "50积分".
            helper.setText(
                R.id.tv_point_cost,
                if (item.isExchanged) {
                    mContext.getString(R.string.already_exchanged)
                } else {
                    item.cost_credits.toString() + "积分"
                }
            )
            // Marks exchanged prizes through the view's selected state so their cost text can be
            // styled differently.
            helper.getView<TextView>(R.id.tv_point_cost).isSelected = item.isExchanged
        }
    }

    fun setData(rewardData: PointRewardResBean.Data) {
        // The credits are formatted into the placeholder string, and that same credits text, for
        // example "120", is the target given to setSpan for the highlight color.
        tv_mine_point.text = DmSpannableStringBuilder(
            String.format(
                context.getString(R.string.mine_point_place_holder),
                rewardData.credits
            )
        )
            .setSpan(
                ForegroundColorSpan(resources.getColor(R.color.txt_color_signin_point_exchange)),
                rewardData.credits.toString()
            )
            .build()
        // setNewData replaces the whole grid with the new prize list.
        mPointExHeaderAdapter?.setNewData(rewardData.prizes)
    }

    fun getMOnGoExchangeListener(): ((PointRewardResBean.Data.Prize) -> Unit)? {
        return mOnGoExchangeListener
    }

    fun setMOnGoExchangeListener(mOnGoExchangeListener: ((PointRewardResBean.Data.Prize) -> Unit)?) {
        this.mOnGoExchangeListener = mOnGoExchangeListener
    }
}
