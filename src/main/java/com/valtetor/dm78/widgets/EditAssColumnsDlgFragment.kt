/*
 * Shows a bottom dialog where the user picks a column count from 1 to 4 in a horizontal list and
 * saves it. initView builds the four options and marks the one that matches the saved
 * "ASS_COLUMNS_COUNT" value. It keeps a single selection by tracking that option's index in
 * mPrePos. The confirm button writes the chosen count back to the same key, passes it to
 * mOnConfirmClickListener and closes the dialog, while cancel only closes it.
 */
package com.valtetor.dm78.widgets

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BottomDialogFragment as BaseDialog
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.decoration.LinearDecoration

class EditAssColumnsDlgFragment : BaseDialog() {

    /**
     * Index of the selected option. It starts at 0 and stays 0 when the saved value is outside
     * 1..4, so confirming without a tap saves a count of 1.
     */
    private var mPrePos: Int = 0

    private var mRecyCoumns: RecyclerView? = null

    override fun getLayout(): Int {
        return R.layout.edit_ass_dlg_frag_layout
    }

    override fun initView() {
        mRecyCoumns = mContentView.findViewById(R.id.recy_edit_columns)
        mRecyCoumns?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRecyCoumns?.addItemDecoration(
            LinearDecoration(context, LinearLayoutManager.HORIZONTAL, resources.getDimension(R.dimen.dp_8).toInt())
        )
        val editAdapter = EditColumnAdapter()
        val editAdapterData = mutableListOf(
            EditColumnBean("1 列", 1, false),
            EditColumnBean("2 列", 2, false),
            EditColumnBean("3 列", 3, false),
            EditColumnBean("4 列", 4, false)
        )
        val columnCount=DmSpUtils.sp().getInt("ASS_COLUMNS_COUNT")
        // Any saved value outside 1..4, such as a missing one, leaves every option shown
        // unselected.
        if (columnCount in 1..4) {
            for (index in editAdapterData.indices) {
                val editColumnBean = editAdapterData[index]
                if (editColumnBean.columnCount == columnCount) {
                    editColumnBean.isSelect=true
                    mPrePos = index
                    break
                }
            }
        }
        editAdapter.setNewData(editAdapterData)
        mRecyCoumns?.adapter = editAdapter
        // The old index is cleared before the new one is set, so only one option stays marked.
        // Tapping the option that is already selected leaves it selected.
        editAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[mPrePos] as EditColumnBean).isSelect = false
            (adapter.data[position] as EditColumnBean).isSelect = true
            adapter.notifyItemChanged(mPrePos)
            adapter.notifyItemChanged(position)
            mPrePos = position
        }


        mContentView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        mContentView.findViewById<View>(R.id.tv_sure).setOnClickListener {
            // The count is read from the adapter's data at mPrePos. For example, after tapping the
            // third option, 3 is saved and passed on.
            val bean=(mRecyCoumns?.adapter as EditColumnAdapter).data[mPrePos]
            DmSpUtils.sp().putInt("ASS_COLUMNS_COUNT",bean.columnCount)
            mOnConfirmClickListener?.invoke(bean.columnCount)
            dismissAllowingStateLoss()
        }
    }


    /**
     * Called with the confirmed count after it has been saved. While it is null, confirming only
     * updates the saved value.
     */
    var mOnConfirmClickListener: ((columnCount: Int) -> Unit)? = null


    class EditColumnAdapter : BaseQuickAdapter<EditColumnBean, BaseViewHolder>(R.layout.edit_ass_dlg_adapter_layout) {

        override fun convert(helper: BaseViewHolder?, item: EditColumnBean?) {
            helper?.setText(R.id.tv_item_column, item?.columnCountStr)
            // A null item is shown as unselected.
            helper?.getView<View>(R.id.tv_item_column)?.isSelected = item?.isSelect ?: false
        }
    }

    data class EditColumnBean(
        val columnCountStr: String,
        var columnCount: Int,
        var isSelect: Boolean
    )
}
