/*
 * Shows a bottom dialog that hosts a CommunityInnerBoardFragment in select mode and passes on the
 * board the user taps. The background container and close icon only dismiss. A board tap calls
 * this dialog's mOnBoardItemBtnClickListener and then dismisses.
 */
package com.valtetor.dm78.widgets.dlgfragment

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.HomeConfigBean.Data.Board.InnerBoardBean
import com.valtetor.dm78.base.dialog.BottomDialogFragment
import com.valtetor.dm78.ui.community.view.fragment.CommunityInnerBoardFragment
import com.valtetor.dm78.utils.FragmentUtils

/**
 * 选择版块 弹窗
 */
class PublishSelectBoardDlgFragment:BottomDialogFragment() {

    // 版块selectMode=true的item点击
    var mOnBoardItemBtnClickListener: ((InnerBoardBean) -> Unit)? = null

    override fun getLayout(): Int {
        return R.layout.layout_select_board_dlg_frag
    }

    override fun initView() {
        // 隐藏。
        mContentView.findViewById<View>(R.id.fl_bottom_container).setOnClickListener {
            dismissAllowingStateLoss()
        }
        mContentView.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }

        FragmentUtils.initFragment(childFragmentManager, R.id.fl_content, CommunityInnerBoardFragment().apply {
            setSelectMode(true)
            // Inside apply, the bare name refers to the child fragment's listener. The labelled
            // reference reaches this dialog's own listener, which is only read at tap time, so it
            // may be set after initView.
            mOnBoardItemBtnClickListener = {
                this@PublishSelectBoardDlgFragment.mOnBoardItemBtnClickListener?.invoke(it)
                this@PublishSelectBoardDlgFragment.dismissAllowingStateLoss()
            }
        })
    }

}
