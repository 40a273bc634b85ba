/*
 * Shows recommended boards as a two-column grid with divider spacing and a night-aware background.
 * Construction applies the skin, but the divider is only attached once setBoardListData has
 * installed an adapter. After that, each skin change or data update swaps the divider for a fresh
 * one with the current color. Tapping a cell opens the board topic detail for that item's id and
 * type.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommunityHomeResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration

import kotlinx.android.synthetic.main.layout_comu_tab_find_board_list.view.*

import skin.support.widget.SkinCompatSupportable

class ComuFindBoardListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkinCompatSupportable {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_comu_tab_find_board_list, this, true)
        applySkin()
    }

    override fun applySkin() {
        // Picks the night-skin variant of the background through Utils; applySkin is the
        // SkinCompatSupportable callback, so this reruns on skin changes.
        con_board_list_recy_container.setBackgroundDrawable(
            resources.getDrawable(Utils.getNightSkinDrawableId(R.drawable.bg_board_list)))
        addItemDecoration()
    }

    fun setBoardListData(data: MutableList<CommunityHomeResponseBean.Data.Recommends>?) {
        recy_content.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        // A new adapter and grid manager are built on every call, so the previous list is replaced
        // rather than updated in place.
        recy_content.adapter = BoarderListInnerAdapter().apply {
            setNewData(data)
            setOnItemClickListener { adapter, view, position ->
                DIntent.showBoardTopicDetailActivity(
                    view.context,
                    (adapter as BoarderListInnerAdapter).getItem(position)?.id,
                    PageType.buildPageType(
                        (adapter.getItem(position)?.type)
                    )
                )
            }
        }
        addItemDecoration()
    }

    private fun addItemDecoration() {
        if (recy_content.adapter != null) {
            // Removes the earlier divider so repeated calls from applySkin and setBoardListData do
            // not stack spacing; only index 0 is removed, so the code relies on this being the
            // only decoration.
            if (recy_content.itemDecorationCount != 0) {
                recy_content.removeItemDecorationAt(0)
            }
            recy_content.addItemDecoration(
                GridDividerItemDecoration(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_12),
                    Utils.getDecorationColor(context)
                )
            )
        }
    }

    class BoarderListInnerAdapter :
        BaseQuickAdapter<CommunityHomeResponseBean.Data.Recommends, BaseViewHolder>(R.layout.item_board_list) {
        override fun convert(helper: BaseViewHolder?, item: CommunityHomeResponseBean.Data.Recommends?) {
            helper?.setText(R.id.name, item?.name)
        }
    }
}
