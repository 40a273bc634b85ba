package com.valtetor.dm78.bean

/**
 * Answer of the vocabulary page to dataRefresh. fen is a number as text, which the caller truncates
 * to an int and keeps as the reply id.
 */
class ScoreEntity {
    var fen: String? = null
}
