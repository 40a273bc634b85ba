package com.valtetor.dm78.bean

/**
 * Activity (exercise) list. Each entry shows its cover, and a tap jumps by link_type to link or to
 * topic tid.
 */
data class ExerciseEntity(
    var code: Int,
    var message: String?,
    var data: List<Data>?
) {
    data class Data(
        var cover: String,
        var link_type: String?,
        var link: String?,
        var tid: Int
    )
}
