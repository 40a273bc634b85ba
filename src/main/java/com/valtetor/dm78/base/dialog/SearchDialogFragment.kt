/*
 * Bottom dialog for searching, with a text input and a refresh layout. initView, called by the
 * base in onViewCreated, finds the views in mContentView, sends each keyword from a debounced text
 * listener to the subclass's onEtSearch, and closes the dialog from the back arrow. Subclasses
 * report a picked FlowBean and tag through mOnItemSelectListener.
 */
package com.valtetor.dm78.base.dialog

import android.view.View
import android.widget.EditText
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.FlowBean
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.widgets.EasyRefreshLayout

/**
 * 搜索弹窗
 */
abstract class SearchDialogFragment : BottomDialogFragment() {

    protected var mEtInputView : EditText? = null

    protected var mRefreshLayout: EasyRefreshLayout? = null

    /**
     * 回调 选中item
     */
    var mOnItemSelectListener : ((item : FlowBean, tag : String) -> Unit)? = null

    /**
     * This layout must contain btn_back_arrow, because that lookup is dereferenced without a null
     * check.
     */
    override fun getLayout(): Int = R.layout.layout_select_topic_single_item_dlg_frag

    override fun initView() {
        mRefreshLayout = mContentView.findViewById(R.id.easy_refresh_layout)
        initEtInputView()
        initFinishView()
    }

    /**
     * 初始化输入框
     */
    private fun initEtInputView() {
        val etView = mContentView.findViewById<EditText>(R.id.et_input_view)
        mEtInputView = etView
        // Each keyword the listener delivers goes to the subclass's onEtSearch.
        ViewUtils2.addDebouncedTextListener(etView) {
            onEtSearch(it)
        }
    }

    /**
     * 搜索事件
     */
    abstract fun onEtSearch(keyword: String)

    /**
     * 初始化完成按钮
     */
    private fun initFinishView() {
        mContentView.findViewById<View>(R.id.btn_back_arrow).setOnClickListener {
            dismissDialog()
        }
    }

    /**
     * 关闭弹窗
     */
    protected fun dismissDialog() {
        // The keyboard is closed before dismissing so it does not stay open after the dialog is
        // gone.
        KeybordUtil.closeKeybordByEt(mEtInputView)
        dismissAllowingStateLoss()
    }
}
