/*
 * Hosts MessageIndexFragment inside fl_container of the activity_message2 layout.
 */
package com.valtetor.dm78.ui.mine.message.view.activity

import android.os.Bundle
import android.view.View

import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseTitleBarActivity
import com.valtetor.dm78.ui.mine.message.view.fragment.MessageIndexFragment

class MessageActivity : BaseTitleBarActivity() {

    private fun showMessageFragment() {
        val fg: MessageIndexFragment = MessageIndexFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // replace swaps out any fragment already in fl_container, so a repeated initContent call
        // leaves one fragment there, not two.
        transaction.replace(R.id.fl_container, fg)
        transaction.commit()
    }

    override fun initContent() {
        showMessageFragment()
    }

    override fun createContentView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.activity_message2, null)
    }
}
