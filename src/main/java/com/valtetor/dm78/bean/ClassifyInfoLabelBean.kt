/*
 * Brand first-letter label entry for a multi-item classify list.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.bean.enum_.ClassifyAdapterMultiItemType

/**
 * (门类下面)品牌首字母标签实体类
 */
data class ClassifyInfoLabelBean(
    /**品牌首字母标签title，即A,B,C,D~*/
    var title: String?
) : MultiItemEntity{


    /**
     * Always returns the brand-letter label type, which selects that layout in the adapter.
     */
    override fun getItemType(): Int
        = ClassifyAdapterMultiItemType.TYPE_CLASSIFY_BRAND_LETTER_LABEL.type
}
