/*
 * URL helpers: one resolves a single 301/302 redirect by hand, and the others rewrite image URLs
 * onto the img-cdn.example host. DownLoadFileUtils calls getRealUrlConnection right after
 * connect(). The two rewriters only edit strings and never touch the network.
 */
package com.valtetor.dm78.utils

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object HttpUtils {

    //获取到真实的urlConnection(从新构造了一个HttpUrlConnection去请求)
    @JvmStatic
    @Throws(IOException::class)
    fun getRealUrlConnection(urlConnection: HttpURLConnection): HttpURLConnection {

        // Reading responseCode sends the request if it has not gone out yet, and any IOException
        // it raises reaches the caller.
        if (urlConnection.responseCode == 200) {
            return urlConnection
        } else if (urlConnection.responseCode == 301 || urlConnection.responseCode == 302) {
            // A missing Location header makes URL(null) throw MalformedURLException, which is an
            // IOException, up to the caller.
            val locationUrl = urlConnection.getHeaderField("Location")
            val realConn= URL(locationUrl).openConnection() as HttpURLConnection
            realConn.requestMethod="GET"
            // The new connection is never connected explicitly; reading responseCode sends the
            // request.
            return if (realConn.responseCode == 200) {
                urlConnection.disconnect()
                realConn
            } else {
                realConn.disconnect()
                //重定向有时候会出现302，但重定向后请求成功却是200
                urlConnection
            }
        }
        return urlConnection
    }

    /*
    将小图url转换为大图url
     */
    fun replaceSmallImgUrlToBig(toReplaceUrlParam: String): String {
        var toReplaceUrl = toReplaceUrlParam
        if(toReplaceUrl.contains("http://img-cdn.example/") ||
            toReplaceUrl.contains("https://img-cdn.example/")){
            // Both the 180 and the 320 size suffixes become the 1200 one; URLs on other hosts pass
            // through unchanged.
            toReplaceUrl = toReplaceUrl.replace(Constants.IMG_SUFFIX.WH_180,Constants.IMG_SUFFIX.WH_1200)
            toReplaceUrl = toReplaceUrl.replace(Constants.IMG_SUFFIX.WH_320,Constants.IMG_SUFFIX.WH_1200)
        }
        return toReplaceUrl
    }

    /*
    将官网（公共域名）上的图片url换成图片CDN上的同一张图片；其他url原样返回，null返回空串
     */
    @JvmStatic
    fun replaceCommonDomainImgUrl(url: String?): String {
        val imgUrl = url ?: return ""
        // The scheme is stripped from the site address so that http and https URLs both match; the
        // scheme is kept, only the host is swapped, and the path after it carries over unchanged.
        val commonDomain = Constants.DM_OFFICAL_NET.substringAfter("://")
        for (scheme in arrayOf("http://", "https://")) {
            if (imgUrl.startsWith(scheme + commonDomain)) {
                return scheme + "img-cdn.example/" + imgUrl.substring((scheme + commonDomain).length)
            }
        }
        return imgUrl
    }

}
