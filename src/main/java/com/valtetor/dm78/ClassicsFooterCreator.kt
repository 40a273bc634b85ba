/*
 * Supplies the refresh footer that SmartRefreshLayout builds by default once this creator is
 * registered: a ClassicsFooter whose drawable size is set to 20.
 */
package com.valtetor.dm78

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class ClassicsFooterCreator : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return ClassicsFooter(context).setDrawableSize(20f)
    }
}
