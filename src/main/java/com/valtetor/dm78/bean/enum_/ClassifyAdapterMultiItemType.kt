/*
 * Maps the integer view types of the first-level classify adapter to enum constants, each carrying
 * its own type number.
 */
package com.valtetor.dm78.bean.enum_

/**
 * 一级分类Adapter多类型布局
 */
enum class ClassifyAdapterMultiItemType(val type: Int) {
    TYPE_CLASSIFY_HOT_SERIES(1),//热门系列
    TYPE_CLASSIFY_HOT_FACTORY(2),//热门厂商
    TYPE_CLASSIFY_BRAND_LETTER_LABEL(3),//品牌字母标签
    TYPE_CLASSIFY_BRAND_LETTER_CONTENT(4),//品牌字母内容

    ;

    companion object {
        /**
         * Scans constants in declaration order; a null or unknown number, such as 9, falls back to
         * TYPE_CLASSIFY_HOT_SERIES.
         */
        fun buildType(type: Int?): ClassifyAdapterMultiItemType {
            ClassifyAdapterMultiItemType.values().forEach {
                if (type != null && type == it.type) {
                    return it
                }
            }
            return TYPE_CLASSIFY_HOT_SERIES
        }
    }
}
