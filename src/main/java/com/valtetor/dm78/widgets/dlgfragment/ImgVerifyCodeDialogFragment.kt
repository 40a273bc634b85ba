/*
 * Bottom dialog that asks for an image verification code. initView looks up its views, asks the
 * listener for a first image and sends close, confirm and image clicks to onClick. The image
 * arrives through showImgVerifyCode, which keeps the bean and decodes its Base64 graph into the
 * ImageView. Confirm hands the typed code and the bean's code back to the listener.
 */
package com.valtetor.dm78.widgets.dlgfragment

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BottomDialogFragment
import com.valtetor.dm78.bean.ImgVerifyCodeBean
import com.valtetor.dm78.utils.Base64Utils
import com.valtetor.dm78.utils.ToastUtil

class ImgVerifyCodeDialogFragment : BottomDialogFragment(),View.OnClickListener
{

    internal var mTvTitle: TextView? = null
    internal var mIvVertifyCode: ImageView? = null
    internal var mEtVertifyCode: EditText? = null
    private var mDataBean:ImgVerifyCodeBean.DataBean? = null

    override fun getLayout(): Int {
        return R.layout.img_vertify_code_layout
    }

    override fun initView() {
        mTvTitle = mContentView?.findViewById(R.id.tv_title)
        mIvVertifyCode = mContentView?.findViewById(R.id.iv_vertify_code)
        mEtVertifyCode = mContentView?.findViewById(R.id.et_verify_code)

        // The first image is requested only if mOnImgVerCodeDlgSelectListener is set before the
        // view is built; otherwise no image is asked for until the user taps the image.
        mOnImgVerCodeDlgSelectListener?.onChangeImageVerCodeClick()

        mContentView.findViewById<View>(R.id.iv_close)?.setOnClickListener(this)

        mContentView.findViewById<View>(R.id.tv_ok)?.setOnClickListener(this)

        mIvVertifyCode?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when(view.id)
        {
            R.id.iv_close -> dismissAllowingStateLoss()
            R.id.iv_vertify_code -> {
                mOnImgVerCodeDlgSelectListener?.run{onChangeImageVerCodeClick()}
            }
            R.id.tv_ok->{
                val strImgVerCode = mEtVertifyCode?.text.toString().trim()
                // Input that is empty after trimming shows a toast and returns without calling the
                // listener.
                if (TextUtils.isEmpty(strImgVerCode)) {
                    ToastUtil.showShortToast(resources.getString(R.string.please_input_img_vertify_code))
                    return
                }
                // responseImgCode is the code of the last bean passed to showImgVerifyCode, or
                // null if none has arrived yet.
                mOnImgVerCodeDlgSelectListener?.run{onImgVerifyCodeDlgFragOkSelect(strImgVerCode,mDataBean?.code)}
            }

        }
    }

    fun showImgVerifyCode( dataBean:ImgVerifyCodeBean.DataBean?)
    {
        mDataBean = dataBean
        // A null bean or an empty graph still replaces mDataBean but leaves the previously shown
        // image in place.
        if(!TextUtils.isEmpty(dataBean?.graph))
        {
            mIvVertifyCode?.setImageBitmap(Base64Utils.decodeToBitmap(dataBean?.graph))
        }
    }

    interface OnImgVerCodeDlgSelectListener
    {
        fun onImgVerifyCodeDlgFragOkSelect(imgVerifyCode:String,responseImgCode:String?)
        fun onChangeImageVerCodeClick()
    }

    var mOnImgVerCodeDlgSelectListener:OnImgVerCodeDlgSelectListener? = null

}
