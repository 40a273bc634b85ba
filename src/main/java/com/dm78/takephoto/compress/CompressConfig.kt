package com.dm78.takephoto.compress

import java.io.Serializable

/**
 * How far images are compressed: the longer side at most maxPixel pixels, the JPEG at most
 * maxSize bytes. A file already within both is left as it is.
 */
class CompressConfig(val maxPixel: Int, val maxSize: Int) : Serializable
