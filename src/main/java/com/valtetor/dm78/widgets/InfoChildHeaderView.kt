/*
 * Hosts a horizontal list of region items inside a header view. The constructor inflates the
 * layout and calls init, which creates the InfoCircleAdapter and attaches it to rv_region with a
 * horizontal layout and a dp_8 decoration. The other two methods pass a click listener or new data
 * on to that adapter.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.ui.info.view.adapter.InfoCircleAdapter
import com.valtetor.dm78.utils.decoration.LinearDecoration

import kotlinx.android.synthetic.main.frag_info_new_headerview.view.*

class InfoChildHeaderView : FrameLayout {

    private var mInfoRegionAdapter: InfoCircleAdapter? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.frag_info_new_headerview, this, true)
        init()
    }

    fun init() {
        mInfoRegionAdapter = InfoCircleAdapter()
        rv_region.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val linearDecoration = LinearDecoration(context, LinearLayoutManager.HORIZONTAL, resources.getDimension(R.dimen.dp_8).toInt())
        // The decoration is built with the dp_8 size and has setIsDraw(false) applied before it is
        // added to the list.
        linearDecoration.setIsDraw(false)
        rv_region.addItemDecoration(linearDecoration)
        rv_region.adapter = mInfoRegionAdapter

    }

    // The adapter exists once construction finishes, so this can be called at any time after that.
    // The listener goes to the adapter's item click hook.
    fun setInfoRegionItemClickListener(mInfoRegionItemClickListener: BaseQuickAdapter.OnItemClickListener) {
        mInfoRegionAdapter?.setOnItemClickListener(mInfoRegionItemClickListener)
    }

    fun setRegionData(regionBeans: List<InfoEntity2.DataBean.SeriesCateBean?>?) {
        // Replaces the whole list. A null list is handed to setNewData as it is.
        mInfoRegionAdapter?.setNewData(regionBeans)
    }
}
