/*
 * Exercise list page driven by a presenter. initData sets up the pull-to-refresh layout and the
 * RecyclerView, shows loading, creates the presenter and calls retryLoad. The refresh layout's
 * callbacks ask the presenter for the page held in the layout's mPage. Results come back through
 * onGetExerciseSuccess or onNetError, which fill the adapter and report to the layout whether
 * loading completed. Tapping a row passes that row's link fields to JudgeUtils to decide where to
 * jump.
 */
package com.valtetor.dm78.ui.home.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ExerciseBean2
import com.valtetor.dm78.bean.ExerciseEntity
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.presenter.home.ExercisePresenter
import com.valtetor.dm78.home.adapter.ExerciseAdapter
import com.valtetor.dm78.home.view.ExerciseView
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

/**
 * 描述：练习列表页
 */
class FragmentExercise2 : BaseContentFragment(), RefreshEventListener, ExerciseView {
    /**
     * Created in initData only after the views are set up. Until then it is null, so refresh
     * callbacks that fire earlier do nothing.
     */
    private var presenter: ExercisePresenter? = null
    private var adapter: ExerciseAdapter? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_exercise, container, false)

        return view
    }

    override fun initData() {
        initRefreshLayout()
        initRecyclerView()
        showLoading()
        presenter = ExercisePresenter(this)
        retryLoad()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<PullableRecyclerView>(R.id.rvTheme).layoutManager = layoutManager
        adapter = ExerciseAdapter()
        requireView().findViewById<PullableRecyclerView>(R.id.rvTheme).adapter = adapter
        requireView().findViewById<PullableRecyclerView>(R.id.rvTheme).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The tapped position indexes the adapter's current list, and that entry is cast
                // to ExerciseEntity.Data.
                val data: ExerciseEntity.Data = adapter?.data?.get(position) as ExerciseEntity.Data
                JudgeUtils.judgeJumpType(
                        data.link_type,
                        data.link,
                        data.tid,
                        context,
                        resources.getString(R.string.mta_event_exercise_click)
                )
            }
        })
    }

    private fun initRefreshLayout() {
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).setRefreshEventListener(this)
    }


    override fun onGetExerciseSuccess(result: ExerciseBean2?, clear: Boolean) {
        dismissLoading2()
        val data = result?.data?.list
        // allComplete gets true only for a non-null result with a non-empty list. For example, a
        // null result or an empty list both pass false.
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete(result !=null && data != null && data.isNotEmpty())
        result?.data?.let { data ->
            if (!clear) {
                adapter?.setNewData(data.list)
            } else {
                adapter?.addData(data.list)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMore() {
        presenter?.loadExercise(requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).mPage, isFirstLoad = true)
    }

    override fun onNetError(info: String?) {
        super.onNetError(info)
        // After the base class handles the error, the failure is reported to the refresh layout as
        // an incomplete load.
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete(false)
    }

    override fun onRefreshing() {
        presenter?.loadExercise(requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).mPage, isFirstLoad = false)
    }

}
