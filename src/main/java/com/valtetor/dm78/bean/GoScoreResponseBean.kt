/*
 * Response wrapper with nullable data holding three integer rating figures.
 */
package com.valtetor.dm78.bean

data class GoScoreResponseBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var sumUser: Int, //总评分人数
        var average: Int, //平均评分
        var myScore: Int //我的评分
    )
}
