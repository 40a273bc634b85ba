/*
 * Models a community home response as a status code and message wrapping nullable data with
 * recommendation entries and navigation boards.
 */
package com.valtetor.dm78.bean

data class CommunityHomeResponseBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var recommends: List<Recommends>?,
        var nav_boards: List<NavBoards>?
    ) {
        data class Recommends(
            var id: Int,
            var name: String?,
            var type: String?
        )

        data class NavBoards(
            var fid: Int,
            var name: String?
        )
    }
}
