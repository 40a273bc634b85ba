/*
 * Turns a link string into navigation. A null or empty link opens the main screen, and a link
 * containing "http" opens the web page screen. A link containing `MINI_JUMP` goes to
 * `WeChatUtils.jumpMinProgrom` with the text after the prefix. Anything else is matched by KRouter
 * against the two patterns below. The checks run in that order, so a mini-program link that
 * carries "http" anywhere is opened as a web page.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.text.TextUtils
import com.github.dalvalor.krouter.KRouter
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2

object RouterUtils {
    var MINI_JUMP = "dm78://miniApp"
        private set

    @JvmField
    var TAOBAO_SEARCH_SCHEME = "taobao://s.taobao.com/search?q="
    var TAOBAO_SHOP_SCHEME = "taobao//shop.m.taobao.com/shop/shop_index.htm?shop_id="
        private set

    /**
     * 单类吃图文
     */
    val ARTICAL_DETAIL:String = "dm78://ct/:" + Constants.JUMP_SINGLE_ITEM_ID

    /**
     * 帖子详情
     */
    val POST_DETAIL = "dm78://post/:" +Constants.JUMP_POST_DETAIL_TID



    /**
     * 使用内部跳转URL的方式，
     * 请保证URL的结构和RESTFUL格式一致
     *
     * @param context
     *
     * @param url 内部跳转地址
     *
     * @return true-跳转成功 ；false-跳转失败
     */
    private fun innerOpenActivity(context: Context?, url: String): Boolean {

        var isJump = false
        try {
            if (context != null) {
                // The router and its two-entry route table are rebuilt on every call; exceptions
                // from matching or navigating are swallowed, giving false.
                val router = KRouter.create(context, hashMapOf(
                    ARTICAL_DETAIL to CtDetailWebActivity::class.java,
                    POST_DETAIL to PostDetailWebActivity2::class.java
                ))
                TLog.d("RouterUtils","url==${url}")
                val route = router.match(url)
                if (route != null) {
                    route.navigate()
                    isJump = true
                }
            }
        } catch (e: Exception) {
        }

        return isJump
    }


    /**
     * 是否小程序跳转地址
     *
     * @param url 跳转地址
     */
    private fun isJumpMinuUri(url: String): Boolean {
       return url.contains(MINI_JUMP)
    }


    /**
     * 是否网页地址
     * @param url
     * @return true - 代表网页地址
     *
     */
    private fun isWebUri(url: String): Boolean {
        return url.contains("http") || url.contains("https")

    }


    /**
     * 跳转到微信小程序,
     */
    private fun jumpMini(context: Context?, url: String) {
        WeChatUtils.jumpMinProgrom(context, url)
    }

    /**
     *
     * 跳转到外部网页
     */
    private fun openWeb(context: Context?, url: String): Boolean {
        // Always reports success, even when `context` is null.
        DIntent.showWebActivity(context, url)
        return true
    }


    /**
     * 根据URL打开对应页面
     */
    @JvmStatic
    fun startActivity(context: Context?, url: String?): Boolean {
        var isOk = true
        // An empty link is treated as success even when a null context means nothing is opened.
        if(url==null|| TextUtils.isEmpty(url)){
            if(context!=null){
                DIntent.showMainActivity(context);
            }
            isOk=true;
        }else if (isWebUri(url)) {
            isOk = openWeb(context, url)
        } else if (isJumpMinuUri(url)) {
            try {
                var miniPath: String = url.substring(MINI_JUMP.length)
                jumpMini(context, miniPath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Only this branch can return false, when no route matches, the context is null or
            // navigation fails.
            isOk = innerOpenActivity(context, url)
        }
        return isOk

    }


}
