/*
 * Plain mutable holder for an id, a source string and a title.
 */
package com.valtetor.dm78.bean

class CollectToysBean {
    var id: Int = 0
    var src: String? = null
    var title: String? = null
}
