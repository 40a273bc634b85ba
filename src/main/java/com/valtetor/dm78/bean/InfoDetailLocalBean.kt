package com.valtetor.dm78.bean

/**
 * What the info detail screen gets as JSON in its INFO_DETAIL extra: the selected region and zone
 * positions, the zone's series categories (one page each) and the region tabs.
 */
data class InfoDetailLocalBean(
    var dataRegionPos: Int,
    var zhuanquPosition: Int,
    var seriesCateBeans: List<InfoEntity2.DataBean.SeriesCateBean>?,
    var navBeans: List<InfoEntity2.DataBean.NavBean>?
)
