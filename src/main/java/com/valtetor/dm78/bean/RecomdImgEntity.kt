/*
 * Holds a nullable, mutable image resource id, jump URL and jump type for a list entry of fixed
 * view type 8.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.utils.JudgeUtils

/**
 * @param imgResId 图片资源 id
 * @param jumpUrl 跳转链接 Url
 * @param mtaJumpType 跳转类型
 */
class RecomdImgEntity(imgResId: Int?, jumpUrl: String?, mtaJumpType: String?) : MultiItemEntity {

    var mImgResId: Int? = imgResId

    var mJumpUrl: String? = jumpUrl

    var mJumpType: String? = mtaJumpType

    override fun getItemType(): Int {
        return 8
    }

    fun getJumpStrByType(): String? {
        // With no jump type, this returns null without calling JudgeUtils.
        return mJumpType?.let { JudgeUtils.judgeMiniStrByType(it) }
    }
}
