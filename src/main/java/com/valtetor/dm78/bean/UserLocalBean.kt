package com.valtetor.dm78.bean

/**
 * What the user relation screen gets as JSON in its USER_JUMP_KEY extra: the user, the title, the
 * relation and list kinds to show, and isExit, which makes a picked user go back to the caller
 * instead of opening that user's page.
 */
data class UserLocalBean(
    var uid: Int,
    var title: String?,
    var userRelation: String?,
    var userItemType: String?,
    var itemType: String?,
    var isExit: Boolean
)
