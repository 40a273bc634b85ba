/*
 * Wraps Glide requests that fill ImageViews or bitmap targets from URLs, resource ids or bitmaps,
 * each choosing its own placeholder, error drawable and transform. Most loaders first check
 * SystemUtils.isCurrentMainThread and do nothing when it is false, so calls from a background
 * thread are silently dropped. Exceptions thrown while building a request are printed and
 * swallowed, never passed to the caller. Several helpers delegate: loadImage and loadAvatar go
 * through loadImageRaw, loadImageByMatrix goes through loadImageTarget, and the listener variant
 * falls back to loadImage when its request fails. getCacheFile reads Glide's disk cache directly
 * to find the file already stored for a URL.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.disklrucache.DiskLruCache
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.signature.StringSignature
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.EmptySignature
import com.valtetor.dm78.R
import com.valtetor.dm78.common.transform.CircleTransform
import com.valtetor.dm78.common.transform.RoundedCornersTransform
import com.valtetor.dm78.bean.glide.OriginalKey
import com.valtetor.dm78.bean.glide.SafeKeyGenerator
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File

object LoadImageUtils {

    /**
     * Holds the fully qualified class name of this object.
     */
    var TAG: String = javaClass.name

    const val ETAG = "ETag"

    /**
     * 从url获取图片缓存File
     */
    fun getCacheFile(context: Context, url: String): File? {

        // The key pairs the URL with the empty signature, so it only matches entries cached by
        // requests that set no signature; images loaded through loadImageSignature are stored
        // under other keys and are not found here.
        val originalKey = OriginalKey(url, EmptySignature.obtain())
        val safeKey = SafeKeyGenerator().getSafeKey(originalKey)
        return try {
            // Opens the cache directory with app version 1, one value per entry and a size limit
            // of 1024 * 1024 * 250 = 262,144,000 bytes; these arguments must agree with the
            // existing cache's journal for its entries to be read.
            val diskLruCache = DiskLruCache.open(File(DataCleanManager.getCacheDir(context), "image_manager_disk_cache"), 1, 1, (1024 * 1024 * 250).toLong())
            // use closes the cache once the lookup returns; get yields null when no entry exists
            // for the key.
            val value = diskLruCache.use { it.get(safeKey) }
            // getFile(0) only returns the path of the entry's first value file; when the entry is
            // missing, calling it on null throws, which the catch turns into a null result.
            return value.getFile(0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 默认加载ImageView
     */
    fun loadImage(imageView: ImageView, url: String?) {
        // Delegates with loadImageRaw's default placeholder and error drawables.
        loadImageRaw(imageView, url)
    }

    /**
     * 加载高斯模糊背景
     */
    fun loadImageBlurTransform(view: ImageView, url: String, transformation: BlurTransformation) {
        // Requests a bitmap so the caller's BlurTransformation is applied to the decoded image
        // before display; the view keeps its previous content until the request completes.
        if (SystemUtils.isCurrentMainThread()) {
            try {
                view.context?.let {
                    Glide.with(it).load(url)
                            .asBitmap()
                            .transform(transformation)
                            .into(view)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadImageCenterCrop(imageView: ImageView, url: String) {
        if (SystemUtils.isCurrentMainThread()) {
            try {
                // An empty URL returns before any request is made, so the view keeps whatever it
                // showed before.
                if (TextUtils.isEmpty(url)) return
                imageView.context?.let {
                    val glideBuilder = Glide.with(it).load(url)
                    glideBuilder.centerCrop()
                    glideBuilder.placeholder(R.drawable.img_place_holder)
                    glideBuilder.error(R.drawable.img_error)
                    glideBuilder.into(imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载ImageView
     */
    fun loadImageRaw(imageView: ImageView, url: String?,
                     placeHolderRes: Int = R.drawable.img_place_holder,
                     errRes: Int = R.drawable.img_error) {
        if (SystemUtils.isCurrentMainThread()) {
            try {
                // Only null is caught here and shows errRes at once; an empty string still goes to
                // Glide, which then shows errRes through its error path.
                if (null == url) {
                    imageView.setImageResource(errRes)
                } else {
                    imageView.context?.let {
                        // dontAnimate makes the bitmap replace the placeholder with no fade.
                        Glide.with(it).load(url)
                                .asBitmap()
                                .dontAnimate()
                                .placeholder(placeHolderRes)
                                .error(errRes)
                                .into(imageView)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载ImageView
     * matrix方式
     */
    fun loadImageByMatrix(context: Context, imageView: ImageView, imgUrl: String, imageViewWidth: Float) {

        // The bitmap arrives in a plain target, so its size is known before the ImageView's scale
        // type is chosen.
        loadImageTarget(context, object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>) {
                bitmap?.let {
                    // Width divided by height, e.g. 1200 x 800 gives 1.5 and 800 x 800 gives 1.0.
                    val biliRadio = it.width.toFloat() / it.height
                    if (biliRadio > 1.1) {
                        //宽高比大于1.1采用CenterCrop显示
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        // Wide images are loaded a second time through loadImage, so the view is
                        // filled by a new Glide request rather than by this bitmap.
                        loadImage(imageView, imgUrl)
                    } else {
                        //宽高比小于等于1.1采用matrix显示
                        imageView.scaleType = ImageView.ScaleType.MATRIX
                        imageView.setImageBitmap(it)
                        val matrix = Matrix()
                        // Scales both axes by the same factor so the width fills imageViewWidth,
                        // e.g. 1080 / 800 = 1.35 turns an 800 x 1000 bitmap into 1080 x 1350,
                        // drawn from the top-left with the rest cut off by the view's bounds.
                        val scale = imageViewWidth / it.width
                        matrix.setScale(scale, scale)
                        imageView.imageMatrix = matrix
                    }
                }
            }
        }, imgUrl)
    }

    /**
     * 加载ImageView带错误显示
     */
    fun loadImageWithErrorListener(imageView: ImageView, url: String, errRes: Int = R.drawable.img_error, placeHolderRes: Int = R.drawable.img_place_holder) {
        // An empty or null URL shows errRes at once and starts no request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errRes)
            return
        } else {
            if (imageView.context != null) {
                // Passing the same URL twice means a failure retries that URL once through
                // loadImage; that retry has no listener, so it cannot loop.
                loadImageWithListener(imageView, url, url, errRes, placeHolderRes)
            }
        }
    }

    /**
     * Loads replacedUrl first and uses originUrl only as a fallback after that request fails.
     */
    fun loadImageWithListener(imageView: ImageView?, originUrl: String?, replacedUrl: String?, errRes: Int = R.drawable.img_error, placeHolderRes: Int = R.drawable.img_place_holder) {
        if (SystemUtils.isCurrentMainThread()) {
            imageView?.let {
                try {
                    it.context?.let {
                        Glide.with(it).load(replacedUrl)
                                .asBitmap()
                                .placeholder(placeHolderRes)
                                .listener(object : RequestListener<String, Bitmap> {
                                    // Returning false lets Glide place the bitmap into the view as
                                    // usual.
                                    override fun onResourceReady(resource: Bitmap, model: String, target: Target<Bitmap>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                        return false
                                    }

                                    override fun onException(e: Exception?, model: String?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                        // Starts a new request for originUrl into the same view;
                                        // returning false afterwards leaves Glide's own error
                                        // handling in place.
                                        loadImage(imageView, originUrl)
                                        return false
                                    }
                                }).error(errRes).into(imageView)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 加载ImageView，url为空时显示默认图
     */
    fun loadImageWithError(imageView: ImageView, url: String) {
        // Unlike the other loaders, an empty URL here shows R.mipmap.icon_placeholder rather than
        // the error drawable.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.icon_placeholder)
            return
        } else {
            if (imageView.context != null)
                loadImage(imageView, url)
        }
    }

    /**
     * 加载头像
     */
    fun loadAvatar(imageView: ImageView, url: String?) {
        // Uses the default avatar as both placeholder and error image, so a null URL or a failed
        // load still shows an avatar.
        loadImageRaw(imageView, url,R.drawable.icon_default_avatar2,R.drawable.icon_default_avatar2)
    }

    /**
     * 圆形 加载本地图片
     */
    fun loadCircleImage(imageView: ImageView, resId: Int) {
        loadCircleImage(imageView, resId, R.drawable.img_error)
    }

    fun loadCircleImage(imageView: ImageView, resId: Int, defaultImgId: Int) {
        if (SystemUtils.isCurrentMainThread()) {
            try {
                imageView.context?.let {
                    // The circle crop is applied to the local resource after decoding; the
                    // two-argument overload passes R.drawable.img_error as defaultImgId.
                    val glideBuilder = Glide.with(it).load(resId)
                    glideBuilder.placeholder(R.drawable.img_place_holder)
                    glideBuilder.error(defaultImgId)
                    glideBuilder.transform(CircleTransform(it))
                    glideBuilder.into(imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 圆形 占位图 为 R.drawable.img_place_holder
     */
    fun loadCircleImage(imageView: ImageView, url: String) {
        if (SystemUtils.isCurrentMainThread()) {
            // The empty check runs before the try, so an empty URL leaves the view unchanged.
            if (TextUtils.isEmpty(url)) return
            try {
                imageView.context?.let {
                    val glideBuilder = Glide.with(it).load(url)
                    glideBuilder.placeholder(R.drawable.img_place_holder)
                    glideBuilder.error(R.drawable.img_error)
                    glideBuilder.transform(CircleTransform(it))
                    glideBuilder.into(imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 圆形 占位图 为 R.drawable.img_place_holder
     */
    fun loadCircleImage(imageView: ImageView, url: String, errRes: Int) {
        // This overload has no empty-URL check, so an empty URL reaches Glide and ends on errRes.
        if (SystemUtils.isCurrentMainThread()) {
            try {
                imageView.context?.let {
                    val glideBuilder = Glide.with(it).load(url)
                    glideBuilder.placeholder(R.drawable.img_place_holder)
                    glideBuilder.error(errRes)
                    glideBuilder.transform(CircleTransform(it))
                    glideBuilder.into(imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载圆角图片
     */
    fun loadRoundImage(imageView: ImageView, url: String) {
        if (SystemUtils.isCurrentMainThread()) {
            try {
                imageView.context?.let {
                    // RoundedCornersTransform is given the context and 4; placeholder and error
                    // drawables are shown without the rounding.
                    val glideBuilder = Glide.with(it).load(url).asBitmap()
                    glideBuilder.transform(RoundedCornersTransform(it, 4))
                    glideBuilder.placeholder(R.drawable.img_place_holder)
                    glideBuilder.error(R.drawable.img_error)
                    glideBuilder.into(imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载圆角图片
     */
    fun loadRoundImage(imageView: ImageView, resId: Int) {
        if (SystemUtils.isCurrentMainThread()) {
            try {
                imageView.context?.let {
                    val glideBuilder = Glide.with(it).load(resId)
                    glideBuilder.placeholder(R.drawable.img_place_holder)
                    glideBuilder.error(R.drawable.img_error)
                    glideBuilder.transform(RoundedCornersTransform(it, 4))
                    glideBuilder.into(imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载轮播图大图
     */
    fun loadRoundCenterCropImage(imageView: ImageView, url: String) {
        if (SystemUtils.isCurrentMainThread()) {
            try {
                imageView.context?.let {
                    val glideBuilder = Glide.with(it).load(url).asBitmap()
                    // Transforms run in the order given: the bitmap is first cropped to the view's
                    // size, then the corners of the cropped result are rounded.
                    glideBuilder.transform(CenterCrop(imageView.context),
                            RoundedCornersTransform(it, 4))
                    // The banner drawable serves as both placeholder and error image.
                    glideBuilder.placeholder(R.drawable.img_error_banner)
                    glideBuilder.error(R.drawable.img_error_banner)
                    glideBuilder.into(imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载图片
     */
    fun loadImageSignature(view: ImageView, url: String, key: StringSignature) {
        // Defaults useDefaultAvatar to true, so failures show the default avatar.
        loadImageSignature(view, url, key, true)
    }

    fun loadImageSignature(view: ImageView, url: String, key: StringSignature, useDefaultAvatar: Boolean) {
        if (SystemUtils.isCurrentMainThread()) {
            try {
                view.context?.let {
                    val glideBuilder = Glide.with(it).load(url)
                    glideBuilder.placeholder(R.drawable.img_place_holder)
                    //住： 图片比较多且相同的时候，使用图片key来判断更新
                    glideBuilder.signature(key)
                    // With useDefaultAvatar false no error drawable is set, so a failed load
                    // leaves the placeholder in place.
                    if (useDefaultAvatar) {
                        glideBuilder.error(R.drawable.icon_default_avatar2)
                    }
                    glideBuilder.into(view)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载图片时跳过缓存
     */
    fun loadImageSkipCache(imageView: ImageView, url: String) {
        if (SystemUtils.isCurrentMainThread()) {
            try {
                imageView.context?.let {
                    // skipMemoryCache bypasses only Glide's memory cache; the disk cache is still
                    // read and written.
                    Glide.with(it).load(url).asBitmap()
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.img_place_holder)
                            .error(R.drawable.img_error)
                            .into(imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载本地图片
     */
    fun loadImage(imageView: ImageView, resId: Int) {
        if (SystemUtils.isCurrentMainThread()) {
            try {
                imageView.context?.let {
                    val glideBuilder = Glide.with(it).load(resId)
                    glideBuilder.placeholder(R.drawable.img_place_holder)
                    glideBuilder.error(R.drawable.img_error)
                    glideBuilder.into(imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载Bitmap
     */
    fun loadImage(imageView: ImageView, bitmap: Bitmap) {
        if (SystemUtils.isCurrentMainThread()) {
            try {
                imageView.context?.let {
                    // The bitmap is passed to Glide as the model, so it is still shown through a
                    // request with the usual placeholder and error drawables.
                    val glideBuilder = Glide.with(it).load(bitmap)
                    glideBuilder.placeholder(R.drawable.img_place_holder)
                    glideBuilder.error(R.drawable.img_error)
                    glideBuilder.into(imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Delivers the decoded bitmap to the caller's target instead of an ImageView; the caller
     * decides how to show it.
     */
    fun loadImageTarget(context: Context?, target: SimpleTarget<Bitmap>, url: String?) {
        if (SystemUtils.isCurrentMainThread()) {
            try {
                // A null or empty URL returns here, so the target receives no callback at all.
                if (TextUtils.isEmpty(url)) return
                context?.let {
                    // Repeats the main-thread check already made above; both must pass before the
                    // request is built.
                    if (SystemUtils.isCurrentMainThread()) {
                        try {
                            val glideBuilder = Glide.with(it).load(url)
                                    .asBitmap()
                                    .dontAnimate()
                                    .placeholder(R.drawable.img_place_holder)
                                    .error(R.drawable.img_error)
                            glideBuilder.into(target)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
