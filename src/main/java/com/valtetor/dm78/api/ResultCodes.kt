package com.valtetor.dm78.api

/**
 * Result codes of the app's server API (ApiService): the code field of every reply.
 */
object ResultCodes {

    /** code of a successful reply. */
    const val successCode = 200

    /** The same success code, under the name some presenters use. */
    const val SUCCESS = successCode
}
