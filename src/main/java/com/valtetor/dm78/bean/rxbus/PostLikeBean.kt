/*
 * Mutable wrapper holding the nullable Data part of a like response.
 */
package com.valtetor.dm78.bean.rxbus

import com.valtetor.dm78.bean.PostLikeResponseBean

class PostLikeBean(
    var data: PostLikeResponseBean.Data?
)
