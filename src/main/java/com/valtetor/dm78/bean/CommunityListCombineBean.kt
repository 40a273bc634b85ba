/*
 * Pairs a list of top post items with the main post list.
 */
package com.valtetor.dm78.bean

class CommunityListCombineBean(
    var topData: List<PostListResponseBean.Data.InnerData>?,
    var listData: List<PostListResponseBean.Data.InnerData>?
)
