/*
 * Models the reply-list response as nested data classes. A code and message wrap Data, which holds
 * forum details, the opening Topic and a mutable list of InnerList replies. Topic and each reply
 * split their body into ordered content pieces. Strings and objects are nullable, while ids and
 * counters are non-null Int.
 */
package com.valtetor.dm78.bean

//回帖列表返回
data class ForumPostListBean
(
        var code:Int,
        var message:String?,
        var data:Data?
){
    // Declared in the class body, so equals, hashCode, toString and copy ignore it, and a copy
    // starts again at false.
    var mIsLoadMore:Boolean? = false
    // Only domainStr has a default, so a caller that omits it must pass the list that follows by
    // name.
    data class Data
    (
            var forumName:String?,
            var forumTopicUrl:String?,
            var img_url:String?,
            var share_link:String?,
            var boardId:Int,
            var topic:Topic?,
            var icon_url:String?,
            var domainStr:String?=null,
            var list:MutableList<ForumPostListBean.Data.InnerList>?
    ){


        // Opening post of the thread. Several panel and info fields are typed Any? and left
        // unstructured.
        data class Topic
        (
                var activityInfo:Any?,
                var is_favor:Int,
                var icon: String?,
                var userTitle: String?,
                var user_id:Int,
                var rateList:Any?,
                var hits:Int,
                var status:Int,
                var poll_info:Any?,
                var hot:Int,
                var replies:Int,
                var reply_status:Int,
                var reply_posts_id:Int,
                var sortId:Int,
                var user_nick_name: String?,
                var topic_id:Int,
                var create_date: String?,
                var managePanel:Any?,
                var flag:Int,
                var extraPanel:Any?,
                var title: String?,var type: String?,
                var mobileSign: String?,
                var essence:Int,
                var vote:Int,
                var top:Int,
                var gender:Int,
                var level:Int,var content:MutableList<Content>?
        ){
            // Any nonzero is_favor counts as collected: 1 gives true and 0 gives false.
            val isCollected:Boolean
                get() = is_favor != 0

            // One piece of the topic body, with aid and originalInfo, which ReplyContent lacks.
            data class Content
            (

                var infor: String?,
                var type:Int,
                var url: String?,
                var originalInfo: String?,
                var aid:Int
            )
        }

        // One reply. Here managePanel and extraPanel are Lists, while Topic types them as Any?.
        data class InnerList
        (
                var reply_name: String?,var reply_posts_id:Int,
                var reply_id:Int,
                var userTitle: String?,
                var quote_user_name: String?,
                var status:Int,var title: String?,
                var role_num:Int,
                var reply_status:Int, var level:Int,
                var icon: String?,
                 var reply_type: String?,
                var posts_date: String?,
                var quote_pid:Int,var position:Int,
                var is_quote :Int,
                var mobileSign: String?,
                var quote_content: String?,var managePanel:List<Any>?,var reply_content:MutableList<InnerList.ReplyContent>?,var extraPanel:List<Any>?){
            // Reply body piece with the same infor, type and url fields as Topic.Content.
            data class ReplyContent
            (
                    var infor: String?,
                    var type:Int,
                    var url: String?
            )
        }
    }
}
