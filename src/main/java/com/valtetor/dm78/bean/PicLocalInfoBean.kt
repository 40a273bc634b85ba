/*
 * Describes a picture by local path, optional id and image URL; instances count as equal when
 * their local paths match.
 */
package com.valtetor.dm78.bean

class PicLocalInfoBean(
    var localPath: String = "",
    var picId: Int? = null,
    var imgUrl: String = ""
) {

    /**
     * Equality ignores picId and imgUrl, and hashCode uses the same path, so hash sets keep one
     * entry per local path.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PicLocalInfoBean

        if (localPath != other.localPath) return false

        return true
    }

    override fun hashCode(): Int {
        return localPath.hashCode()
    }

}
