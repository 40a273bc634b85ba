/*
 * Bottom dialog that shows the first prize from a point exchange result, with its image and name,
 * and a button that closes it.
 */
package com.valtetor.dm78.widgets.dlgfragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BottomDialogFragment
import com.valtetor.dm78.bean.PointExResBean
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.LoadImageUtils

class PointExResultDlgFragment: BottomDialogFragment() {
    override fun getLayout(): Int {
        return R.layout.layout_dlg_frag_point_ex_result
    }

    private var mPointExResDataBean:PointExResBean.Data? = null

    override fun initView()
    {
        ViewUtils2.findView<View>(mContentView,R.id.tv_happy_accept).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Without data or prizes, the image and message keep their layout defaults; a null
        // prize_image skips only the image load.
        mPointExResDataBean?.let {
            it.prizes?.firstOrNull()?.let { it1 ->
                it1.prize_image?.let { img ->
                    LoadImageUtils.loadImage(ViewUtils2.findView(mContentView,R.id.iv_point_ex_result) as ImageView,
                        img)
                }
                (ViewUtils2.findView(mContentView,R.id.tv_reward_msg) as TextView).text = it1.prize_name
            }
        }

    }


    /**
     * The data is read only once in initView, so it must be set before the view is built; the
     * method returns this so the call can be chained.
     */
    fun setData(pointExResDataBean:PointExResBean.Data?):PointExResultDlgFragment
    {
        mPointExResDataBean = pointExResDataBean
        return this
    }
}
