/*
 * Wraps the whole activity list as one adapter item whose view type is fixed at 2.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 传入Adapter的数据对象，把activity集合包装成一个条目
 */
class RecomdActivityWrapBean(var activityList: MutableList<RecomdBean.Data.Activity>): MultiItemEntity {
    override fun getItemType(): Int {
        return 2
    }
}
