package com.valtetor.dm78.bean

/**
 * What the user head screen gets as JSON in its USER_HEAD_DATA_JUMP_KEY extra: whose page it is,
 * and whether that is the signed-in user.
 */
data class UserHeadLocalBean(
    var uid: Int,
    var isMine: Boolean
)
