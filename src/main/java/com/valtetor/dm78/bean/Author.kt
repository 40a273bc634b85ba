/*
 * Models a user or author as a multi-type list row that always reports the user-search item type,
 * with helpers that read its follow and like flags and compare its uid with the signed-in account.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.bean.enum_.SearchTabType
import com.valtetor.dm78.core.AccountManager

/**
 * 作者 和 用户数据一般一致
 */
data class Author(
    var avatar: String?,
    var username: String?,
    var is_like: Int, // 1 表示喜欢
    var uid: Int,
    var follow: Int,
    var level: String?
): MultiItemEntity {
    override fun getItemType(): Int {
        return SearchTabType.TYPE_USER.type
    }
    fun isFollow(): Boolean {
        if (follow == FollowStateType.ALREADY_FOLLOWED.type || follow == FollowStateType.EACH_OTHER_FOLLOW.type){
            return true
        }
        // The signed-in user's own row counts as followed; if getInstance() returns null, the
        // comparison with null is false.
        if (uid == AccountManager.getInstance()?.getUserId()){
            return true
        }
        return false
    }

    fun isLike(): Boolean {
        return is_like == 1
    }
    /**
     * This is not the negation of isFollow: a follow value that matches none of the three states
     * makes both return false.
     */
    fun isUnFollow():Boolean{
        return follow == FollowStateType.UN_FOLLOW.type
    }

    fun isMine(): Boolean {
        return uid == AccountManager.getInstance()?.getUserId()
    }

    // Set on the rows of the blacklist screen.
    var isBlack: Boolean = false

}
