package com.valtetor.dm78.bean.domain

/**
 * 服务器环境
 */
enum class ServiceDomainState {
    /**
     * Entries carry no numeric code, so declaration order alone fixes their ordinals.
     */
    OFFLINE,  //线下环境
    STAGE,    //测试环境
    ONLINE,   //线上环境
    CUSTOM,   //自定义环境
}
