/*
 * Carries the data for one share action: title, links, text, image, file path, a numeric share
 * type and an optional mini-program path. The companion factories build beans for three cases: a
 * web page with a cover, a file, and a fixed QR-code image. The class has no primary constructor,
 * so every property initializer runs first, and each secondary constructor then overwrites only
 * the fields it takes.
 */
package com.valtetor.dm78.bean

import android.text.TextUtils
import com.valtetor.dm78.utils.Constants

class ShareBean {
    var wxMiniProgramPath:String ?= null
    var wxMiniProgramOriginId:String ?= null

    var platformName:String ?= ""
    var title: String? = ""
    var titleUrl: String? = ""
    var text: String? = ""
    var site: String? = ""
    /**
     * This is the default, and the full constructor also falls back to this constant when it is
     * given a null site URL.
     */
    var siteUrl: String? = Constants.DM_OFFICAL_NET
    var imageUrl: String? = ""
    var imagePath: String? = ""
    var jumpUrl: String? = ""
    var filePath: String? = ""
    /**
     * The single-argument constructor keeps this default of 2.
     */
    var shareType: Int = 2
    var uid: Int? = null
    var isFavorite: Boolean = false

    companion object {
        fun createCommonShareBean(coverURL: String?, webURL: String?,
                                  title: String?, description: String?,
                                  imgPath:String ?= null,
                                  uid:Int? = null,
                                  isFavorite:Boolean = false): ShareBean {
            // webURL fills the title URL, site, site URL and jump URL; for example, a null or
            // empty webURL gives share type 2, while any non-empty one gives 4.
            return ShareBean(
                mShareTitle = title,
                mShareTitleUrl = webURL,
                mShareText = description,
                mShareSite = webURL,
                mShareSiteUrl = webURL,
                imgUrl = coverURL,
                imgPath = imgPath,
                jumpUrl = webURL,
                uid = uid,
                isFavorite = isFavorite,
                shareType = if (TextUtils.isEmpty(webURL)) 2 else 4
            )
        }


        fun createFileShareBean(filePath: String?): ShareBean {
            val bean = ShareBean(
                mFilePath = filePath,
                shareType = 8
            )
            return bean
        }

        fun createSimpleImgShareBean(imagePath:String?): ShareBean {
            // Uses fixed title, text and site values with no image URL or jump URL, so the local
            // image path is the only payload, with share type 2.
            return ShareBean(
                mShareTitle = "社群二维码",
                mShareTitleUrl = "http://www.share-site.example/",
                mShareText = "社群二维码",
                mShareSite = "示例站点",
                mShareSiteUrl = "http://www.share-site.example/",
                imgUrl = null,
                imgPath = imagePath,
                jumpUrl = null,
                uid = null,
                isFavorite = false,
                shareType = 2
            )
        }
    }


    constructor(mShareTitle: String?, mShareTitleUrl: String?,
                mShareText: String?, mShareSite: String?,
                mShareSiteUrl: String?, imgPath: String?, imgUrl: String?,
                jumpUrl: String?, shareType:Int, uid:Int?, isFavorite:Boolean) {
        this.title = mShareTitle
        this.titleUrl = mShareTitleUrl
        this.text = mShareText
        this.site = mShareSite
        // A null site URL is replaced by the constant, while other null arguments are stored as
        // given.
        this.siteUrl = mShareSiteUrl ?: Constants.DM_OFFICAL_NET
        this.imagePath = imgPath
        this.imageUrl = imgUrl
        this.jumpUrl = jumpUrl
        this.shareType = shareType
        this.uid = uid
        this.isFavorite = isFavorite
    }

    // shareType is accepted and stored
    constructor(mFilePath:String?, shareType:Int) {
        this.filePath = mFilePath
        this.shareType = shareType
    }

    /**
     * Only imagePath is set here; every other field keeps its initializer value, including
     * shareType 2.
     */
    constructor(imagePath:String?)  {
        this.imagePath = imagePath
    }

    /**
     * True only when wxMiniProgramPath is non-null and non-empty; no constructor sets it, so it
     * must be assigned after construction.
     */
    fun isWeChatMiniProgressBean(): Boolean {
        return !TextUtils.isEmpty(wxMiniProgramPath)
    }


}
