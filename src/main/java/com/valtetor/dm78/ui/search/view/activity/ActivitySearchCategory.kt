/*
 * Runs the search entry screen: a text box, a cancel button, a clear icon and a content view that
 * shows suggested keywords and search history. A HistoryPresenter loads the suggestions and the
 * history, and its results come back through showKeywords, showHistory2 and showEmpty. A search
 * comes from the keyboard action or from picking an entry in the content view, and both go through
 * submitSearch, which saves the keyword and opens the detail screen. initViews must create the
 * presenter before it binds listeners or loads data, and onResume reloads the history each time
 * the screen returns.
 */
package com.valtetor.dm78.ui.search.view.activity

import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SearchHistory
import com.valtetor.dm78.common.util.DebounceTextWatcher
import com.valtetor.dm78.ui.base.BaseActivity
import com.valtetor.dm78.ui.search.presenter.SearchCategoryPresenterImpl
import com.valtetor.dm78.ui.search.view.contract.SearchHistoryContract.HistoryPresenter
import com.valtetor.dm78.ui.search.view.contract.SearchHistoryContract.HistoryView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.SearchCateContentView
import kotlinx.android.synthetic.main.activity_search_cate.*

class ActivitySearchCategory : BaseActivity(), HistoryView {

    // Assigned in initViews, and every listener and showHistoryContent reach it, so none of them
    // may run before initViews.
    lateinit var mPresenter: HistoryPresenter

    // Holds the last trimmed input, written by the text watcher and by submitSearch.
    private var keyword: String = ""

    /**
     * 焦点到查询输入框
     */
    private fun focusSearchInput() {
        et_search.isFocusable = true
        et_search.isFocusableInTouchMode = true
        et_search.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        SystemUtils.showKeyBoard(et_search)
    }

    /**
     * 加载预设热门关键字
     */
    private fun loadKeywords() {
        mPresenter.loadSuggestions()
    }

    // Only starts the load; the results arrive later through showHistory2 or showEmpty.
    private fun showHistoryContent() {
        search_cate_content_view.visibility = View.VISIBLE
        mPresenter.loadHistory()
    }

    override fun getStatusBarColorRes(): Int? {
        return R.color.dm_color_yellow_title
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_search_cate
    }

    /**
     * 绑定按钮与输入框的事件
     */
    private fun bindListeners() {

        tv_cancel.setOnClickListener { handleBack() }

        iv_clear.setOnClickListener {
            et_search.setText("")
        }

        search_cate_content_view.setOnSelectListener(object :
            SearchCateContentView.OnSelectListener {
            override fun onClearHistory() {
                mPresenter.clearHistory()
            }

            override fun onSelect(query: String) {
                query?.let {
                    et_search.setText(it)
                    // Puts the cursor after the trimmed text, so "abc " gives lastIndex 2 plus 1,
                    // which is 3.
                    et_search.setSelection(et_search.text.toString().trim().lastIndex + 1)
                    submitSearch()
                }
            }
        })

        // Of the three hooks, only the after-change one does any work.
        et_search.addTextChangedListener(object : DebounceTextWatcher(500) {

            override fun beforeTextChangedDelayed(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChangedDelayed(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChangedDelayed(s: Editable?) {
                keyword = et_search.text.toString().trim()
                // Blank or space-only input switches back to history and hides the clear icon.
                if (et_search.text.toString().trim() == "") {
                    showHistoryContent()
                    iv_clear.visibility = View.GONE
                } else {
                    // Once the icon is visible this returns early, so it only changes from GONE to
                    // VISIBLE when the text first becomes non-blank.
                    if (iv_clear.visibility != View.GONE) return
                    iv_clear.visibility = View.VISIBLE
                }
            }
        })

        // Send, Done or a hardware Enter key-down submits, and returning true consumes the event;
        // other actions fall through to default handling.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)
            ) {
                submitSearch()
                true
            } else {
                false
            }
        }
    }

    private fun submitSearch() {
        keyword = (et_search.text.toString()).trim()
        // Empty input after trimming shows a toast and saves nothing.
        if (!TextUtils.isEmpty(keyword)) {
            mPresenter.saveKeyword(keyword)
            openSearchDetail(keyword)
        } else {
            ToastUtil.showShortToast(resources.getString(R.string.please_input_key_word))
        }
    }

    fun openSearchDetail(key: String?) {
        // A null key is passed on as an empty string.
        DIntent.showSearchDetailActivity(this, key ?: "")
    }

    /**
     * 加载关键字内容框
     */
    override fun showKeywords(items: List<String?>?) {
        // Drops a null list and any null entries before handing the keywords on.
        search_cate_content_view.setKeyWords(items.orEmpty().filterNotNull().toMutableList())
    }

    /**
     * 加载历史搜索词
     */
    override fun showHistory2(items: List<SearchHistory?>?) {
        search_cate_content_view.showHistory(items.orEmpty().filterNotNull())
    }

    /**
     * 加载无历史搜索词
     */
    override fun showEmpty() {
        // Clears the shown history, then asks the presenter for the history again.
        search_cate_content_view.clearHistory()
        mPresenter.loadHistory()
    }

    override fun initViews() {
        // Must come first, because the next steps all use the presenter.
        mPresenter = SearchCategoryPresenterImpl(this)
        focusSearchInput()
        bindListeners()
        loadKeywords()
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the history on every return, so keywords saved by submitSearch appear.
        showHistoryContent()
    }

    override fun onBackPressed() {
        handleBack()
    }

    fun handleBack() {
        // Back has two steps: if the content view is gone, it clears the input and shows history;
        // otherwise it finishes the activity.
        if (search_cate_content_view.visibility == View.GONE) {
            et_search.setText("")
            showHistoryContent()
        } else {

            AppActivityManager.getAppManager().finishActivity(this)
        }
    }
}
