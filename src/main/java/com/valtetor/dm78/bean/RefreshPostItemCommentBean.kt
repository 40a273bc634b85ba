/*
 * Carries a nullable ReplyPostBean.Data payload in one mutable field.
 */
package com.valtetor.dm78.bean

/**
 * 持有发帖返回的bean
 */
class RefreshPostItemCommentBean {
    var data: ReplyPostBean.Data?=null

    constructor(data: ReplyPostBean.Data?) {
        this.data = data
    }

}
