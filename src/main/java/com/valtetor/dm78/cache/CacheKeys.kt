/*
 * Names the keys that cached data is stored under, and joins several parts into one key. Keys
 * built with cacheKeyTag end in _CACHE_KEY_LONG, except communityHomeKey, which ends in
 * _CACHE_KEY_SHORT; postLikeKey and postFollowKey carry neither. The suffix matters because
 * DatabaseManager finds rows by substring, so clearBoardCache sweeps every uid that contains
 * _SHORT.
 */
package com.valtetor.dm78.cache

import android.text.SpannableStringBuilder

class CacheKeys {

    /**
     * Named accessor, so Java code reaches these as CacheKeys.accessor rather than
     * CacheKeys.Companion.
     */
    companion object accessor {

        val cacheKeyTag: String = "_CACHE_KEY"
        val shortSuffix: String = "_SHORT"
        private val longSuffix: String = "_LONG"

        // 点赞存储标签
        val postLikeKey: String = "SP_POST_LIKE"

        // 订阅存储标签
        val postFollowKey: String = "SP_POST_FOLLOW"

        /**
         * Evaluates to INFO_LIST_CACHE_KEY_LONG.
         */
        val infoListKey: String = "INFO_LIST" + cacheKeyTag + longSuffix

        val infoList2Key: String = "INFO_LIST2" + cacheKeyTag + longSuffix

        // 分类筛选
        val classifyInfoSelectKey: String = "CLASSIFY_INFO_SELECT" + cacheKeyTag + longSuffix

        // 首页推荐文
        val homeRecommKey: String = "HOME_RECOMD" + cacheKeyTag + longSuffix

        // 首页推荐文列表
        val homeRecommListKey: String = "HOME_RECOMD_LIST" + cacheKeyTag + longSuffix

        val newsExpressListKey: String = "NEWS_EXPRESS_LIST" + cacheKeyTag + longSuffix

        val goodEvaluationChildKey: String = "GOOD_EVALUATION_CHILD" + cacheKeyTag + longSuffix

        val homeZqCommonKey: String = "HOME_ZQ_COMMON" + cacheKeyTag + longSuffix

        // 刷题测试 二級的cache
        val homeExercise2Key: String = "HOME_EXERCISE2" + cacheKeyTag + longSuffix

        // 资讯分类数据
        val infoClassifyKey: String = "INFO_CLASSIFY" + cacheKeyTag + longSuffix

        // 搜索历史存储
        val searchHistoryTagKey: String = "SEARCH_HISTORY_TAG" + cacheKeyTag + longSuffix

        /**
         * The only key here built with shortSuffix; it evaluates to COMMUNIY_HOME_CACHE_KEY_SHORT.
         */
        val communityHomeKey: String = "COMMUNIY_HOME" + cacheKeyTag + shortSuffix

        // 交流区存储
        val communityListKey: String = "COMMUNIY_LIST" + cacheKeyTag + longSuffix

        // 版块
        val communityBoardListKey: String = "COMMUNITY_BOARD_LIST" + cacheKeyTag + longSuffix

        val cacheSpannableStrBuilder: SpannableStringBuilder = SpannableStringBuilder()

        // 多子段生成缓存Key
        @Synchronized
        fun buildKey(vararg keyStrs: String?): String {

            cacheSpannableStrBuilder.clear()

            for (keyStr in keyStrs) {
                var keyStr = keyStr

                if (keyStr == null) {
                    keyStr = "null"
                }

                if ("null" != keyStr) {
                    if (CacheKeys.cacheSpannableStrBuilder.length > 0) {
                        CacheKeys.cacheSpannableStrBuilder.append("_")
                    }

                    CacheKeys.cacheSpannableStrBuilder.append(keyStr)
                }
            }

            return CacheKeys.cacheSpannableStrBuilder.toString()
        }
    }
}
