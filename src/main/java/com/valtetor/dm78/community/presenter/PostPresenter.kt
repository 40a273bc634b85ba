/*
 * Runs post actions, namely listing, deleting, replying, liking, reporting and publishing, each by
 * building a RequestHelper around a NetCallback and passing it to the request manager from
 * ApiClient. Results go to the PostView. Messages from a failed call, or from a bean whose code
 * shows failure, go to showError. The class holds no state of its own, so the calls are
 * independent of one another. likePost is the only method that also publishes an event on the
 * RxBus, which lets other subscribers learn of the new like state.
 */
package com.valtetor.dm78.community.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.PostLikeResponseBean
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.ReplyPostBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.bean.rxbus.PostLikeBean
import com.valtetor.dm78.community.view.PostView
import com.valtetor.dm78.rxbus.RxBus

class PostPresenter(view: PostView) : BasePresenter<PostView>(view){

    fun loadPostList(boardId: Int, type: PageType, page: Int, isLoadMore: Boolean) {
        val requestHelper = RequestHelper(mContext,object :
            NetCallback<PostListResponseBean>() {
            override fun onNetSuccessed(bean: PostListResponseBean) {
                if (bean.code == ResultCodes.successCode){
                    view.onGetPostListSuccess(bean,isLoadMore)
                }else{
                    view.showError(bean.message)
                }
            }

            override fun onNetFailed(s: String) {
                view.showError(s)
            }

        })
        // The page size is fixed at 10 items per request.
        ApiClient.getRequestManager().getPostList(boardId,type,page,10,requestHelper)
    }

    fun deletePost(postId:Int){
        val requestHelper = RequestHelper(mContext,object : NetCallback<CommonDataBean>(){
            override fun onNetSuccessed(bean: CommonDataBean?) {
                // Success here means the code equals 200. A bean with any other code or a null
                // code shows its message, and a null bean causes no view call at all.
                if (bean != null && bean.code != null && 200 == bean.code){
                    view.onDeletePostSuccess(bean,postId)
                    view.dismissLoading2()
                }else{
                    if (bean != null){
                        view.showError(bean.message)
                    }
                }
            }

            override fun onNetFailed(s: String) {
                view.showError(s)
            }

        })
        ApiClient.getRequestManager().deletePost(postId,requestHelper)
    }

    /**
     * The request itself uses only topicId, content and attaches; postId is just handed back to
     * the view on success so it can place the reply.
     */
    fun replyPost(postId: String, topicId: Int, content: String, attaches: String) {
        val requestHelper = RequestHelper(mContext,object : NetCallback<ReplyPostBean>(){
            override fun onNetSuccessed(bean: ReplyPostBean) {
                if (bean.code == ResultCodes.successCode){
                    view.onReplyPostSuccess(postId,bean)
                }else{
                    view.showError(bean.message)
                }
            }

            override fun onNetFailed(s: String) {
                view.showError(s)
            }

        })
        ApiClient.getRequestManager().replyPost(topicId,content,attaches,requestHelper)
    }

    fun likePost(postId: Int){
        val requestHelper = RequestHelper(mContext,object :
            NetCallback<PostLikeResponseBean>() {
            override fun onNetSuccessed(bean: PostLikeResponseBean) {
                // The event carrying bean.data is sent before this view is told, so other
                // listeners receive the like result whenever the request succeeds.
                RxBus.getInstance().sendEvent(PostLikeBean(bean.data))
                view.onPostLikeSuccess(bean)
                view.dismissLoading2()
            }

            override fun onNetFailed(s: String) {
                view.showError(s)
            }
        })
        ApiClient.getRequestManager().likePost(postId,requestHelper)
    }

    /**
     * Success handling matches deletePost: the code must be 200, other codes show the message, and
     * a null bean does nothing.
     */
    fun reportPost(type: PageType, targetId: Int, reason: String, detail: String) {
        val requestHelper = RequestHelper(mContext,object : NetCallback<CommonDataBean>() {
            override fun onNetSuccessed(bean: CommonDataBean?) {
                if (bean != null && bean.code != null && 200 == bean.code){
                    view.onReportSuccess(bean)
                    view.dismissLoading2()
                }else{
                    if (bean != null){
                        view.showError(bean.message)
                    }
                }
            }

            override fun onNetFailed(s: String) {
                view.showError(s)
            }

        })
        var type2 = type
        // Reports on post comments are sent with type TYPE_POST while targetId stays unchanged;
        // every other type is sent as given.
        if (type == PageType.TYPE_POST_COMMENT){
            type2 = PageType.TYPE_POST
        }
        // The request takes detail before reason, which is the reverse of this method's parameter
        // order.
        ApiClient.getRequestManager().reportPost(type2,detail,reason,targetId,requestHelper)
    }

    /**
     * The image, video and audio values are strings passed through as given, so any joining or
     * encoding happens in the caller.
     */
    fun publishPost(boardId: Int, topicId: Int, title: String, text: String, images: String, videos: String,
                    audios: String) {
        val requestHelper = RequestHelper(mContext,object :
            NetCallback<CommonDataBean>() {
            override fun onNetSuccessed(bean: CommonDataBean) {
                if (bean.code == ResultCodes.successCode){
                    view.onPublishPostSuccess(bean)
                }else{
                    view.showError(bean.message)
                }
            }

            override fun onNetFailed(s: String) {
                view.showError(s)
            }

        })

        ApiClient.getRequestManager().publishPost(boardId,topicId,title,text,images,videos,audios,requestHelper)
    }

}
