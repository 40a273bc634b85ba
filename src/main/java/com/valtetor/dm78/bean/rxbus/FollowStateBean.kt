/*
 * Immutable value pairing a user id with an optional follow state.
 */
package com.valtetor.dm78.bean.rxbus

import com.valtetor.dm78.bean.enum_.FollowStateType

class FollowStateBean(
    val userId: Int,
    val followState: FollowStateType?
)
