/*
 * Avatar upload response whose data is one nullable string, not an object.
 */
package com.valtetor.dm78.bean

data class UploadAvatarBean(var code: Int, var message: String?, var data: String?)
