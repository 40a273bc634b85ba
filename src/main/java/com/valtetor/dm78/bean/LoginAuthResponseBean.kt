/*
 * Serializable holder for a user id, access token and expiry, filled through whichever constructor
 * matches the fields known.
 */
package com.valtetor.dm78.bean

import java.io.Serializable

class LoginAuthResponseBean : Serializable {

    var userId: Long = 0
    var accessToken: String? = null

    var expires: Long = 0

    constructor() {}
    constructor(userId: Long) {
        this.userId = userId
    }
    /**
     * Snake-case parameters map onto the camel-case properties; expires needs this because its
     * parameter shadows the property.
     */
    constructor(user_id: Long, access_token: String?, expires: Long) {
        userId = user_id
        accessToken = access_token
        this.expires = expires
    }

}
