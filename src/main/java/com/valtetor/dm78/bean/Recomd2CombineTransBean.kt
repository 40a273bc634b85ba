package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 传入Adapter的数据对象
 */
class Recomd2CombineTransBean (var bannerList: MutableList<RecomdBean.Data.Banner>,
                               var entityList: List<MultiItemEntity>
)
