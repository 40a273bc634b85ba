package com.valtetor.dm78.bean

/**
 * 图形验证码返回数据：code、message 以及 data（验证码文本 code 与验证码图片地址 graph）
 */
data class ImgVerifyCodeBean(var code: Int,
                             var message: String?,
                             var data:DataBean?){
/**
 * 验证码文本与验证码图片地址
 */
    data class DataBean(var code :String?,
                        var graph :String?)
}
