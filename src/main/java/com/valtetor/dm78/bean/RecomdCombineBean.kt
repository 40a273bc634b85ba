package com.valtetor.dm78.bean

/**
 * 聚合数据的bean
 */
data class RecomdCombineBean(
    var bannerList: MutableList<RecomdBean.Data.Banner>?,
    var promotion: MutableList<RecomdBean.Data.Promotion>?,
    var activity: MutableList<RecomdBean.Data.Activity>?,
    var zqCommonList: MutableList<HomeZqCommonBean.Data.InnerData>?

)
