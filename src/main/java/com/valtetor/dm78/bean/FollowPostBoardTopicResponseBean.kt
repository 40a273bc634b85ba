/*
 * Response wrapper whose data carries an id and an integer favorite flag.
 */
package com.valtetor.dm78.bean

data class FollowPostBoardTopicResponseBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {

    data class Data(
        var id: Int,
        var is_favorite: Int
    ) {

        /**
         * Only exactly 1 is true; 0 or any other value is false.
         */
        fun isFavorite(): Boolean {
            return is_favorite == 1
        }
    }
}
