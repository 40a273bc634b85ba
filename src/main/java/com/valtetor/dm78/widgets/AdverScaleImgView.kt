/*
 * Shows a bitmap as the view's content and also sets a background made from that bitmap. The
 * background copy is scaled to the screen width and trimmed equally at the top and bottom to fit
 * the view's measured height. The resource overload decodes the bitmap and delegates to the bitmap
 * overload. Exceptions in the bitmap overload are printed and swallowed.
 */
package com.valtetor.dm78.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView
import com.shuyu.textutillib.utils.ScreenUtils

class AdverScaleImgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ImageView(context, attrs, defStyle) {


    fun setImgByScale(activity: Activity, id: Int) {
        val decodeResource = BitmapFactory.decodeResource(activity.resources, id)
        setImgByScale(activity,decodeResource)
    }

    fun setImgByScale(activity: Activity, bitmap: Bitmap) {
        try {
            setImageBitmap(bitmap)
            val screenWidth = ScreenUtils.getScreenWidth(activity)
            // Scaled to the screen width while keeping the aspect ratio. For example, a
            // 500x250 bitmap at width 1080 becomes 1080x540.
            val bitmap1 = Bitmap.createScaledBitmap(bitmap, screenWidth, Math.round(screenWidth * 1.0f * bitmap.height / bitmap.width), false)
            // This reads the height from the last measure pass. Before the view has been measured,
            // the value is 0.
            val measuredHeight = measuredHeight
            var bitmap2 = bitmap1
            if (bitmap2.height > measuredHeight) {
                // Equal amounts are trimmed from the top and bottom. For example, a 1080x540 copy
                // in a 400px-tall view gives an offset of 70 and a result 400 pixels high. When
                // the difference is odd, the integer division leaves one extra row: 541 against
                // 400 gives an offset of 70 and a height of 401.
                val offset = (bitmap2.height - measuredHeight) / 2
                bitmap2 = Bitmap.createBitmap(bitmap2, 0, offset, bitmap2.width, bitmap2.height - offset * 2)
            }
            // The scaled copy is recycled only when a cropped bitmap has replaced it. Otherwise
            // the scaled copy itself becomes the background.
            if (bitmap2 != bitmap1) {
                bitmap1.recycle()
                System.gc()
            }
            setBackgroundDrawable(BitmapDrawable(activity.resources, bitmap2))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
