/*
 * Wraps a response code, message and nullable list of ExerciseEntity.Data records.
 */
package com.valtetor.dm78.bean

/**
 * 运动记录实体类
 */
data class ExerciseBean2(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var list: MutableList<ExerciseEntity.Data>?
    )
}
