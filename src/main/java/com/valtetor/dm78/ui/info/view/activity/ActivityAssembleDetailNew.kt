/*
 * Shows one assemble entry as a grid of series items under a header with its title, description,
 * factory names, item count, cover and a row of tags that filter the grid. initViews reads the
 * entry from a JSON intent extra, builds the grid and header, creates the presenter and starts the
 * first load. Refreshes and load-mores ask the presenter for the id of the selected tag, and
 * showAssembleDetail receives the response, drops it if the tag has changed, rebinds the header
 * and tags, and replaces or appends items. The fields tags and curTagPos decide which tag id is
 * requested, and firstLoad allows one automatic reload after an empty first result.
 */
package com.valtetor.dm78.ui.info.view.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.AssembleDetailCtBean
import com.valtetor.dm78.bean.AssembleDetailDataBean
import com.valtetor.dm78.bean.AssembleDetailEntity
import com.valtetor.dm78.bean.AssembleDetailLocalBean
import com.valtetor.dm78.ui.base.BaseShareActivity
import com.valtetor.dm78.ui.info.presenter.AssembleDetailPresenter
import com.valtetor.dm78.ui.info.view.adapter.AssembleDetailSeriesAdapter
import com.valtetor.dm78.ui.info.view.callback.AssembleDetailCallbacks.AssembleDetailView
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.HttpUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridItemDecoration
import com.valtetor.dm78.widgets.WrapFluidLayout
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.activity_assemble_detail_new.*

class ActivityAssembleDetailNew : BaseShareActivity(), AssembleDetailView, RefreshEventListener {

    private var assembleId: Int = 0
    private var adapter: AssembleDetailSeriesAdapter? = null
    private var presenter: AssembleDetailPresenter? = null
    private var tags: List<Any>? = null
    private var curTagPos = 0

    private var titleView2: TextView? = null
    private var descView: TextView? = null
    private var factoryView: TextView? = null
    private var countView: TextView? = null
    private var coverView: ImageView? = null
    private var fluidLayout: WrapFluidLayout? = null
    private var firstLoad = true

    override fun getLayoutRes() = R.layout.activity_assemble_detail_new

