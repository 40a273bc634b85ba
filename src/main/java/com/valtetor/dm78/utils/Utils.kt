/*
 * Holds app-wide helpers for the stored application context, the distribution channel, palette
 * colours and night-skin resource switching. Utils.init must run before the Context getter is
 * read, because the getter throws until a context has been stored. The skin helpers read the
 * current skin name from SkinPreference on every call. They resolve "<entry>_night" resources
 * through DmApplication.staticApplication and fall back to the original id when no night variant
 * exists. Colour helpers such as getDecorationColor and getNightSkinColorInt resolve the
 * skin-specific id first and only then read the colour.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.emojiutils.MCResource
import com.meituan.android.walle.WalleChannelReader
import skin.support.utils.SkinPreference

/**
 * Only the companion members are meant to be used; the throwing init block makes any reflective
 * instantiation fail.
 */
class Utils private constructor() {
    init {
        throw UnsupportedOperationException("u can't instantiate me...")
    }


    companion object {

        /**
         * Holds the application context rather than the caller's, so an Activity passed to init is
         * not kept here.
         */
        private var context: Context? = null

        /**
         * 初始化工具类
         *
         * @param context 上下文
         */
        fun init(context: Context) {
            Utils.context = context.applicationContext
        }

        /**
         * 获取ApplicationContext
         *
         * @return ApplicationContext
         */
        val Context: Context
            @JvmStatic
            get() {
                if (context != null) return context ?: throw NullPointerException()
                throw NullPointerException("u should init first")
            }

        /**
         * Defaults to the transparent colour resource when no id is given, and still applies the
         * night-skin swap.
         */
        fun getDecorationColor(context: Context, res: Int = R.color.transparent): Int =
                getNightSkinColorInt(context, res)

        /**
         * 是否为vivo渠道
         *
         * @param context 上下文
         */
        fun channelIsVivo(context: Context): Boolean =
                getChannel(context) == "vivo"

        fun getChannel(mContext: Context): String {
            var channel = WalleChannelReader.getChannel(mContext)
            // A null or empty channel read from the package falls back to
            // Constants.DEFAULT_CHANNEL, so callers get a non-empty value.
            if (TextUtils.isEmpty(channel)) {
                channel = Constants.DEFAULT_CHANNEL
            }
            return channel ?: throw NullPointerException()
        }

        /**
         * 根据位置确定颜色.
         */
        fun getModeColor(position: Int): Int {
            return Color.parseColor(if (position == 0) {
                Constants.RANDOM_COLOR_ARRAY[0]
            } else {
                // Cycles through the palette; with five entries, position 7 gives index 2.
                val index = position % Constants.RANDOM_COLOR_ARRAY.size
                Constants.RANDOM_COLOR_ARRAY[index]
            })
        }

        fun getNightSkinColorId(resColor: Int): Int =
                getNightSkinColorId(resColor,
                        isNightSkin())

        fun getNightSkinColorId(resColorId: Int, isNightSkin: Boolean): Int {
            return getNightSkinResId(resColorId,
                    "id",
                    isNightSkin)
        }

        /**
         * context must be non-null here; the id may be swapped for its night variant before the
         * colour is read.
         */
        fun getNightSkinColorInt(context: Context?, resColor: Int): Int =
                context!!.resources.getColor(getNightSkinColorId(resColor))


        fun getNightSkinDrawableId(resDrawableId: Int): Int {
            return getNightSkinResId(resDrawableId,
                    "drawable",
                    isNightSkin())
        }

        private fun getNightSkinResId(resId: Int,
                                      type: String,
                                      isNightSkin: Boolean): Int {
            if (isNightSkin) {
                // The lookup name is the resource's entry name plus "_night", so an entry
                // "bg_main" is looked up as "bg_main_night".
                val colorName = DmApplication.staticApplication.resources.getResourceEntryName(resId) + "_night"
                val newColorId = when (type) {
                    "id" -> {
                        MCResource.getInstance(DmApplication.staticApplication)
                                .getColorId(colorName)
                    }
                    "drawable" -> {
                        MCResource.getInstance(DmApplication.staticApplication)
                                .getDrawableId(colorName)
                    }
                    else -> resId
                }

                // A result of 0 means no night variant was found, so the day resource is kept;
                // types other than "id" and "drawable" also keep resId.
                return if (newColorId != 0) {
                    newColorId
                } else {
                    resId
                }
            } else {
                return resId
            }
        }

        fun getRandomColor(): Int {
            // Math.random() is below 1, so the index stays in 0 until the palette size.
            val index = (Math.random() * Constants.RANDOM_COLOR_ARRAY.size)
                    .toInt()
            return Color.parseColor(Constants.RANDOM_COLOR_ARRAY[index])
        }

        fun isNightSkin(): Boolean {
            val skinName = SkinPreference
                    .getInstance()
                    .skinName
            // Only the skin name "night" counts; any other name, including null, means the day
            // skin.
            return "night" == skinName
        }

        fun revertImageViewColor(imageView: ImageView) {
            if (isNightSkin()) {
                // Tints the image with the night title colour; under the day skin any tint is
                // removed so the drawable shows its own colours.
                imageView.setColorFilter(imageView.resources.getColor(R.color.white_title2_night))
            } else {
                imageView.clearColorFilter()
            }
        }

    }


}
