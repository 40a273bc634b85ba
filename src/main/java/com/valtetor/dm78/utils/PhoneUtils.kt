package com.valtetor.dm78.utils

/**
 * 手机号校验
 */
object PhoneUtils {

    /** 中国大陆手机号：1 开头、第二位 3 到 9，共 11 位数字 */
    private val MOBILE_NUMBER = Regex("^1[3-9]\\d{9}$")

    /** 是否为合法的手机号 */
    fun judgePhoneNumber(phoneNumber: String?): Boolean =
            phoneNumber != null && MOBILE_NUMBER.matches(phoneNumber)
}
