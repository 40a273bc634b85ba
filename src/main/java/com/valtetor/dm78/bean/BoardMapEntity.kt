/*
 * Holds an insertion-ordered map from nullable string keys to boards, plus an isLocalEmpty flag.
 */
package com.valtetor.dm78.bean

import java.util.LinkedHashMap

class BoardMapEntity {
    constructor()
    constructor(map: LinkedHashMap<String?, BoardEntity>?) {
        this.map = map
    }

    var map: LinkedHashMap<String?, BoardEntity>? = null
    var isLocalEmpty = false
}
