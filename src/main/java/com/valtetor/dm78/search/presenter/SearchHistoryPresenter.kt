/*
 * Keeps the search history as one JSON-serialized SearchHistoryWrapBean stored under
 * CacheKeys.searchHistoryTagKey. search reads and rewrites it, LoadHistoryAction reads it, and
 * DeleteHistoryAction removes it. Each operation is wrapped in an Observable and composed with
 * DomainTransformers, which is handed the view or the context cast to BaseLoadingActivity. Only
 * log lines reach the subscribers' error paths. loadTabs gives the view a fixed list of hot words,
 * while loadHotWords loads the stored history and passes it to showHistory.
 */
package com.valtetor.dm78.search.presenter

import com.google.gson.Gson
import com.valtetor.dm78.bean.SearchHistory
import com.valtetor.dm78.bean.SearchHistoryWrapBean
import com.valtetor.dm78.rxbus.DomainTransformers
import com.valtetor.dm78.cache.CacheKeys
import com.valtetor.dm78.cache.ModelCache
import com.valtetor.dm78.core.store.DatabaseManager
import com.valtetor.dm78.ui.base.BaseLoadingActivity as BaseActivity
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.search.SearchHistoryView
import com.valtetor.dm78.search.SearchPresenter
import com.valtetor.dm78.utils.TLog
import rx.Observable
import rx.Observer
import rx.Subscriber

class SearchHistoryPresenter(view: SearchHistoryView) : BasePresenter<SearchHistoryView>(view), SearchPresenter {

    private val logTag get() = className

    override fun search(content: String?) {
        if (content==null){
            return
        }

        //构建Observable数据

     val observable=   Observable.unsafeCreate(Observable.OnSubscribe<Boolean> { subscriber ->

            var historyWrapBean: SearchHistoryWrapBean? = null
            // Only the first cached record under the tag is read. The whole history lives in that
            // one JSON string.
            val modelCacheList = DatabaseManager.getInstance()?.queryByTag(CacheKeys.searchHistoryTagKey)
            var json: String? = null
            // A null list enters with json still null. Gson returns null for null input, so a
            // fresh wrapper is made below. An empty list skips parsing altogether.
            if (modelCacheList == null || modelCacheList.size != 0) {

                if (modelCacheList != null && modelCacheList[0] != null) {
                    json = modelCacheList[0].json
                }
                historyWrapBean = Gson().fromJson(json, SearchHistoryWrapBean::class.java)
            }

            if (historyWrapBean == null) {
                historyWrapBean = SearchHistoryWrapBean()

            }

            // The new entry is stamped with the current time. Whether it matches a stored entry
            // depends on SearchHistory's equality.
            val currentHistory = SearchHistory(System.currentTimeMillis(), content)

            val list = ArrayList<SearchHistory>()
            if (historyWrapBean!!.searchList != null) {
                if (historyWrapBean!!.searchList!!.isNotEmpty()) {
                    var isNew = true

                    // The loop scans every stored entry and does not stop at the first match. Any
                    // equal entry marks the search as not new.
                    for (history in historyWrapBean!!.searchList!!) {
                        if (history == currentHistory) {
                            isNew = false
                        }
                    }
                    if (isNew) {
                        list.add(currentHistory)
                    }

                    // The new entry, if added, comes first, followed by the stored entries in
                    // their old order. Example: stored [b, a] and a search for c gives [c, b, a].
                    // A search equal to b leaves [b, a].
                    list.addAll(historyWrapBean!!.searchList!!)
                } else {
                    list.add(currentHistory)
                }
            } else {
                //没有就创建数据
                list.add(currentHistory)

            }

            historyWrapBean!!.searchList = list

            val josnData = Gson().toJson(historyWrapBean)
            val modelCache = ModelCache(CacheKeys.searchHistoryTagKey, josnData)
            // Upsert under the same tag replaces the previous JSON record, so there is only ever
            // one history record.
            DatabaseManager.getInstance()?.upsertCache(modelCache, CacheKeys.searchHistoryTagKey)
            // Emits true once and completes. An exception thrown by Gson or the database goes to
            // onError, which only logs it.
            subscriber.onNext(true)
            subscriber.onCompleted()
        } )


        // The view must be a BaseLoadingActivity, or this cast throws before anything is
        // subscribed.
        observable.compose(DomainTransformers.INSTANCE.withProvider<Boolean>(view as BaseActivity))
                .subscribe(object : Observer<Boolean> {
                    override fun onCompleted() {
                        TLog.e(logTag, "search History add complete")
                    }

                    override fun onError(e: Throwable) {
                        TLog.e(logTag, "add search History error")
                    }

                    override fun onNext(b: Boolean) {

                        TLog.e(logTag, "add search History onNext")

                    }
                })


    }

