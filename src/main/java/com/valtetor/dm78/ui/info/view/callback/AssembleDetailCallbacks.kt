package com.valtetor.dm78.ui.info.view.callback

import com.valtetor.dm78.bean.AssembleDetailEntity
import com.valtetor.dm78.ui.common.view.LoadView

/**
 * The assemble page (ActivityAssembleDetailNew) and its presenter.
 */
interface AssembleDetailCallbacks {
    interface AssembleDetailView : LoadView {
        /**
         * One page of the series under tagId; isLoadMore adds it to the list instead of replacing
         * it.
         */
        fun showAssembleDetail(assembleDetailEntity: AssembleDetailEntity, tagId: Int, isLoadMore: Boolean)
    }
}
