/*
 * Declares the two sides of search history: a presenter that loads, saves and clears history and
 * suggestions, and a view that shows them.
 */
package com.valtetor.dm78.ui.search.view.contract

import com.valtetor.dm78.bean.SearchHistory
import com.valtetor.dm78.ui.common.view.LoadView

class SearchHistoryContract {
    interface HistoryView : LoadView {
        fun showHistory2(list: List<SearchHistory?>?)
        fun showKeywords(list: List<String?>?)
        fun showEmpty()
    }

    interface HistoryPresenter {
        fun loadHistory()
        fun saveKeyword(keyword: String?)
        fun clearHistory()
        fun loadSuggestions()
    }
}
