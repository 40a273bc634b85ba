/*
 * Shows four full-screen guide images in a ViewPager and lets the user leave only from the last
 * page. initViews wires the enter button and builds the pager. The page listener shows the button
 * only on the last page, and the click handler checks the position again before it stores
 * IS_SHOW_GUIDE. AdverActivity reads that flag to decide whether to send the user here.
 */
package com.valtetor.dm78.ui.splash.view.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.setVisibleOrInvisible
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.tabs.FragmentTabAdapter
import com.valtetor.dm78.guide.GuideFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpUtils

import kotlinx.android.synthetic.main.activity_guide.*

/**
 * 引导页
 */
class GuideActivity : BaseLoadingActivity(), View.OnClickListener {

    private var adapter: FragmentTabAdapter? = null

    private fun setupViewPager() {
        adapter = FragmentTabAdapter(supportFragmentManager)
        val fragments = ArrayList<Fragment>()
        fragments.add(GuideFragment.newInstance(R.drawable.guide_0))
        fragments.add(GuideFragment.newInstance(R.drawable.guide_1))
        fragments.add(GuideFragment.newInstance(R.drawable.guide_2))
        fragments.add(GuideFragment.newInstance(R.drawable.guide_3))
        adapter?.setFragments(fragments)
        viewpager.currentItem = 0
        viewpager.adapter = adapter
        // A limit equal to the page count (4) keeps every guide fragment alive instead of
        // rebuilding pages on swipe.
        viewpager.offscreenPageLimit = adapter!!.count
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // With 4 pages the button is visible only at position 3 and invisible on every
                // other position.
                btn_enter.setVisibleOrInvisible(position == (adapter?.count ?: 0) - 1)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        guide_nav_point_view.setUpWithViewPager(viewpager)
    }

    override fun onCreateContentView(bundle: Bundle?): View {
        return View.inflate(this, R.layout.activity_guide, null)
    }

    override fun initViews() {
        btn_enter.setOnClickListener(this)
        setupViewPager()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_enter -> {
                val currentItem = viewpager.currentItem
                // Acts only on the last page; storing "0" marks the guide as done, so
                // AdverActivity stops redirecting here.
                if (currentItem == (adapter?.count ?: 0) - 1) {
                    DmSpUtils.sp().putString(Constants.IS_SHOW_GUIDE, "0")
                    DIntent.showMainActivity(this)
                    AppActivityManager.getAppManager().finishActivity(this)
                }
            }
        }
    }

    override fun getPageName(): String {
        return resources.getString(R.string.guide_page_name)
    }

    // Left empty, so this screen does no status bar setup in this hook.
    override fun initStatusBar() {}
}
