package com.valtetor.dm78.utils

import java.net.URLDecoder

object URLEncodeUtils {

    /**
     * Decodes a UTF-8 percent-encoded url ("+" becomes a space); null when the text is not valid
     * percent-encoding, such as a "%" without two hex digits after it.
     */
    @JvmStatic
    fun urlDecode(url: String?): String? {
        if (url == null) {
            return null
        }
        return try {
            URLDecoder.decode(url, "UTF-8")
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
