/*
 * Immutable holder pairing an integer id with nullable content and cover strings.
 */
package com.valtetor.dm78.bean

class FlowBean(val id: Int, val content: String?, val cover: String?)
