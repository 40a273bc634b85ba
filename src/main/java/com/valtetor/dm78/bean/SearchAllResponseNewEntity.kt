/*
 * Models a search response whose data holds two result lists, ct and bbs. DataEntity's equals and
 * hashCode compare both lists by content, so two identical result sets match.
 */
package com.valtetor.dm78.bean

class SearchAllResponseNewEntity {

    var code: String? = null
    var message: String? = null
    var data: DataEntity? = null

    inner class DataEntity {

        var ct: List<CtInnerEntity>? = null

        var bbs: List<PostTieEntity>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DataEntity

            if (ct != other.ct) return false
            return bbs == other.bbs
        }

        override fun hashCode(): Int {
            var result = ct?.hashCode() ?: 0
            result = 31 * result + (bbs?.hashCode() ?: 0)
            return result
        }

    }
}
