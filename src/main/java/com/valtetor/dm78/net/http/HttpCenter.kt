package com.valtetor.dm78.net.http

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.ApiService
import com.valtetor.dm78.bean.AssembleDetailEntity
import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.bean.CommitCommentBean
import com.valtetor.dm78.bean.InfoDetailEntity2
import com.valtetor.dm78.bean.SearchAllResponseNewEntity
import com.valtetor.dm78.bean.StoreUserInfoResponse
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.system.http.HTTPServicesWrapper
import okhttp3.OkHttpClient
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Network centre of the screens that take their result through a RequestTask
 * (system.http.HTTPCallBackWrapper): it sends their requests to the app's server (ApiService) and
 * hands the reply to the task's callback on the main thread, bound to the task's screen. It also
 * gives out the forum wrapper (HTTPCenter), the app's service, and one shared OkHttpClient for
 * plain requests.
 */
class HttpCenter private constructor() {

    /** The logged-in forum user's id, -1 when there is none. */
    val userId: Int
        get() = HTTPCenter.getWrapper().uid

    /**
     * Sends a ct or kb comment (a review with a score, opinion); a reply to a comment carries its
     * commentId and forumId.
     */
    fun commitComment(message: String, idtype: String, images: String, link: String, opinion: Int,
                      commentId: Int, forumId: Int, task: HTTPCallBackWrapper<CommitCommentBean>) {
        request(ApiClient.getApiService().commitComment(message, idtype, images, link, opinion, commentId, forumId, null), task)
    }

    /** commitComment with the comment's flag. */
    fun commitCommentWithFlag(message: String, idtype: String, images: String, link: String, opinion: Int,
                              commentId: Int, forumId: Int, flag: Int, task: HTTPCallBackWrapper<CommitCommentBean>) {
        request(ApiClient.getApiService().commitComment(message, idtype, images, link, opinion, commentId, forumId, flag), task)
    }

    /**
     * Zones and categories of a region. With refresh the HTTP cache is bypassed, so a first load
     * shows the server's current list; otherwise a cached reply may serve.
     */
    fun loadClassifyInfo(regionId: Int, refresh: Boolean, task: HTTPCallBackWrapper<ClassifyInfoSelectBean>) {
        request(ApiClient.getApiService().getClassifyCategories(regionId, if (refresh) "no-cache" else null), task)
    }

    /** One page of the series of a category (cateId) in a region, an InfoDetailEntity2. */
    fun loadInfoSeriesList(regionId: Int, cateId: Int, page: Int, task: HTTPCallBackWrapper<InfoDetailEntity2>) {
        request(ApiClient.getApiService().getInfoSeriesList(regionId, cateId, page), task)
    }

    /** An assemble page: its header, tags and one page of the items under tagId. */
    fun loadAssembleDetail(id: Int, tagId: Int, page: Int, task: HTTPCallBackWrapper<AssembleDetailEntity>) {
        request(ApiClient.getApiService().getAssembleDetail(id, tagId, page), task)
    }

    /** One page of the older combined search (type 3 all, 1 vocabulary, 2 posts). */
    fun search(keyword: String, type: Int, page: Int, task: HTTPCallBackWrapper<SearchAllResponseNewEntity>) {
        request(ApiClient.getApiService().searchAll(keyword, type, page), task)
    }

    /** The store's user info for the app id (its login token), a StoreUserInfoResponse. */
    fun execute(appid: String, task: HTTPCallBackWrapper<in StoreUserInfoResponse>) {
        request(ApiClient.getApiService().getDanquUserInfo(appid), task)
    }

    /**
     * The forum page that adds (type "add") or ignores ("ignore") the user as a friend, with the
     * login token and secret in its URL.
     */
    fun getFriendUrl(uid: Int, type: String): String = HTTPCenter.getWrapper().getAdminView(uid, type)

    /**
     * IO for the request, the main thread for the result, the task's screen lifecycle for the
     * subscription.
     */
    private fun <T> request(observable: Observable<T>, task: HTTPCallBackWrapper<*>) {
        @Suppress("UNCHECKED_CAST")
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(task.bindToLife<T>())
            .subscribe(task.get() as Subscriber<in T>)
    }

    companion object {

        private val instance = HttpCenter()

        private val sharedClient: OkHttpClient by lazy { ApiClient.createHttpClient() }

        @JvmStatic
        fun getInstance(): HttpCenter = instance

        /** One client, with the app's headers and cache, for requests made by hand. */
        @JvmStatic
        fun getOkHttpClient(): OkHttpClient = sharedClient

        /** The forum API's wrapper. */
        @JvmStatic
        fun httpWrapper(): HTTPServicesWrapper = HTTPCenter.getWrapper()

        /** The app's server API. */
        @JvmStatic
        fun apiService(): ApiService = ApiClient.getApiService()
    }
}
