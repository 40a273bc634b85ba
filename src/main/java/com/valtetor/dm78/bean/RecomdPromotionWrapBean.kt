/*
 * Wraps a whole promotion list as a single multi-type adapter item that always reports view type
 * 0.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class RecomdPromotionWrapBean : MultiItemEntity {

    var promotionList: MutableList<RecomdBean.Data.Promotion>?

    constructor(
        promotionList: MutableList<RecomdBean.Data.Promotion>?
    ) {
        this.promotionList = promotionList
    }

    override fun getItemType(): Int {
        return 0
    }
}
