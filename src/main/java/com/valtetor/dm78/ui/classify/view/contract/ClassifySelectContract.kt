package com.valtetor.dm78.ui.classify.view.contract

import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.ui.common.view.LoadView

/**
 * The older classify selector: the presenter loads a region's zones and categories and hands them
 * to the view.
 */
class ClassifySelectContract {
    interface ClassifySelectView : LoadView {
        /**
         * A region's categories; isLoadMore tells a further page from a first load.
         */
        fun showClassifySelect(bean: ClassifyInfoSelectBean?, isLoadMore: Boolean)
    }
}
