/*
 * Shows a category screen with a selector of ZqBean names on the left and a single content
 * fragment beside it. initViews reads the starting position, creates the fragment and presenter,
 * then asks the presenter for the hot list. The presenter answers through showZqList, which fills
 * the selector. Tapping an entry asks the presenter for that entry's classify info, which comes
 * back through showCombinedList into the one fragment.
 */
package com.valtetor.dm78.ui.classify.view.activity

import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ZqBean
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.classify.presenter.ClassifyInfoPresenter
import com.valtetor.dm78.zq.view.ZqListView
import com.valtetor.dm78.ui.classify.info.select.ClassifyInfoSelect2Fragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.FragmentUtils
import com.valtetor.dm78.utils.StatisticsUtils
import kotlinx.android.synthetic.main.activity_classify_info_select2.*

class ClassifyInfoSelectActivity2 : BaseLoadingActivity(), ZqListView {

    override fun getLayoutId(): Int {
        return R.layout.activity_classify_info_select2
    }

    // Index of the selector entry to highlight. A missing JUMP_ZID extra leaves it at 0, and -1 is
    // mapped to 0, so the first entry is selected in both cases.
    private var selectedPos: Int = 0
    // Guards the attach so the fragment is added to fl_content once; later results only replace
    // its data.
    private var fragmentAdded = false
    // Stays null until showZqList runs, so a tap before then loads nothing.
    private var zqList: List<ZqBean>? = null
    private var presenter: ClassifyInfoPresenter? = null
    // Created in initViews, so showCombinedList must not run before initViews.
    private lateinit var mCurFragment: ClassifyInfoSelect2Fragment

    override fun initViews() {
        this.selectedPos = intent.getIntExtra(Constants.JUMP_ZID, selectedPos)
        if (selectedPos == -1) {
            selectedPos = 0
        }
        mCurFragment = ClassifyInfoSelect2Fragment()
        presenter = ClassifyInfoPresenter(this)
        // The position indexes zqList, which has the same order as the names handed to setData in
        // showZqList.
        this.left_select_layout.mOnLeftSelectLayoutClickListener = { position ->
            val zq = zqList?.get(position)
            zq?.let {
                presenter?.loadClassifyInfo(it.zqId)
            }
            // 最后一项为厂商导航 (the layout's last child is its filler, so the last item is one before it)
            if (position == this.left_select_layout.childCount - 2) {
                StatisticsUtils.trackAcgCategoryFactoryNavTap(this)
            }
        }
        iv_back.setOnClickListener(ClassifyInfoBackListener)
        tv_search.setOnClickListener {
            DIntent.showSearchCategoryActivity(this@ClassifyInfoSelectActivity2,this@ClassifyInfoSelectActivity2.getString(R.string.info_classify_page))
        }
        presenter?.loadHotList()
    }

    // Back button handler with no reference to this activity.
    object ClassifyInfoBackListener : View.OnClickListener {

        override fun onClick(v: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }

    /***
     * 显示真气选择列表
     */
    override fun showZqList(zqList: List<ZqBean>) {
        this.zqList = zqList
        val tvZqList = ArrayList<String>(zqList.size)
        for (item in zqList) {
            tvZqList.add(item.zqName)
        }
        left_select_layout.setData(tvZqList)
        // Reapplies the position read from the intent every time a new list arrives.
        left_select_layout.setSelectedPos(selectedPos)
    }

    override fun showCombinedList(
        list: List<MultiItemEntity>,
        rankPos: Int,
        titlePos: LinkedHashMap<String, Int>?
    ) {
        // The data is set on the fragment before its first attach, so the fragment already holds
        // it when added.
        mCurFragment.setData2(list, rankPos, titlePos)
        if (!fragmentAdded) {
            FragmentUtils.initFragment(supportFragmentManager, R.id.fl_content, mCurFragment)
            fragmentAdded = true
        }
    }
}
