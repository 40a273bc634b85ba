/*
 * Holds a response whose list entries also serve as multi-type adapter items, each carrying a
 * mutable selection flag.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.bean.enum_.SearchTabType

data class InfoListDataResponseBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var list: List<InnerBean>?
    ) {

        data class InnerBean(
            var id: Int,
            var name: String?,
            var cover: String?
        ) : MultiItemEntity {

            /**
             * Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
             */
            var isSelected = false

            override fun getItemType(): Int {
                return SearchTabType.TYPE_ITEM.type
            }
        }
    }
}
