package com.valtetor.dm78.ui.base.activity

import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseActivity

/**
 * Screen whose content carries its own title (tv_title) and back button (iv_back): once the content
 * is set, mTvTitle points at the title and the back button closes the screen.
 */
abstract class BaseTitleActivity : BaseActivity() {

    protected var mTvTitle: TextView? = null
        private set

    fun getLogTag(): String = javaClass.simpleName

    override fun onContentChanged() {
        super.onContentChanged()
        mTvTitle = findViewById(R.id.tv_title)
        findViewById<View>(R.id.iv_back)?.setOnClickListener { onBackPressed() }
    }
}
