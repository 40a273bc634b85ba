package com.dm78.takephoto.model

import java.io.Serializable

/**
 * What the system crop activity is asked for: the aspect ratio and the output size in pixels
 * (0 leaves it free).
 */
class CropOptions(
    val aspectX: Int,
    val aspectY: Int,
    val outputX: Int,
    val outputY: Int
) : Serializable
