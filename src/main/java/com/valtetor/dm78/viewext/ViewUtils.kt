package com.valtetor.dm78.viewext

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.mine.setting.security.view.RealNameActivity
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.widgets.dlgfragment.RealNameForVipDialogFragment

/**
 * View helpers of the membership screen: showing and hiding views, the member's head background,
 * and the real-name verification a membership needs.
 */
object ViewUtils {

    @JvmStatic
    fun visible(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun gone(view: View?) {
        view?.visibility = View.GONE
    }

    /**
     * A verified user goes on at once (onVerified). Otherwise the membership real-name prompt
     * shows: confirming opens the verification screen for a result under requestCode (it closes
     * itself once verified), cancelling calls onCancel.
     */
    @JvmStatic
    fun startRealNameVerify(
        activity: AppCompatActivity,
        onVerified: () -> Unit,
        onCancel: () -> Unit,
        requestCode: Int
    ) {
        if (JudgeUtils.judgeRealName()) {
            onVerified()
            return
        }
        RealNameForVipDialogFragment()
            .setOnCancel(onCancel)
            .setOnConfirm {
                val intent = Intent(activity, RealNameActivity::class.java)
                intent.putExtra(RealNameActivity.EXTRA_FINISH_AFTER_SUCCESS, true)
                activity.startActivityForResult(intent, requestCode)
            }
            .showDialogFragment(activity)
    }

    /** The head background: the member's gold one, or the plain one. */
    @JvmStatic
    fun setVipHeadBg(view: ImageView, isVip: Boolean) {
        view.setImageResource(if (isVip) R.drawable.bg_vip_head_member else R.drawable.bg_vip_head_normal)
    }
}