    override fun initViews() {
        super.initViews()
        // The extra must hold JSON for AssembleDetailLocalBean, and the id and navigation values
        // are copied out before the select listener captures them.
        val detailBean: AssembleDetailLocalBean = Gson().fromJson(intent.getStringExtra("ASSEMBLE_DETAIL"), AssembleDetailLocalBean::class.java)
        assembleId = detailBean.id
        val dataRegionNavPos = detailBean.dataRegionNavPos
        val zhuanquPos = detailBean.zhuanquPos
        val navBeans = detailBean.navBeans
        iv_select.setOnClickListener {
            DIntent.goClassifiyInfoSelectActivity(
                this,
                dataRegionNavPos,
                zhuanquPos, navBeans
            )
        }
        initViews2()
        // The presenter must exist before onRefreshing runs, because every load goes through
        // presenter?. and would do nothing while it is null; tags is still null here, so the first
        // request uses tag id 0.
        presenter = AssembleDetailPresenter(this)
        showLoading()
        onRefreshing()
    }
    private fun initViews2() {
        easylayout.setRefreshEventListener(this)
        rl_index.setHasFixedSize(true)
        val columnsCount = DmSpUtils.sp().getInt("ASS_COLUMNS_COUNT")
        // A stored count outside 1..4 falls back to 3 columns, so an unset value of 0 or a stored
        // 5 both give 3.
        rl_index.layoutManager = GridLayoutManager(this, if (columnsCount < 1 || columnsCount > 4) 3 else columnsCount, GridLayoutManager.VERTICAL, false)
        rl_index.itemAnimator = DefaultItemAnimator()
        adapter = AssembleDetailSeriesAdapter()
        val headerView = LayoutInflater.from(this).inflate(R.layout.assemble_detail_headerview, rl_index, false)
        titleView2 = headerView.findViewById<TextView>(R.id.tv_title)
        descView = headerView.findViewById<TextView>(R.id.tv_msg)
        factoryView = headerView.findViewById<TextView>(R.id.tv_factory)
        countView = headerView.findViewById<TextView>(R.id.tv_count)
        coverView = headerView.findViewById<ImageView>(R.id.iv_cover)
        fluidLayout = headerView.findViewById<WrapFluidLayout>(R.id.wrap_fluid_layout)
        fluidLayout?.mItemClickListener = object : WrapFluidLayout.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Only the position is stored, and getCurTagBeanId turns it into a tag id on the
                // reload that follows.
                curTagPos = position
                showLoading()
                onRefreshing()
            }
        }
        // The header is added before the adapter is attached, so it shows as the first row above
        // the items.
        adapter?.addHeaderView(headerView)
        rl_index.adapter = adapter
        rl_index.addItemDecoration(
            GridItemDecoration.Builder(this)
                .setHead(false)
                .setHor(false)
                .setDrawFirstTopLine(false)
                .color(Utils.getDecorationColor(this))
                .size(resources.getDimension(R.dimen.dp_13).toInt())
                .build()
        )
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                adapter?.data?.let {
                    // The click position i is used directly as the index into adapter.data.
                    it[i].let {
                        DIntent.ctVocabulary(
                            this@ActivityAssembleDetailNew,
                            it.id,
                            it.ct,
                            resources.getString(R.string.mta_event_region_detail)
                        )
                    }
                }
            }

        })

    }

    override fun getPageName() = resources.getString(R.string.assemble_detail_page_name)


    // Unlike onRefreshing, load-more sends nothing when no tag id can be resolved.
    override fun onLoadMore() {
        getCurTagBeanId()?.let {
            presenter?.loadAssembleDetail(assembleId, it, true)
        }

    }


    // If no tags have arrived yet, or the position or tag can't be resolved, the request falls
    // back to tag id 0.
    override fun onRefreshing() {
        getCurTagBeanId()?.let {
            presenter?.loadAssembleDetail(assembleId, it, false)
        } ?: let {
            presenter?.loadAssembleDetail(assembleId, 0, false)
        }
    }

    override fun showAssembleDetail(
        assembleDetailEntity: AssembleDetailEntity,
        tagId: Int,
        isLoadMore: Boolean
    ) {
        // The refresh and load indicators stop before the stale-tag check, so they also stop when
        // the result is thrown away.
        easylayout.allComplete(0)
        hideLoading()
        // Drop results that belong to a tag other than the one selected now
        getCurTagBeanId()?.let {
            if (it != tagId) {
                TLog.e(tag, "showResult tag_id 不匹配!")
                return
            }
        }
        // The header is rebound on every response, including load-more, and tags are replaced only
        // by a non-empty list, so an empty one keeps the previous tags and curTagPos.
        assembleDetailEntity.data?.apply {
            bindHeader(ct)
            tags?.let {
                if (it.isNotEmpty()) {
                    this@ActivityAssembleDetailNew.tags = it
                    setTagList(it, ct?.ct)
                }
            }
            // Load-more appends its items and changes nothing when they are null, while a refresh
            // replaces the whole list with items, even when that list is empty.
            if (isLoadMore) {
                items?.let {
                    adapter?.addData(it)
                }
            } else {
                adapter?.setNewData(items)
            }

        }
        assembleDetailEntity.data?.items?.let {
            // Any non-empty item list ends here, so the code below runs only when the items are
            // null or empty.
            if (it.isNotEmpty()) return
        }
        // On the first empty result, reload once when the tags are plain strings
        if(firstLoad){
            assembleDetailEntity.data?.tags?.apply {
                if (isEmpty()) return@apply
                val tag = get(0)
                // Because tags were just stored, this reload asks for the id parsed from the
                // string at curTagPos instead of 0, and firstLoad is cleared only on this path, so
                // a second empty result doesn't reload again.
                if (tag is String) {
                    onRefreshing()
                    firstLoad = false
                }
            }
        }
    }

    private fun bindHeader(ct: AssembleDetailCtBean<*>?) {
        titleView2?.text = "${ct?.ct} （简称: ${ct?.l_jiancheng})"
        descView?.text = ct?.des
        ct?.l_ctgl_csgsqy?.let {
            val sb = StringBuilder()
            if (it.isNotEmpty()) {
                // The labelled run stops the loop at the first String entry and appends the ct of
                // the entries before it with no separator, so [A, B, "x", C] shows "AB".
                run outside@{
                    it.forEachIndexed { index, any ->
                        if (any is String) {
                            return@outside
                        }
                        any as AssembleDetailCtBean.LCtglCsgsqyBean
                        sb.append(any.ct)
                    }
                }
                // The factory text is set only for a non-empty list; otherwise it keeps whatever
                // it showed before.
                factoryView?.text = sb
            }
        }
        countView?.text = "${ct?.total}款"
        coverView?.let {
            LoadImageUtils.loadRoundImage(it, HttpUtils.replaceCommonDomainImgUrl(ct?.cover))
        }
    }

    // A tag is either a numeric String parsed with toInt or a TagsBean whose id is used; an
    // out-of-range position or a failed parse or cast returns null after logging.
    private fun getCurTagBeanId(): Int? {
        try {
            tags?.let {
                if (curTagPos >= 0 && curTagPos < it.size) {
                    return it[curTagPos].let {
                        (it as? String)?.toInt()
                            ?: (it as AssembleDetailDataBean.TagsBean).id
                    }
                }
            }
        } catch (e: Throwable) {
            TLog.e(tag, "getCurTagBeanId errMsg=" + e.message)
        }
        return null
    }


    // A TagsBean contributes its ct, skipped when null, and a String contributes the group name
    // followed by its mapped label, or by the string itself when the map has no entry.
    private fun setTagList(tags: List<Any>?, groupName: String?) {
        tags?.let { list ->
            val newTags = ArrayList<String>().apply {
                list.forEach {
                    if (it is AssembleDetailDataBean.TagsBean) {
                        it.ct?.let(this::add)
                    }
                    if (it is String) {
                        add("${groupName} ${Constants.ASSEMBLE_DETAIL_TAGS_MAP?.get(it) ?: it}")
                    }
                }
            }
            fluidLayout?.setDataList(newTags)
        }
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // On error the refresh and load indicators also stop, as they do after a successful
        // result.
        easylayout.allComplete(0)
    }
}
