/*
 * Declares the one callback that hands a search result page to its view, marked as a first page or
 * a further one.
 */
package com.valtetor.dm78.ui.search.view.contract

import com.valtetor.dm78.bean.SearchAllResponseNewEntity
import com.valtetor.dm78.ui.common.view.LoadView

class SearchResultContract {
    interface ResultView : LoadView {
        fun showResult(dataEntity: SearchAllResponseNewEntity.DataEntity?, isLoadMore: Boolean)
    }
}
