/*
 * Pairs a nullable tag string with a mutable selection flag.
 */
package com.valtetor.dm78.bean

data class ReportBean(
    var isSelect: Boolean,
    var tag: String?
)
