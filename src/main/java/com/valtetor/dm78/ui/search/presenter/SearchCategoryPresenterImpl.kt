package com.valtetor.dm78.ui.search.presenter

import com.google.gson.Gson
import com.valtetor.dm78.bean.SearchHistory
import com.valtetor.dm78.bean.SearchHistoryWrapBean
import com.valtetor.dm78.cache.CacheKeys
import com.valtetor.dm78.cache.ModelCache
import com.valtetor.dm78.core.store.DatabaseManager
import com.valtetor.dm78.rxbus.DomainTransformers
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.ui.search.view.contract.SearchHistoryContract
import com.valtetor.dm78.utils.TLog
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The older search entry (ActivitySearchCategory): the preset hot words, and the search history,
 * kept newest first as one JSON record under the same cache tag as the newer search screens.
 */
class SearchCategoryPresenterImpl(private val view: SearchHistoryContract.HistoryView) :
    SearchHistoryContract.HistoryPresenter {

    override fun loadHistory() {
        runOnIo(Observable.fromCallable { readHistory() }) {
            view.showHistory2(it)
        }
    }

    override fun saveKeyword(keyword: String?) {
        // A null keyword is not recorded.
        if (keyword == null) return
        runOnIo(Observable.fromCallable {
            val current = SearchHistory(System.currentTimeMillis(), keyword)
            // The new word goes first unless it is already stored; older words follow in order.
            val stored = readHistory()
            val list = ArrayList<SearchHistory>()
            if (!stored.contains(current)) {
                list.add(current)
            }
            list.addAll(stored)
            val wrapBean = SearchHistoryWrapBean().apply { searchList = list }
            DatabaseManager.getInstance()?.upsertCache(
                ModelCache(CacheKeys.searchHistoryTagKey, Gson().toJson(wrapBean)),
                CacheKeys.searchHistoryTagKey
            )
            true
        }) {}
    }

    override fun clearHistory() {
        runOnIo(Observable.fromCallable {
            DatabaseManager.getInstance()?.deleteByTag(CacheKeys.searchHistoryTagKey)
            true
        }) {
            view.showEmpty()
        }
    }

    /**
     * 预设热门关键字
     */
    override fun loadSuggestions() {
        view.showKeywords(listOf("78官评", "高达", "MG", "变形金刚", "特摄", "奥特曼", "海贼王", "龙珠"))
    }

    private fun readHistory(): List<SearchHistory> {
        val stored = DatabaseManager.getInstance()?.queryByTag(CacheKeys.searchHistoryTagKey)
        val json = stored?.firstOrNull()?.json ?: return emptyList()
        return Gson().fromJson(json, SearchHistoryWrapBean::class.java)?.searchList ?: emptyList()
    }

    /**
     * The database work runs off the main thread and the result comes back on it, bound to the
     * screen's lifecycle when the view is one of the app's activities.
     */
    private fun <T> runOnIo(source: Observable<T>, onResult: (T) -> Unit) {
        val activity = view as? BaseLoadingActivity
        val observable = if (activity != null) {
            source.compose(DomainTransformers.INSTANCE.withProvider<T>(activity))
        } else {
            source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
        observable.subscribe({ onResult(it) }, { TLog.e(TAG, "search history error: ${it.message}") })
    }

    companion object {
        private const val TAG = "SearchCategoryPresenter"
    }
}
