/*
 * Shows the news for one factory. The factory arrives as a JSON string in the launching intent and
 * is parsed once in initViews. It is then used for the title bar text and handed to a
 * NewsExpressFragment placed in fl_content, so parsing has to come before both of those steps.
 */
package com.valtetor.dm78.ui.home.view.activity

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.widget.TextView
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.ui.home.view.fragment.NewsExpressFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.FragmentUtils
import com.valtetor.dm78.widgets.SkinRevertImageView

/**
 * 名称：资讯界面
 */
class ActivityNewsExpress : BaseLoadingActivity() {

    /**
     * Stays null when the intent carries no factory JSON. The fragment then receives null, and the
     * title format gets null as its argument.
     */
    private var hotFactory: HomeConfigBean.Data.HotFactories? = null

    override fun getLayoutId(): Int = R.layout.activity_news_express

    /**
     * 显示资讯页面
     */
    private fun showNewsFragment() {
        FragmentUtils.initFragment(supportFragmentManager, R.id.fl_content, NewsExpressFragment().apply {
            setInitialFactories(this@ActivityNewsExpress.hotFactory)
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun initViews() {
        hotFactory = Gson().fromJson(intent.getStringExtra(Constants.JUMP_FACTORY), HomeConfigBean.Data.HotFactories::class.java)
        initTitle()
        showNewsFragment()
    }

    /**
     * 初始化标题栏
     */
    @SuppressLint("SetTextI18n")
    private fun initTitle() {
        findViewById<SkinRevertImageView>(R.id.iv_back).setOnClickListener {
            AppActivityManager.getAppManager().finishActivity()
        }//返回
        // related_info is used as a format string, with the factory name as its one argument.
        findViewById<TextView>(R.id.tv_title).text = String.format(resources.getString(R.string.related_info),hotFactory?.name)//资讯
    }
}
