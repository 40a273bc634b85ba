/*
 * Review page split into tabs. On lazy load it wires up the filter popup and the ViewPager,
 * creates the presenter and requests the home config. onGetHomeConfigSuccess turns each review tag
 * into a tab title plus a child fragment carrying that tag, and gives the same tags to the filter
 * popup. The popup and the pager stay in step both ways: picking a tag in the popup moves the
 * pager, and selecting a page sets the popup's current position.
 */
package com.valtetor.dm78.ui.home.view.fragment

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.base.adapter.PageAdapter
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.presenter.home.HomeZqPresenter
import com.valtetor.dm78.ui.home.view.fragment.GoodReviewChildFragment as FragmentGoodReviewChild
import com.valtetor.dm78.home.view.HomeView
import com.valtetor.dm78.widgets.ReviewClassifyFilterPopView
import com.valtetor.dm78.widgets.SkinPagerSlidingTabStrip2

/**
 * 描述：良心点评
 */
class GoodEvaluationFragment : BaseLazyFragment(), HomeView {

    private var presenter: HomeZqPresenter? = null

    private var pagerAdapter: PageAdapter? = null

    override fun getLayoutId(): Int = R.layout.frag_good_evaluation

    /**
     * The views are wired before the config request, so the result has an adapter, a tab strip and
     * a popup to fill.
     */
    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        initFilterView()
        initViewPager()
        presenter = HomeZqPresenter(this)
        showLoading()
        presenter?.loadHomeConfig()
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        // The adapter starts with no pages; onGetHomeConfigSuccess supplies them.
        pagerAdapter = PageAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.vp_content).adapter = pagerAdapter
        requireView().findViewById<SkinPagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip).setUpWithViewPager(requireView().findViewById<ViewPager>(R.id.vp_content))
        //onPageScrolled //在当前页面，左右滑动时的回调
        //onPageSelected //当新的页面被选中时调用
        //onPageScrollStateChanged //滑动状态改变时调用
        requireView().findViewById<SkinPagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                requireView().findViewById<ReviewClassifyFilterPopView>(R.id.review_classify_filter_pop_view).setCurPos(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    /**
     * 一级筛选
     */
    private fun initFilterView() {
        requireView().findViewById<ImageView>(R.id.iv_arrow).setOnClickListener{
            requireView().findViewById<ReviewClassifyFilterPopView>(R.id.review_classify_filter_pop_view).showPopView()
        }
        // showChildTags runs before currentItem changes. So it reloads the child only when the
        // chosen page was already showing; any other page just gets its new tags and is then
        // selected.
        requireView().findViewById<ReviewClassifyFilterPopView>(R.id.review_classify_filter_pop_view).mOnSelectViewClickListener = { position, model ->
            showChildTags(position, model)
            requireView().findViewById<ViewPager>(R.id.vp_content).currentItem = position
        }
    }

    /**
     * 显示对应子Fragment并刷新
     */
    private fun showChildTags(position:Int,model: HomeConfigBean.Data.ReviewTags?) {
        // Every page built in onGetHomeConfigSuccess is a FragmentGoodReviewChild, and this cast
        // relies on that.
        val fgChild = pagerAdapter?.getItem(position) as FragmentGoodReviewChild
        // A null model leaves the child as it is.
        model?.let {
            //设置Fragment的数据
            fgChild.setReviewTags(model)
            if (requireView().findViewById<ViewPager>(R.id.vp_content).currentItem == position) {
                //刷新
                fgChild.retryLoad()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 初始化数据
     */
    override fun onGetHomeConfigSuccess(result: HomeConfigBean.Data?) {
        dismissLoading2()
        val titles = mutableListOf<String>()
        val listFgChild = mutableListOf<BaseContentFragment>()
        result?.review_tags?.let {
            for (model in it) {
                // A tag with a null name gets an empty title, so titles and pages keep the same
                // count and order.
                titles.add(model.name ?: "")
                val fgAllNet: BaseContentFragment = FragmentGoodReviewChild().apply { setReviewTags(model) }
                listFgChild.add(fgAllNet)
            }
        }
        pagerAdapter?.dataList = listFgChild
        pagerAdapter?.titles = titles
        // Keeps every tab's fragment alive: with 4 tags, up to 4 pages on each side of the current
        // one are retained. With 0 tags the value is 0, which ViewPager raises to its default of
        // 1.
        requireView().findViewById<ViewPager>(R.id.vp_content).offscreenPageLimit = titles.size
        requireView().findViewById<SkinPagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip).notifyDataSetChanged()
        requireView().findViewById<ReviewClassifyFilterPopView>(R.id.review_classify_filter_pop_view).setData(result?.review_tags)
    }

    /**
     * 重试加载
     */
    override fun retryLoad() {
        super.retryLoad()
        // With no pages yet, the home config is loaded again; otherwise only the page currently shown is reloaded.
        if ((pagerAdapter?.count ?: 0) == 0) {
            showLoading()
            presenter?.loadHomeConfig()
            return
        }
        // A safe cast, so a page of another type is skipped instead of throwing.
        val fgChild = pagerAdapter?.getItem(requireView().findViewById<ViewPager>(R.id.vp_content).currentItem) as? FragmentGoodReviewChild
        fgChild?.retryLoad()
    }
}
