/*
 * Shows an advert image taken from either a string or a drawable resource id. A string is loaded
 * through Glide with centre-crop. A resource id is set directly, with the scale type switched to
 * centre-crop. Calls made off the main thread do nothing. Any Throwable raised while starting the
 * load is logged and swallowed.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.Glide
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TLog
import com.shuyu.textutillib.utils.ScreenUtils

class AdverImgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle) {

    private val TAG = AdverImgView::class.java.name

    fun loadImg(path: Any?) {
        // Both loading paths run only on the main thread. From any other thread the call returns
        // without changing the image.
        if (SystemUtils.isCurrentMainThread()) {
            try {
                if (path is String) {
                    // A null or empty string loads nothing, and the current image stays as it is.
                    if (!TextUtils.isEmpty(path)) {
                        val requestBuilder = Glide.with(context).load(path)
                        loadImageByGlide(requestBuilder)
                    }
                } else if (path is Int) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageResource(path)
                }
            } catch (e: Throwable) {
                TLog.e(TAG,"AdverImgView Error" + e.message)
            }

        }
    }

    private fun loadImageByGlide(requestBuilder: DrawableTypeRequest<String>) {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // centerCrop fills the view and trims whatever overflows. The request is then bound to
        // this view.
        val builder = requestBuilder.centerCrop()
        builder.dontAnimate()
        builder.crossFade()
        builder.into(this)
    }
}
