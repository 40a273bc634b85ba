package com.dm78.takephoto.model

import android.app.Activity

/**
 * The activity that takes the photo: it asks for the permissions and receives the results.
 */
class TContextWrap private constructor(val activity: Activity) {

    companion object {
        @JvmStatic
        fun of(activity: Activity): TContextWrap = TContextWrap(activity)
    }
}
