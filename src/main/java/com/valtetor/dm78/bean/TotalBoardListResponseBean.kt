/*
 * Response envelope for grouped boards: each group has an id, name and image, and its nullable
 * boards list reuses HomeConfigBean's board type.
 */
package com.valtetor.dm78.bean

data class TotalBoardListResponseBean(var code: Int, var message: String?, var data: Data?) {
    data class Data(var list: List<InnerData>?) {
        data class InnerData(
            var group_id: Int,
            var group_name: String?,
            var group_image: String?,
            var boards: List<HomeConfigBean.Data.Board.InnerBoardBean>?
        )
    }
}
