/*
 * Holds one nullable name; @JvmOverloads gives Java callers a no-argument constructor too.
 */
package com.valtetor.dm78.bean

class SwitchBoard
@JvmOverloads constructor(var curSwitchBoardName: String? = null)
