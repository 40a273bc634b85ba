package com.valtetor.dm78.bean

/**
 * What the classify select screen gets as JSON in its CLASSIFY_INFO_SELECT extra: the selected
 * region and zone positions and the region tabs.
 */
data class ClassifyInfoSelectLocalBean(
    var dataRegionPos: Int,
    var zhuanquPosition: Int,
    var navBeans: MutableList<InfoEntity2.DataBean.NavBean>?
)
