/*
 * Search response whose data reuses the DataEntity shape from SearchAllResponseNewEntity.
 */
package com.valtetor.dm78.bean

class SearchCtEntity {

    var code: String? = null
    var message: String? = null
    var data: SearchAllResponseNewEntity.DataEntity? = null

}
