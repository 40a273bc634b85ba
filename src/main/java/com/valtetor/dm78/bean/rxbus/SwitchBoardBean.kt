/*
 * Mutable holder for the current board name, null unless one is supplied.
 */
package com.valtetor.dm78.bean.rxbus

class SwitchBoardBean(
    var curSwitchBoardName: String? = null
)
