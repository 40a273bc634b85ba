/*
 * Holds a points-exchange history response whose rows act as list items of one common type and
 * supply formatted credit text and a gain or loss drawable.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.type.CommonRecyItemType

data class PointExRecordResBean(val code: Int, val data: Data?, val message: String?) {
    data class Data(val list: List<ListBean>?) {
        data class ListBean(val credits: Int, val dateline: Int, val id: String?, val name: String?)
            : MultiItemEntity {
            /**
             * Each row reports the same common type, so a multi-type adapter draws every record
             * with one layout.
             */
            override fun getItemType(): Int {
                return CommonRecyItemType.TYPE_COMMON
            }

            /**
             * A plus sign is added only for positive values: 5 gives "+5", -3 gives "-3" (its own
             * sign), and 0 gives "0".
             */
            fun getCreditBySymbol(): String {
                if (credits > 0) return "+$credits"
                return "$credits"
            }

            /**
             * Only negative credits pick the subtract drawable; zero falls through to the add
             * drawable.
             */
            fun getLeftPointRes(): Int {
                if (credits < 0) return R.drawable.layout_point_ex_sub_point
                return R.drawable.layout_point_ex_add_point
            }
        }
    }
}
