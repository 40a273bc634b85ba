/*
 * Shows a fixed group scan-code image on a screen with a yellow status bar, and lets the user
 * share it to WeChat friends or Moments. Both share buttons use one ShareUtils instance and the
 * ShareBean that getShareBean builds once. The share callbacks only show a toast for completion or
 * error.
 */
package com.valtetor.dm78.ui.post.view.activity

import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ShareBean
import com.valtetor.dm78.ui.base.BaseShareActivity
import com.valtetor.dm78.utils.BitmapUtils
import com.valtetor.dm78.utils.ShareContract
import com.valtetor.dm78.utils.ShareUtils
import com.valtetor.dm78.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_surprise_egg.*

class SurpriseEggActivity:BaseShareActivity(), ShareContract.IView {

    override fun getLayoutRes(): Int {
        return R.layout.activity_surprise_egg
    }

    override fun getStatusBarColorRes(): Int? = R.color.dm_color_yellow

    override fun initViews() {
        super.initViews()
        tv_title.text = resources.getString(R.string.group_scan_code)
        iv_scancode.setImageResource(R.mipmap.mitu_group)
        val shareUtils = ShareUtils(this)
        iv_weichat.setOnClickListener {
            // If no bean can be built, the tap does nothing.
            getShareBean()?.let{
                shareUtils.share(Wechat.NAME,it)
            }
        }
        iv_moment.setOnClickListener {
            getShareBean()?.let{
                shareUtils.share(WechatMoments.NAME,it)
            }
        }
    }

    private var shareBean: ShareBean? = null

    // The first call takes a snapshot of con_content as a bitmap, saves it to the file
    // "surprise_egg_temp" and caches the resulting bean. Later calls reuse that bean, so shares
    // show the view as it looked at the first share.
    fun getShareBean():ShareBean?{
        if (shareBean==null){
            val bitmap = BitmapUtils.getViewImageCache(con_content)
            val path = BitmapUtils.saveBmpToFile(applicationContext,bitmap,"surprise_egg_temp")
            shareBean = ShareBean.createSimpleImgShareBean(path)
        }
        return shareBean
    }

    override fun onShareCancel() {
    }

    override fun onShareComplete() {
        ToastUtil.showShortToast(resources.getString(R.string.share_success))
    }

    override fun onShareError() {
        ToastUtil.showShortToast(resources.getString(R.string.share_error))
    }
}
