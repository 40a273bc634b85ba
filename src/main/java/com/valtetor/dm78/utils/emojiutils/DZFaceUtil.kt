package com.valtetor.dm78.utils.emojiutils

import android.content.Context

/**
 * The app-wide emoji face holder, made once at start-up ("初始化全局的表情"): it binds the
 * emoji resources to the application, so that faces and night-skin resources are looked up by
 * name (through [MCResource]) against the application's resources from then on.
 */
class DZFaceUtil private constructor(context: Context) {

    private val resource: MCResource = MCResource.getInstance(context)

    companion object {
        @Volatile
        private var faceConstant: DZFaceUtil? = null

        /** The one instance, made on the first call from that context's application. */
        @JvmStatic
        fun getFaceConstant(context: Context): DZFaceUtil =
            faceConstant ?: synchronized(DZFaceUtil::class.java) {
                faceConstant ?: DZFaceUtil(context.applicationContext ?: context).also { faceConstant = it }
            }
    }
}
