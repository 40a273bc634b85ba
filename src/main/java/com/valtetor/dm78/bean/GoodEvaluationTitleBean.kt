/*
 * Response wrapper whose Data class has no fields, so only code and message carry information.
 */
package com.valtetor.dm78.bean

data class GoodEvaluationTitleBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    class Data
}
