package com.valtetor.dm78.bean

/**
 * One search term of the history, with the time it was searched (ms). Two entries are equal when
 * their text is, whatever the time, so searching a stored term again adds no duplicate.
 */
class SearchHistory(
    var time: Long,
    var text: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchHistory) return false
        return text == other.text
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }
}
