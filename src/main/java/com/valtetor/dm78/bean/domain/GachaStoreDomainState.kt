package com.valtetor.dm78.bean.domain

/**
 * 商城（gacha store）域名环境，Constants.getStoreDomain 按它选域名
 */
enum class GachaStoreDomainState {
    OFFLINE,  //开发环境
    STAGE,    //预发环境
    ONLINE,   //线上环境
}
