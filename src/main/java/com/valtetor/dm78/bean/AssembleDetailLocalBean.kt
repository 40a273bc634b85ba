package com.valtetor.dm78.bean

/**
 * What the assemble detail screen gets as JSON in its ASSEMBLE_DETAIL extra: the assemble id, the
 * selected region and zone positions, and the region tabs to hand on to the classify screen.
 */
data class AssembleDetailLocalBean(
    var id: Int,
    var dataRegionNavPos: Int,
    var zhuanquPos: Int,
    var navBeans: List<InfoEntity2.DataBean.NavBean>?
)
