package com.dm78.takephoto.model

/**
 * The images one take or pick gave, in the order they were picked.
 */
class TResult private constructor(val images: ArrayList<TImage>) {

    override fun toString(): String = "TResult(images=${images.map { it.compressPath ?: it.originalPath }})"

    companion object {
        @JvmStatic
        fun of(images: ArrayList<TImage>): TResult = TResult(images)
    }
}
