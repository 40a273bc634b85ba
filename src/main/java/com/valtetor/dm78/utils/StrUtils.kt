package com.valtetor.dm78.utils

import android.text.TextUtils
import com.bumptech.glide.signature.StringSignature
import com.valtetor.dm78.bean.TypeInfo
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 *@Description:字符串工具类
 */
object StrUtils {

    /**
     * The body of a reply (forum/topicadmin, act "reply"): the text, then the uploaded pictures
     * (type 1, infor their URL), as the content list; a reply to a floor (replyType
     * Constants.ISREPLY) quotes replyId. extra is the device the reply is sent from.
     */
    fun toReplyJson(content: String, replyType: String, topicId: Int, boardId: Int, replyId: Int,
                    attachments: List<TypeInfo>, location: String?, extra: String?): String {
        val segments = JSONArray()
        segments.put(JSONObject().put("type", 0).put("infor", content))
        attachments.forEach { segments.put(JSONObject().put("type", it.type).put("infor", it.infor)) }
        val isQuote = Constants.ISREPLY == replyType
        val json = JSONObject()
            .put("fid", boardId)
            .put("tid", topicId)
            .put("isQuote", if (isQuote) 1 else 0)
            .put("replyId", if (isQuote) replyId else 0)
            .put("content", segments.toString())
            .put("location", location ?: "")
            .put("device", extra ?: "")
        return JSONObject().put("body", JSONObject().put("json", json)).toString()
    }
    internal var TAG = "dm78"

    /**
     * Try changing str to Long and return boolean result
     */

    @JvmStatic
    fun checkParseLong(content: String): Boolean {
        // "123" gives true. "12a", "" or a value past the Long range gives false after printing
        // the stack trace.
        return try {
            content.toLong()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * @return a new avatar signature
     */
    fun generateAvatarSignatureKey(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * user to check if avatar signature is available
     *
     * @return the avatar signature
     */

    fun getAvatarSignature(): StringSignature {
        // A new key is made when none is stored or the stored time is over two days old.
        var localAvatarSignatureCacheKey = getLocalAvatarSignatureCacheKey()
        val oldTime: String? = DmSpUtils.sp().getString("AVATAR_UPDATE_TIME_KEY")
        try {
            var needNewAvatarSignature = false
            // With no stored time the age check is skipped, so only an empty key triggers a new
            // one.
            if (!TextUtils.isEmpty(oldTime)) {
                val oldTimeInLong: Long? = if (oldTime != null) {
                    // A non-numeric stored time throws here. The catch then returns the current
                    // key unchanged.
                    oldTime.toLong()
                } else {
                    null
                }

                // Two days is 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which fits in Int.
                val currentTimeInLong = TimeUtils.getCurrentTimeInLong()
                // 大于两天过期
                needNewAvatarSignature = oldTimeInLong != null && currentTimeInLong - oldTimeInLong > 2 * 24 * 60 * 60 * 1000
            }
            if (TextUtils.isEmpty(localAvatarSignatureCacheKey) || needNewAvatarSignature) {
                localAvatarSignatureCacheKey = generateAvatarSignatureKey()
                putAvatarSignatureCacheKey(localAvatarSignatureCacheKey)
                // The time is stored with the new key so the two-day window restarts.
                DmSpUtils.sp().putString("AVATAR_UPDATE_TIME_KEY",
                    TimeUtils.getCurrentTimeInLong().toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return StringSignature(localAvatarSignatureCacheKey)
    }


    /**
     * user to check if avatar signature is available, simple version
     *
     * @return the avatar signature
     */

    fun getAvatarSignatureSimple(): StringSignature {
        var localAvatarSignatureCacheKey = getLocalAvatarSignatureCacheKey()
        // Never expires by age, unlike getAvatarSignature.
        if (localAvatarSignatureCacheKey == null || TextUtils.isEmpty(localAvatarSignatureCacheKey)) {
            localAvatarSignatureCacheKey = generateAvatarSignatureKey()
            putAvatarSignatureCacheKey(localAvatarSignatureCacheKey)
        }
        return StringSignature(localAvatarSignatureCacheKey)
    }


    /**
     * @return the cache key
     */
    fun getLocalAvatarSignatureCacheKey(): String? {
        return DmSpUtils.sp().getString("AVATAR_CACHE_KEY")
    }

    /**
     * set avatar signature unavailable
     */
    fun invalidAvatarSignature() {
        try {
            // Empty values make the next getAvatarSignature call create a fresh key and time.
            DmSpUtils.sp().putString("AVATAR_CACHE_KEY", "")
            DmSpUtils.sp().putString("AVATAR_UPDATE_TIME_KEY", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * update avatar signature
     */
    fun putAvatarSignatureCacheKey(cacheKeyStr: String?) {
        DmSpUtils.sp().putString("AVATAR_CACHE_KEY", cacheKeyStr)
    }


    /**
     * accroding to content ,minus character of startIndex
     *
     * @param rawStr     raw string
     * @param contentStr content
     * @return the string after subtraction
     */
    @Suppress("LocalVariableName")
    fun subStringAddContentLength(rawStr: String, contentStr: String): String {
        // Returns the text after the first match: "a=b=c" with "=" gives "b=c".
        val start_index = rawStr.indexOf(contentStr)
        val newStr = rawStr.substring(start_index + contentStr.length)
        return newStr
    }

    /**
     * subtract raw string, with content, according to its startIndex;
     *
     * @param rawStr     raw string
     * @param contentStr content
     * @return the string after subtraction
     */
    @Suppress("LocalVariableName")
    fun subStringByContent(rawStr: String, contentStr: String): String {
        // Keeps the match itself: "a=b" with "=" gives "=b". If contentStr does not occur, indexOf
        // is -1 and substring throws.
        val start_index = rawStr.indexOf(contentStr)
        val newStr = rawStr.substring(start_index)
        return newStr
    }



}
