/*
 * Holds an untyped error and data payload plus a URL, with an app id taken from Constants.
 */
package com.valtetor.dm78.bean

import com.valtetor.dm78.utils.Constants

data class DMStoreRequest(
    val error: Any?,
    val data: Any?,
    val url: String?
){
    companion object{
        val app_id = Constants.STORE_ADD_ID
    }
}
