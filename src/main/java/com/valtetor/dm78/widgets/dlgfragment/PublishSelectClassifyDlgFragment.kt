/*
 * Shows a bottom dialog that lists the thread types of one board and reports the one chosen. The
 * caller sets mClassifyData and the selection callback before the view is built. initView then
 * fills a vertical RecyclerView through SelectClassifyAdapter. Tapping a row passes that
 * ThreadTypes to the callback and dismisses. Tapping the background container or the close icon
 * dismisses without calling back.
 */
package com.valtetor.dm78.widgets.dlgfragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.HomeConfigBean.Data.Board.InnerBoardBean
import com.valtetor.dm78.bean.HomeConfigBean.Data.Board.InnerBoardBean.ThreadTypes
import com.valtetor.dm78.base.dialog.BottomDialogFragment

/**
 * 选择分类 弹窗
 */
class PublishSelectClassifyDlgFragment:BottomDialogFragment() {

    /**
     * Read only once, when initView hands it to the adapter; assigning it later does not change
     * the shown list.
     */
    var mClassifyData: List<ThreadTypes>? = null // 该版块下的 分类数据
    // 选择分类后，的回调
    var mOnClassifyItemBtnClickListener: ((ThreadTypes) -> Unit)? = null

    override fun getLayout(): Int {
        return R.layout.layout_select_classify_dlg_frag
    }

    override fun initView() {
        // 隐藏。
        mContentView.findViewById<View>(R.id.fl_bottom_container).setOnClickListener {
            dismissAllowingStateLoss()
        }
        mContentView.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }

        mContentView.findViewById<RecyclerView>(R.id.recy_classify).apply {
            layoutManager = LinearLayoutManager(this@PublishSelectClassifyDlgFragment.context, RecyclerView.VERTICAL, false)
            val adapter = SelectClassifyAdapter()
            adapter.setOnItemClickListener { baseQuickAdapter, _, i ->
                val item = adapter.getItem(i)
                // BaseQuickAdapter.getItem returns null for a position outside its data. In that
                // case no callback fires, but the dialog still closes.
                item?.let { mOnClassifyItemBtnClickListener?.invoke(it) }
                dismissAllowingStateLoss()
            }
            adapter.setNewData(mClassifyData)
            setAdapter(adapter)
        }

    }


    class SelectClassifyAdapter: BaseQuickAdapter<InnerBoardBean.ThreadTypes, BaseViewHolder>(R.layout.item_select_classify) {
        override fun convert(baseViewHolder: BaseViewHolder?, item: InnerBoardBean.ThreadTypes?) {
            baseViewHolder?.itemView.run {
                // The row layout's root view is used directly as the label, so it has to be a
                // TextView for this cast to succeed.
                this as TextView
                text = item?.type_name
            }
        }

    }
}
