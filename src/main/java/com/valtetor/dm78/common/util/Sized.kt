/*
 * Declares one contract for types that can report their size as an integer.
 */
package com.valtetor.dm78.common.util

/**
 * 获取大小
 */
interface Sized {
    fun size(): Int
}
