/*
 * Runs a search entry screen: a top input box plus a SearchCateContentView2 panel that shows
 * search history and hot words. The activity implements SearchHistoryView and builds a
 * SearchHistoryPresenter in initViews. It then calls the presenter to load tabs and hot words,
 * clear history or record a search, and the presenter's results arrive through showHistory,
 * showHotWords and hideHistory. A non-empty submitted query is recorded, tracked and opened in the
 * search detail screen. mPresenter is lateinit, so every path that touches it, including onResume
 * via showSearchPanel, relies on initViews having run.
 */
package com.valtetor.dm78.ui.search.view.activity

import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SearchHistory
import com.valtetor.dm78.listutil.addDebouncedTextListener
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.listutil.setOnSearchListener
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.search.presenter.SearchHistoryPresenter
import com.valtetor.dm78.search.SearchHistoryView
import com.valtetor.dm78.search.SearchPresenter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.SearchCateContentView2
import kotlinx.android.synthetic.main.activity_search_category2.*

class ActivitySearchCategory2 : BaseLoadingActivity(), SearchHistoryView {


    // Read from the intent and may be null. It is only passed on to statistics tracking.
    private var fromType: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search_category2
    }
    // Assigned only in initViews. Reading it earlier throws UninitializedPropertyAccessException.
    lateinit var mPresenter: SearchPresenter

    override fun showHistory(history: List<SearchHistory>) {
        search_cate_content_view2.showSearchHistory(history)
    }

    private fun focusSearchInput() {
        et_search_top.isFocusable = true
        et_search_top.isFocusableInTouchMode = true
        et_search_top.requestFocus()
        // Setting the window's soft input state to always visible backs up the explicit
        // showKeyBoard call, so the keyboard opens with the screen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        SystemUtils.showKeyBoard(et_search_top)
    }


    private var searchText: String? = null

    private fun bindListeners() {
        tv_cancel.setOnClickListener {
            handleCancel()
        }
        iv_clear.setOnClickListener { et_search_top.setText("")
        StatisticsUtils.trackSearchHomeClear(this@ActivitySearchCategory2)
        }

        search_cate_content_view2.apply {
            setOnSelectListener(object : SearchCateContentView2.OnSelectListener {
                override fun onClearHistory() {
                    mPresenter.clearHistory()
                }

                override fun onSelect(type: String) {
                    // type is non-null, so this block always runs. Example: choosing "cat" fills
                    // the box, sets the cursor to lastIndex 2 + 1 = 3 (the end), and submits
                    // immediately.
                    type?.let {
                        et_search_top.setText(it)
                        et_search_top.setSelection(et_search_top.getTrimmedText().lastIndex + 1)
                        submitSearch()
                    }
                }
            })
        }
        et_search_top.apply {
            addDebouncedTextListener {
                searchText = et_search_top.getTrimmedText()
                // Clearing the box brings the panel back with fresh hot words and hides the clear
                // button. Typing shows the button, which is changed only while it is GONE.
                if (et_search_top.getTrimmedText() == "") {
                    showSearchPanel()
                    iv_clear.visibility = View.GONE
                } else if (iv_clear.visibility == View.GONE) {
                    iv_clear.visibility = View.VISIBLE

                }
            }
            setOnSearchListener {
                submitSearch()
            }
        }

    }

    override fun showHotWords(words: List<String>) {
        search_cate_content_view2.setHotSearchKeyWords(words)
    }

    // Every call reloads hot words, so resume, clearing the input and the first cancel step each
    // trigger a new request.
    private fun showSearchPanel() {
        search_cate_content_view2.visibility = View.VISIBLE
        mPresenter.loadHotWords()
    }

    private fun loadSearchHistory() {
        mPresenter.loadTabs()
    }

    private fun submitSearch() {
        val searchStr = et_search_top.getTrimmedText()
        // Blank input only shows a toast. Otherwise the order is presenter search, then tracking
        // with fromType, then opening the detail screen with the same trimmed string.
        if (!TextUtils.isEmpty(searchStr)) {
            mPresenter.search(searchStr)
            StatisticsUtils.trackSearchHome(this,fromType,searchStr)
            openSearchDetail(searchStr)
        } else {
            ToastUtil.showShortToast(resources.getString(R.string.please_input_key_word))
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from the detail screen makes the panel visible
        // and reloads hot words.
        showSearchPanel()
    }

    override fun getStatusBarColor(): Int? {
        return R.color.white
    }

    override fun initViews() {
        fromType = intent.getStringExtra(Constants.JUMP_SEARCH_CATEGORY_FROM_TYPE)
        mPresenter = SearchHistoryPresenter(this)
        // mPresenter must be assigned before bindListeners and loadSearchHistory, because their
        // code paths call it.
        focusSearchInput()
        bindListeners()
        loadSearchHistory()
    }

    override fun hideHistory() {
        // After history is cleared, the panel's history list is emptied and hot words are
        // requested again.
        search_cate_content_view2.clearSearchHistory()
        mPresenter.loadHotWords()
    }

    fun handleCancel() {
        // Cancel works in two steps. While the panel is GONE, it clears the input and shows the
        // panel. Once the panel is visible, it closes the keyboard and finishes the activity.
        if (search_cate_content_view2.visibility == View.GONE) {
            et_search_top.setText("")
            showSearchPanel()
        } else {
            KeybordUtil.closeKeybord(this@ActivitySearchCategory2)
            AppActivityManager.getAppManager().finishActivity(this@ActivitySearchCategory2)
        }
    }

    fun openSearchDetail(title: String) {
        DIntent.showSearchDetailActivity(this, title)
    }

    override fun onBackPressed() {
        // Back goes through the same two-step cancel, and super.onBackPressed is never called, so
        // the screen closes only via handleCancel.
        handleCancel()
    }

}
