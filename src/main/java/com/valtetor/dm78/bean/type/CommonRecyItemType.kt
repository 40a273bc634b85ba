/*
 * View-type codes kept negative, so they differ from LetterRecyItemType's positive codes.
 */
package com.valtetor.dm78.bean.type

object CommonRecyItemType {
    var TYPE_COMMON = -2
        private set
    var TYPE_ITEM_EMPTY = -3
        private set
}
