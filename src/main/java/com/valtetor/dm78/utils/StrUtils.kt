package com.valtetor.dm78.utils

import android.text.TextUtils
import com.bumptech.glide.signature.StringSignature
import com.valtetor.dm78.bean.TypeInfo
import org.json.JSONArray
import org.json.JSONObject
import com.google.gson.Gson
import com.valtetor.dm78.model.NewReportTypeoption
import com.valtetor.dm78.model.settting.IficationTypeListEntity
import com.valtetor.dm78.model.settting.PostInfoEntity
import com.valtetor.dm78.model.settting.SettingModel
import com.valtetor.dm78.system.db.DBHelper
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
        // Returns the text after the first match: "a=b=c" with "=" gives "b=c". If contentStr
        // does not occur, the result is empty.
        val start_index = rawStr.indexOf(contentStr)
        if (start_index == -1) return ""
        return rawStr.substring(start_index + contentStr.length)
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
        return rawStr.substring(start_index)
    }




    // ---- legacy forum client (index.php?r=forum/topicadmin and the board settings) ----

    /**
     * Index of board fid in the posting settings of user/getsetting, or -1 when the board has none.
     */
    @JvmStatic
    fun getPosForumChild(postInfo: List<PostInfoEntity>?, fid: Int): Int {
        postInfo?.forEachIndexed { index, entity -> if (entity.fid == fid) return index }
        return -1
    }

    /**
     * Index of the classification classificationId among board fid's classifications, or -1.
     */
    @JvmStatic
    fun getPosByForumChildId(postInfo: List<PostInfoEntity>?, fid: Int, classificationId: Int): Int {
        val pos = getPosForumChild(postInfo, fid)
        if (pos == -1) return -1
        val types = postInfo!![pos].topic?.classificationType_list ?: return -1
        types.forEachIndexed { index, type -> if (type.ificationType_id == classificationId) return index }
        return -1
    }

    /** The classification names, in list order, for a pick list (empty for none). */
    @JvmStatic
    fun getString4Classification(types: List<IficationTypeListEntity>?): Array<String> {
        return types?.map { it.ificationType_name ?: "" }?.toTypedArray() ?: arrayOf()
    }

    /**
     * The json of a new topic (act new): board fid, the classification at classificationPos of the
     * board's classifications (-1: none), title, and the content as the server's list of parts: the
     * text (type 0) then each uploaded image (type 1, its url name). The attachments carry the
     * uploaded attachment id in type, sent as aid. A non-empty location is shown with the post.
     */
    @JvmStatic
    fun toPostJson(title: String?, content: String?, fid: Int, classificationPos: Int, attachments: List<TypeInfo>?,
                   location: String?, gson: Gson): String {
        return gson.toJson(topicAdminBody(postFields(title, content, fid, classificationPos, attachments, location, gson)))
    }

    /**
     * toPostJson of the new-member board, with the profile block as typeOption: age, the 1-based
     * city and gender picks, hobby and recollections.
     */
    @JvmStatic
    fun toPostJson(title: String?, content: String?, fid: Int, classificationPos: Int, attachments: List<TypeInfo>?,
                   location: String?, gson: Gson, age: String?, cityPos: Int, genderPos: Int, recollections: String?,
                   hobby: String?): String {
        val typeOption = NewReportTypeoption()
        typeOption.age = age
        typeOption.suozaidi = cityPos.toString()
        typeOption.gender = genderPos.toString()
        typeOption.detail_content = hobby
        typeOption.ganyan = recollections
        val fields = postFields(title, content, fid, classificationPos, attachments, location, gson)
        fields["typeOption"] = typeOption
        return gson.toJson(topicAdminBody(fields))
    }

    /**
     * The json of a reply (act reply) to topic tid of board fid: the text (type 0) then the
     * attachments with their own type (1: image url name). A non-empty replyType quotes the post
     * replied to; a non-empty location is shown with the reply.
     */
    @JvmStatic
    fun toReplyJson(content: String?, replyType: String?, tid: Int, fid: Int, attachments: List<TypeInfo>?,
                    location: String?, gson: Gson): String {
        val fields = LinkedHashMap<String, Any?>()
        fields["fid"] = fid
        fields["tid"] = tid
        fields["isQuote"] = if (TextUtils.isEmpty(replyType)) 0 else 1
        fields["content"] = contentParts(content, attachments, null, gson)
        putLocation(fields, location)
        return gson.toJson(topicAdminBody(fields))
    }

    private fun postFields(title: String?, content: String?, fid: Int, classificationPos: Int,
                           attachments: List<TypeInfo>?, location: String?, gson: Gson): LinkedHashMap<String, Any?> {
        val fields = LinkedHashMap<String, Any?>()
        fields["fid"] = fid
        // The board settings that user/getsetting stored (DataCenter's "setting" cache entry).
        val settingJson = DBHelper.getDBHelper().queryCacheList("setting").firstOrNull()?.json
        val postInfo = settingJson?.let { gson.fromJson(it, SettingModel::class.java)?.body?.postInfo }
        val pos = getPosForumChild(postInfo, fid)
        val types = if (pos == -1) null else postInfo!![pos].topic?.classificationType_list
        if (types != null && classificationPos >= 0 && classificationPos < types.size) {
            fields["typeId"] = types[classificationPos].ificationType_id
        }
        fields["title"] = title ?: ""
        fields["aid"] = attachments?.joinToString(",") { it.type.toString() } ?: ""
        fields["content"] = contentParts(content, attachments, 1, gson)
        putLocation(fields, location)
        return fields
    }

    private fun contentParts(content: String?, attachments: List<TypeInfo>?, imageType: Int?, gson: Gson): String {
        val parts = ArrayList<Map<String, Any?>>()
        parts.add(linkedMapOf("type" to 0, "infor" to (content ?: "")))
        attachments?.forEach { parts.add(linkedMapOf("type" to (imageType ?: it.type), "infor" to it.infor)) }
        return gson.toJson(parts)
    }

    private fun putLocation(fields: LinkedHashMap<String, Any?>, location: String?) {
        val show = !TextUtils.isEmpty(location)
        fields["isShowPostion"] = if (show) 1 else 0
        fields["location"] = if (show) location else ""
    }

    private fun topicAdminBody(fields: Map<String, Any?>): Map<String, Any?> = mapOf("body" to mapOf("json" to fields))
}
