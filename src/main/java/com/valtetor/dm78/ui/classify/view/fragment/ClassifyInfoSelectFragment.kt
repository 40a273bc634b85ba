package com.valtetor.dm78.ui.classify.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.ui.base.fragment.BaseFragment2
import com.valtetor.dm78.ui.classify.view.adapter.ClassifyCategoryAdapter
import com.valtetor.dm78.utils.DIntent

/**
 * Categories of the region chosen in ClassifiyInfoSelectActivity, one row each with its series.
 * A category name opens the info detail screen on that category (one page per category of the
 * region); a series opens its assemble page.
 */
class ClassifyInfoSelectFragment : BaseFragment2() {

    private var adapter: ClassifyCategoryAdapter? = null
    private var categories: List<ClassifyInfoSelectBean.DataBean.CategoryBean> = emptyList()
    private var selectedNavPos = 0
    private var zhuanquPos = 0
    private var navBeans: List<InfoEntity2.DataBean.NavBean>? = null

    override fun getLayoutRes(): Int = R.layout.frag_classify_info_select

    override fun initViews() {
        adapter = ClassifyCategoryAdapter().apply {
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.tv_go_region) {
                    openCategory(position)
                }
            }
            setOnItemRecyClickListener(BaseQuickAdapter.OnItemClickListener { seriesAdapter, _, position ->
                val series = seriesAdapter?.getItem(position) as ClassifyInfoSelectBean.DataBean.CategoryBean.SeriesBean?
                    ?: return@OnItemClickListener
                val categoryPos = categories.indexOfFirst { it.series?.contains(series) == true }
                DIntent.goAssembleDetailActivity(context, series.id, selectedNavPos, categoryPos, navBeans)
            })
        }
        recyclerView()?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ClassifyInfoSelectFragment.adapter
        }
        showCategories()
    }

    /**
     * The region's categories, the region and category chosen before, and the regions. Data set
     * before the view exists is shown once it is built.
     */
    fun setData(
        category: List<ClassifyInfoSelectBean.DataBean.CategoryBean>,
        selectedNavPos: Int,
        zhuanquPos: Int,
        navBeans: List<InfoEntity2.DataBean.NavBean>
    ) {
        this.categories = category
        this.selectedNavPos = selectedNavPos
        this.zhuanquPos = zhuanquPos
        this.navBeans = navBeans
        showCategories()
    }

    /**
     * Empties the list, for a region without categories.
     */
    fun clearData() {
        categories = emptyList()
        adapter?.setNewData(null)
    }

    private fun showCategories() {
        val adapter = adapter ?: return
        adapter.setNewData(categories)
        // The category chosen before is brought into view.
        if (zhuanquPos in categories.indices) {
            recyclerView()?.scrollToPosition(zhuanquPos)
        }
    }

    private fun openCategory(position: Int) {
        val seriesCates = categories.map { InfoEntity2.DataBean.SeriesCateBean(it.id, it.name, it.cover, it.zq_id) }
        DIntent.goInfoDetailActivity(context, selectedNavPos, position, seriesCates, navBeans)
    }

    private fun recyclerView(): RecyclerView? = view?.findViewById<View>(R.id.recy_data) as RecyclerView?
}
