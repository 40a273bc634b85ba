/*
 * Bottom dialog for picking a star score. The star view reports each tap into mCurScore, and the
 * commit button passes that score to mOnCommitBtnClickListener before dismissing.
 */
package com.valtetor.dm78.widgets

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BottomDialogFragment

/*
* 评分dialog */
class GoScoreDialogFragment : BottomDialogFragment() {

    var mOnCommitBtnClickListener: ((score: Int) -> Unit)? = null // commit按钮点击事件函数变量
    /**
     * Starts at 0 and holds the most recent star tap. A value assigned before the view is built is
     * shown by initView.
     */
    var mCurScore = 0

    override fun getLayout(): Int {
        return R.layout.layout_info_detail_go_score
    }

    /**
     * The star listener is set before setCurScore, and the close button dismisses without calling
     * the commit callback.
     */
    override fun initView() {
        // 设置关闭按钮点击事件
        mContentView.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // 设置中间打分状态的点击监听
        mContentView.findViewById<GoScoreStarView>(R.id.go_score_star_view).mOnClickStarListener = {
            mCurScore = it
        }
        // 更新点击了几个星星状态
        mContentView.findViewById<GoScoreStarView>(R.id.go_score_star_view).setCurScore(mCurScore)
        // 设置最下边提交按钮的监听
        mContentView.findViewById<View>(R.id.tv_commit).setOnClickListener {
            // 回调当前分数
            mOnCommitBtnClickListener?.invoke(mCurScore)
            // The callback runs before dismissal; if no listener is set, the dialog simply closes.
            dismissAllowingStateLoss()
        }
    }
}
