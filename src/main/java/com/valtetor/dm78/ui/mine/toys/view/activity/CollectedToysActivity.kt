/*
 * Shows the user's collected toys in one list and lets them open a toy or remove it from the
 * collection. initViews sets up the title bar, then calls setupList. setupList builds the adapter,
 * wires the item child clicks and fills the list once from SessionCache.tag's loadCollectToys
 * stream. Removing a toy updates three things in turn: the adapter row, the cached collection, and
 * an RxBus event for anything that listens.
 */
package com.valtetor.dm78.ui.mine.toys.view.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CollectToysBean
import com.valtetor.dm78.bean.CollectToysMapBean
import com.valtetor.dm78.bean.CtCollectBusBean
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.base.BaseShareActivity
import com.valtetor.dm78.ui.mine.toys.view.collect.CollectToysAdapter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import kotlinx.android.synthetic.main.activity_collected_toys.*
import rx.functions.Action1

/**
 * 收藏的玩物
 */

class CollectedToysActivity : BaseShareActivity() {

    /**
     * Readable from outside but only assigned here, by setupList.
     */
    var adapter: CollectToysAdapter? = null
        private set

    override fun getLayoutRes(): Int {
        return R.layout.activity_collected_toys
    }

    override fun initViews() {
        super.initViews()
        iv_title_point.visibility = View.GONE
        tv_title.text = getString(R.string.collected_toys)
        iv_return.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                AppActivityManager.getAppManager().finishActivity(this@CollectedToysActivity)
            }
        })
        setupList()
    }

    override fun getStatusBarColorRes(): Int? {
        return R.color.dm_color_yellow_title
    }


    private fun setupList() {
        // Pull-to-refresh and load-more are both off, so the only data the list gets is the single
        // load at the end of setupList.
        easylayout.setEnableRefresh(false)
        easylayout.setEnableLoadMore(false)

        adapter = CollectToysAdapter()
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The bean is read before any removal, because after remove(position) the same
                // position points at the following row.
                val bean = adapter.getItem(position) as CollectToysBean
                when (view.id) {
                    R.id.ll_holder ->{
                        DIntent.ctVocabulary(this@CollectedToysActivity, bean.id,bean.title, getString(R.string.mta_event_collected_toys))
                    }
                    // The row, the cached entry and the CtCollectBusBean with false are all
                    // handled in one click, so the toy reads as uncollected everywhere.
                    R.id.ll_right, R.id.iv_cancel_collect_toy -> {
                        this@CollectedToysActivity.adapter?.remove(position)
                        SessionCache.tag?.removeCollectToy(bean)
                        RxBus.getInstance().sendEvent(CtCollectBusBean(bean.id,false))
                    }
                }
            }
        })

        rl_index.layoutManager = LinearLayoutManager(this)
        rl_index.adapter = adapter

        // If SessionCache.tag is null nothing loads and the list stays empty. On success the map's
        // values become the adapter data, so the keys are dropped and row order follows the map's
        // iteration order. On error only a debug line is logged.
        SessionCache.tag?.loadCollectToys()?.subscribe(object : Action1<CollectToysMapBean> {
            override fun call(beans: CollectToysMapBean?) {
                adapter?.setNewData(ArrayList(beans?.map?.values))
            }
        }, object : Action1<Throwable> {
            override fun call(throwable: Throwable) {
                TLog.d(tag, "get Toys data Error")
            }
        })
    }

}
