/*
 * Hosts a horizontal RecyclerView of activities inside one row of an outer list. The inner adapter
 * is built once per holder and wired to the RecyclerView in init, so bind only swaps its data. An
 * inner item click goes to JudgeUtils.judgeJumpType, while tv_see_more is registered as a child
 * click on the outer adapter.
 */
package com.valtetor.dm78.adapter.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.RecomdActivityWrapBean
import com.valtetor.dm78.bean.RecomdBean
import com.valtetor.dm78.home.adapter.RecomdActivityAdapter
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.decoration.LinearDecoration

class RecomdActivityHolder(view: View): BaseViewHolder(view){
    private val activityAdapter: RecomdActivityAdapter = RecomdActivityAdapter().apply {
        this.setOnItemClickListener(ActivityClickListener)
    }
    /**
     * As an object it is one instance shared by every holder. It holds no state and reads the item
     * from whichever adapter calls it.
     */
    object ActivityClickListener: BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            (adapter.getItem(i) as RecomdBean.Data.Activity).apply {
                JudgeUtils.judgeJumpType(link_type, link, tid, view.context, view.context.getString(R.string.main_page_activity))
            }
        }
    }
    /**
     * Property initialisers and init blocks run in declaration order, so activityAdapter already
     * exists here.
     */
    init {
        getView<View>(R.id.recy_activity).apply {
            this as RecyclerView
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            // Item spacing is dp_8, truncated to whole pixels by toInt.
            addItemDecoration(LinearDecoration(view.context, RecyclerView.HORIZONTAL,
                view.context.resources.getDimension(R.dimen.dp_8).toInt()))
            adapter = activityAdapter
        }
        addOnClickListener(R.id.tv_see_more)
    }
    fun bind(bean: RecomdActivityWrapBean) {
        // setNewData replaces the whole inner list, so a recycled holder shows no items from its
        // previous bean.
        activityAdapter?.setNewData(bean.activityList)
    }
}
