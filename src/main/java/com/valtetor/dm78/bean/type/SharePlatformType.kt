/*
 * Collects share targets as strings: five come from ShareSDK platform NAME constants, the rest are
 * app-defined action keys, and a converter maps web share types onto those platform names.
 */
package com.valtetor.dm78.bean.type

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.valtetor.dm78.utils.Constants

object SharePlatformType {
    val TYPE_QQ: String = QQ.NAME
    val TYPE_QZone: String = QZone.NAME
    val TYPE_WECHAT_SESSION: String = Wechat.NAME
    val TYPE_WECHAT_MOMENT: String = WechatMoments.NAME
    val TYPE_SINA_WEIBO: String = SinaWeibo.NAME

    /**
     * Action keys compare by their own text, and private setters stop code outside this object
     * from reassigning them.
     */
    var TYPE_COPY_LINK = "TYPE_COPY_LINK"
        private set
    var TYPE_REPORT = "TYPE_REPORT"
        private set
    var TYPE_COLLECT = "TYPE_COLLECT" // 收藏
        private set
    var TYPE_EDIT = "TYPE_EDIT" // 编辑
        private set

    var TYPE_DELETE = "TYPE_DELETE"
        private set


    /**
     * Null or unmatched input, such as an unknown type string, falls back to TYPE_QQ, so the
     * result is never null.
     */
    fun transWebShareType2PlatformType(shareType: String?): String {
        return when (shareType) {
            Constants.WEB_SHARE_TYPE.QQ_FRIEND -> TYPE_QQ
            Constants.WEB_SHARE_TYPE.QQ_QZONE -> TYPE_QZone
            Constants.WEB_SHARE_TYPE.WECHAT_SESSION -> TYPE_WECHAT_SESSION
            Constants.WEB_SHARE_TYPE.WECHAT_TIMELINE -> TYPE_WECHAT_MOMENT
            Constants.WEB_SHARE_TYPE.WEIBO -> TYPE_SINA_WEIBO
            else -> TYPE_QQ
        }
    }


}
