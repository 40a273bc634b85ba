package com.valtetor.dm78.utils.imgloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

/**
 * Loads pictures named by url into a TextView's text: getDrawable returns an empty
 * [URLDrawable] at once and fills it, imgSize pixels square, when Glide has the picture; the text
 * is then set again so that the TextView lays it out and draws it.
 */
class URLImageParser(
    private val textView: TextView,
    private val context: Context,
    private val imgSize: Int
) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val urlDrawable = URLDrawable()
        urlDrawable.setBounds(0, 0, imgSize, imgSize)
        Glide.with(context)
            .load(source)
            .asBitmap()
            .into(object : SimpleTarget<Bitmap>(imgSize, imgSize) {
                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                    val drawable = BitmapDrawable(context.resources, resource)
                    drawable.setBounds(0, 0, imgSize, imgSize)
                    urlDrawable.drawable = drawable
                    urlDrawable.setBounds(0, 0, imgSize, imgSize)
                    textView.text = textView.text
                    textView.invalidate()
                }
            })
        return urlDrawable
    }
}
