/*
 * Pairs a board id and position with a type string.
 */
package com.valtetor.dm78.bean

class CommuTabPosBean(var boardId: Int, var pos: Int, type: String) {
    var type = "all"

    /**
     * Runs after the property initializer, so type always ends as the constructor argument, not
     * "all".
     */
    init {
        this.type = type
    }
}