    override fun loadTabs() {
        val hotWords = ArrayList<String>()
        hotWords.add("78官评")
        hotWords.add("高达")
        hotWords.add("MG")
        hotWords.add("变形金刚")
        hotWords.add("特摄")
        hotWords.add("奥特曼")
        hotWords.add("海贼王")
        hotWords.add("龙珠")

        searchView?.showHotWords(hotWords)
    }

    /**
     * Deletes the stored history, and the view hides its history section only after the delete has
     * emitted.
     */
    override fun clearHistory() {

        val observable=Observable.unsafeCreate(DeleteHistoryAction)
        observable.compose(DomainTransformers.INSTANCE.withProvider<Boolean>(view as BaseActivity))
                .subscribe(object : Observer<Boolean> {

                    override fun onCompleted() {
                        TLog.e(logTag, "delete search History  add complete")
                    }

                    override fun onError(e: Throwable) {
                        TLog.e(logTag, "delete search History error")
                    }

                    override fun onNext(b: Boolean) {

                        TLog.e(logTag, "delete search History onNext")
                        searchView?.hideHistory()
                    }
                })



    }

    override fun loadHotWords() {

        val observable=Observable.unsafeCreate(LoadHistoryAction)
        // This path casts mContext, not the view, so the context must be a BaseLoadingActivity.
        observable.compose(DomainTransformers.INSTANCE.withProvider<List<SearchHistory>>(mContext as BaseActivity))
                .subscribe(object : Observer<List<SearchHistory>> {

                    override fun onCompleted() {

                        TLog.e(logTag, "get search History complete")

                    }

                    override fun onError(e: Throwable) {

                        TLog.e(logTag, "get search History error")
                    }

                    override fun onNext(searchHistoryList: List<SearchHistory>) {

                        TLog.e(logTag, "get search History onNext")
                        searchView?.showHistory(searchHistoryList)
                    }
                })




    }

    /**
     * Nullable cast of the presenter's view. Calls through it are skipped when the view is null.
     */
    private val searchView: SearchHistoryView?
        get() = view as SearchHistoryView?

    private object LoadHistoryAction : Observable.OnSubscribe<List<SearchHistory>> {

        // Uses the same lookup as search. An empty record list emits an empty list. A missing
        // record, or JSON without a searchList, also ends as an empty list through the elvis
        // fallback.
        override fun call(subscriber: Subscriber<in List<SearchHistory>>) {

            var searchHistoryList: List<SearchHistory>? = ArrayList()
            val modelCacheList = DatabaseManager.getInstance()?.queryByTag(CacheKeys.searchHistoryTagKey)
            var json: String? = null
            if (modelCacheList == null || modelCacheList.size != 0) {
                if (modelCacheList != null && modelCacheList[0] != null) {
                    json = modelCacheList[0].json
                }
                searchHistoryList = Gson().fromJson(json, SearchHistoryWrapBean::class.java)?.searchList ?: ArrayList()
            }
            subscriber.onNext(searchHistoryList)
            subscriber.onCompleted()

        }
    }

    private object DeleteHistoryAction : Observable.OnSubscribe<Boolean> {

        override fun call(subscriber: Subscriber<in Boolean>) {

            // Removes every cached record under the history tag, then reports true whether or not
            // anything was deleted.
            DatabaseManager.getInstance()?.deleteByTag(CacheKeys.searchHistoryTagKey)
            subscriber.onNext(true)
            subscriber.onCompleted()

        }
    }
}
