/*
 * Provides a test screen whose buttons exercise app features. One button requests permissions and
 * then offers a camera or gallery pick with crop, and the result comes back to onTakeResult, which
 * logs the first image's path. Three buttons write the global store-domain state in Constants and
 * toast the resulting domain. Others fire a channel statistics call, open a bundled HTML page, or
 * open an article with fixed arguments. Most click handlers are stateless singleton listener
 * classes held in companion objects, and they share state only through Constants.
 */
package com.valtetor.dm78.ui.mine.setting.about.view

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.domain.GachaStoreDomainState
import com.valtetor.dm78.ui.base.TakePhotoActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.MaterialDialogUtils
import com.dm78.takephoto.model.TResult
import com.dm78.takephoto.model.TakePhotoOptions

class TestApp2Activity : TakePhotoActivity() {

    override fun onTakeResult(result: TResult) {
        super.onTakeResult(result)
        // Only the first image's original path is logged, whichever of the two pick paths produced
        // the result.
        val imgOriginPath = result.images[0].originalPath
        TLog.d(tag, "TResult : ${result}imgOriginPath : $imgOriginPath")
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_test_app2;
    }

    override fun initViews() {
        super.initViews()

        findViewById<ImageView>(R.id.iv_return).setOnClickListener(TestAppCloseListener.instance)

        findViewById<Button>(R.id.btn_open_camera).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The picker list is shown only from the success callback, so neither camera nor
                // gallery can be reached without the permissions; on failure the user only gets a
                // toast.
                PermissionPageUtils.requestTotalPermission(this@TestApp2Activity, object : PermissionPageUtils.OnPermissionSuccessListener {
                    override fun onGetPermissionSuccess() {

                        // CancelDialogListener is passed as the cancel callback, so dismissing the
                        // list without a choice shows a toast instead of silently closing.
                        MaterialDialogUtils.get().showSelectCameraList(this@TestApp2Activity, resources.getString(R.string.select_pic), object : MaterialDialog.ListCallback{
                            override fun onSelection(dialog: MaterialDialog?, itemView: View?, position: Int, text: CharSequence?) {
                                // 根据选择的列表项调用不同的取图方式
                                when (position) {
                                    // Position 0 is the camera and 1 is the gallery. Both use the
                                    // same output URI and crop options from TakePhotoOptions, and
                                    // any other position does nothing.
                                    0 -> ensureTakePhoto().takeFromCamera(TakePhotoOptions.getOutputUri(), TakePhotoOptions.getCropOptions())
                                    1 -> ensureTakePhoto().pickFromGalleryWithCrop(TakePhotoOptions.getOutputUri(), TakePhotoOptions.getCropOptions())
                                }
                            }
                        }, CancelDialogListener.instance)
                    }

                    override fun onGetPermissionFailed() {
                        ToastUtil.showShortToast(getString(R.string.permission_get_failed))
                    }
                })
            }
        })

        // 测试 offline 模式 Gacha Store 域名
        findViewById<Button>(R.id.btn_switch_gacha_store_url_offline).setOnClickListener(OfflineDomainListener.instance)

        // 测试 stage 模式 Gacha Store 域名
        findViewById<Button>(R.id.btn_switch_gacha_store_url_stage).setOnClickListener(StageDomainListener.instance)

        // 测试 online 模式 Gacha Store 域名
        findViewById<Button>(R.id.btn_switch_gacha_store_url_online).setOnClickListener(OnlineDomainListener.instance)

        // 测试 渠道商 的统计数据
        findViewById<Button>(R.id.btn_test_default_channel_statistics).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                StatisticsUtils.trackChannelSimple(applicationContext)
            }
        })


        // 测试 直接跳转到 web 界面
        findViewById<Button>(R.id.btn_test_go_store_direct_buy).setOnClickListener(WebPageListener.instance)


        // 测试 直接跳转到文章界面
        findViewById<Button>(R.id.btn_test_go_store_direct_buy2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Calls DIntent.article with fixed literal arguments, so every click targets the
                // same item.
                DIntent.article(this@TestApp2Activity, 727183, 1, "", -1)
            }
        })
    }


    /**
     * Like the other nested listeners here, it is stateless and shared through its companion
     * object by every instance of this activity.
     */
    class TestAppCloseListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }

        companion object {
            val instance: TestAppCloseListener = TestAppCloseListener()
        }
    }

    /**
     * Reacts only to cancellation, not to a list selection, and the same instance serves every
     * dialog shown from this screen.
     */
    class CancelDialogListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {
            ToastUtil.showShortToast("取消了 Dialog")
        }

        companion object {
            val instance: CancelDialogListener = CancelDialogListener()
        }

    }


    class OfflineDomainListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The state is written to a global in Constants, so the choice outlasts this screen.
            // The toast reads getStoreDomain() after the assignment, so it reports the value for
            // the newly set state.
            Constants.CUR_STORE_STATE = GachaStoreDomainState.OFFLINE
            ToastUtil.showShortToast("当前 gacha store 域名为:"+Constants.getStoreDomain())
        }

        companion object {
            val instance: OfflineDomainListener = OfflineDomainListener()
        }
    }

    class StageDomainListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Constants.CUR_STORE_STATE = GachaStoreDomainState.STAGE
            ToastUtil.showShortToast("当前 gacha store 域名为:"+Constants.getStoreDomain())
        }

        companion object {
            val instance: StageDomainListener = StageDomainListener()
        }
    }

    class OnlineDomainListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Constants.CUR_STORE_STATE = GachaStoreDomainState.ONLINE
            ToastUtil.showShortToast("当前 gacha store 域名为:"+Constants.getStoreDomain())
        }

        companion object {
            val instance: OnlineDomainListener = OnlineDomainListener()
        }
    }


    class WebPageListener : View.OnClickListener {
        override fun onClick(v: View) {
            DIntent.showWebActivity(v.context, "file:///android_asset/test.html", "测试界面")
        }

        companion object {
            val instance: WebPageListener = WebPageListener()
        }
    }
}
