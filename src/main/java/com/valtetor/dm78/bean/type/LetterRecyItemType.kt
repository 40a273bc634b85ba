/*
 * Two distinct view-type codes, 1 and 2, whose setters stay private.
 */
package com.valtetor.dm78.bean.type

object LetterRecyItemType {
    var TYPE_ITEM_MINE = 1
        private set
    var TYPE_ITEM_OTHER = 2
        private set
}
