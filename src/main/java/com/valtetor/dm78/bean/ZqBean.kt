/*
 * A plain class rather than a data class, so equality compares references; zqImgLocal defaults to
 * null.
 */
package com.valtetor.dm78.bean

class ZqBean constructor(var zqId: Int, var zqName: String, var zqImg: String?, var zqImgLocal: Int? = null)
