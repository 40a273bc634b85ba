/*
 * Shows a region-by-region category picker: region tabs come from a JSON extra in the launching
 * intent, and picking a tab asks ClassifyInfoPresenter for that region's categories. The presenter
 * calls back into showClassifySelect or showError, and showClassifySelect places one
 * ClassifyInfoSelectFragment into fl_content the first time data arrives, then hands it each new
 * category list. initContent must run before any tab click, since it creates the fragment and
 * presenter that the later callbacks use.
 */
package com.valtetor.dm78.ui.classify.view.activity

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.bean.ClassifyInfoSelectLocalBean
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.ui.base.BaseTitleBarActivity
import com.valtetor.dm78.ui.classify.presenter.ClassifyInfoPresenter
import com.valtetor.dm78.ui.classify.view.contract.ClassifySelectContract
import com.valtetor.dm78.ui.classify.view.fragment.ClassifyInfoSelectFragment
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.ClassifyInfoChooseLayout
import kotlinx.android.synthetic.main.activity_classifiy_info_select.*

class ClassifiyInfoSelectActivity : BaseTitleBarActivity(), ClassifySelectContract.ClassifySelectView, ClassifyInfoChooseLayout.OnLeftSelectLayoutClickListener{


    private var selectedNavPos = 0 //记录选择的地区
    private var zhuanquPos = 0 //记录选择的专区
    // Region tabs in display order; a tab's position indexes this list, and the entry's id is what
    // the presenter requests.
    private var navBeans: MutableList<out InfoEntity2.DataBean.NavBean>? = null
    private var dataLoaded = false //fragment是否初始化完毕，防止重复添加同个fragment
    private var presenter: ClassifyInfoPresenter? = null

    private lateinit var curFragment: ClassifyInfoSelectFragment //当前选择的地区的页面

    override fun createContentView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.activity_classifiy_info_select, null)

    }

    override fun getPageName(): String {
        return resources.getString(R.string.class_info_select_page_name)
    }

    override fun initContent() {
        inclu_title.setBackgroundColor(Utils.getNightSkinColorInt(this, R.color.white_title))
        titleView?.text = resources.getString(R.string.play_select)
        curFragment = ClassifyInfoSelectFragment()
        presenter = ClassifyInfoPresenter(this)
        loadNavData()
    }

    private fun loadNavData() {
        // A missing extra yields null here, which Gson turns into a null bean, so both positions
        // fall back to 0 and no tabs or request are made.
        val dataString = intent.getStringExtra("CLASSIFY_INFO_SELECT")
        val bean = Gson().fromJson<ClassifyInfoSelectLocalBean>(
            dataString,
            ClassifyInfoSelectLocalBean::class.java
        )
        selectedNavPos = bean?.dataRegionPos?:0
        zhuanquPos = bean?.zhuanquPosition?:0
        navBeans = bean?.navBeans
        if (navBeans != null) {
            val tabs = mutableListOf<String>()
            val size = navBeans?.size ?: 0
            for (i in 0 until size) {
                tabs.add(navBeans!![i].name)
            }

            left_select_layout.setData(tabs)
            left_select_layout.setSelectedPos(selectedNavPos)
            left_select_layout.setOnLeftSelectLayoutClickListener(this)
            // Guards the saved position against a shorter list: with three regions, a saved
            // position of 3 skips the initial request while the tabs are still shown.
            if (selectedNavPos < size){
                val navBean = navBeans!![selectedNavPos]
                presenter?.loadInfo(navBean.id, false)
            }
        }
    }


    override fun OnLeftSelectItemClick(position: Int) {
        if (navBeans != null) {
            // Stored before the request so the response is handed to the fragment together with
            // the clicked region.
            selectedNavPos = position
            val activeRegion = navBeans!![position]
            presenter?.loadInfo(activeRegion.id, false)
        }
    }

    override fun showClassifySelect(bean: ClassifyInfoSelectBean?, isLoadMore: Boolean) {
        if (bean?.data == null)return
        hideLoading()
        val data = bean.data!!
        val category = data.category
        // An empty category list clears what the fragment showed for the previous region instead
        // of passing the empty list on.
        if (category.size == 0){
            curFragment.clearData()
            ToastUtil.showShortToast(resources.getString(R.string.no_data))
            return
        }
        // The flag is set only after a non-empty result, so later responses reuse the attached
        // fragment rather than adding it again.
        if (!dataLoaded){
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fl_content, curFragment).commit()
            dataLoaded = true
        }
        if (navBeans != null) {
            curFragment.setData(category, selectedNavPos, zhuanquPos, navBeans!!)
        }
    }

    override fun showError(msg: String?) {
        ToastUtil.showShortToast(msg)
        hideLoading()
    }



}
