/*
 * Builds the default SmartRefreshLayout header as a ClassicsHeader2, first setting the owning
 * layout's primary colors to colorPrimary and white before the header is created.
 */
package com.valtetor.dm78

import android.content.Context
import com.valtetor.dm78.widgets.ClassicsHeader2
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout

class ClassicsHeaderCreator : DefaultRefreshHeaderCreator {

    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white)
        return ClassicsHeader2(context)
    }
}
