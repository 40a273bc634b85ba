/*
 * Hosts the login screen as a three-tab pager holding the register, phone-login and ID-login
 * fragments, built in initContent after the soft-keyboard helper is attached. One shared
 * PasswordVisibilityListener is handed to all three fragments, so the header image reacts to
 * password visibility on any tab. The phone-login fragment can send the user back to the register
 * tab. switchToPage lets outside code move to a tab, and passes a PhoneNumHolder into the
 * phone-login fragment when that tab is chosen.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.valtetor.dm78.R
import com.valtetor.dm78.login.view.LoginView
import com.valtetor.dm78.ui.base.BaseTitleBarActivity
import com.valtetor.dm78.ui.base.adapter.TabPagerAdapter
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.login.view.fragment.NormalLoginFragment
import com.valtetor.dm78.ui.login.view.fragment.PhoneLoginFragment
import com.valtetor.dm78.ui.login.view.fragment.RegisterFragment
import com.valtetor.dm78.utils.SoftHideKeyBoardUtil2
import com.valtetor.dm78.widgets.SkinPagerSlidingTabStrip2

class LoginNewActivity : BaseTitleBarActivity(), LoginView {

    /**
     * The title order must match the order in which initFragments adds the fragments: index 0 is
     * register, 1 is phone login and 2 is ID login.
     */
    private var titles = arrayOf("注册", "手机号登录", "ID登录")
    private var fragments: MutableList<BaseFragment> = mutableListOf()
    private var pagerAdapter: TabPagerAdapter? = null
    private lateinit var normalLoginFragment: NormalLoginFragment
    private lateinit var phoneLoginFragment: PhoneLoginFragment
    private lateinit var registerFragment: RegisterFragment
    private var passwordVisible = false

    private fun setupSoftKeyboard() {
        val list = arrayListOf(
                R.id.header,
                R.id.tv_header,
                R.id.view_page1,
                R.id.bg,
                R.id.header_bg
        )
        // The pager and the listed view ids are handed to SoftHideKeyBoardUtil2.assistActivity,
        // and what is done with them is decided inside that helper.
        SoftHideKeyBoardUtil2().assistActivity(this, findViewById(R.id.vp_content), list)
    }

    private fun initFragments() {
        registerFragment = RegisterFragment()
        phoneLoginFragment = PhoneLoginFragment()
        normalLoginFragment = NormalLoginFragment()
        fragments.add(registerFragment)
        fragments.add(phoneLoginFragment)
        fragments.add(normalLoginFragment)
        // The adapter uses the activity's fragment manager and receives the same list and titles,
        // so each page index lines up with its tab title.
        pagerAdapter = TabPagerAdapter(supportFragmentManager)
        pagerAdapter?.setFragments(fragments)
        pagerAdapter?.setTitles(titles.asList())
        findViewById<ViewPager>(R.id.vp_content).adapter = pagerAdapter
        // The tab strip is set up with the pager only after the adapter has been assigned to it.
        findViewById<SkinPagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip).setUpWithViewPager(findViewById(R.id.vp_content))
    }

    private fun bindFragmentListeners() {
        // Confirming on the phone-login tab moves the pager to index 0, the register tab.
        phoneLoginFragment.setCallback(object : PhoneLoginFragment.Callback2 {
            override fun onConfirm() {
                findViewById<ViewPager>(R.id.vp_content).currentItem = 0
            }
        })
        val listener =
                object : PasswordVisibilityListener {
                    // passwordVisible remembers the last state, so the dont_see image is set only
                    // on a change to visible, while hidden always sets the see image. For example,
                    // the calls true, true, false set dont_see once, skip the second call, then
                    // set see.
                    override fun onPasswordVisibilityChanged(visible: Boolean) {
                        if (!visible) {
                            findViewById<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.login_girl_see)
                            passwordVisible = false
                        } else {
                            if (!passwordVisible) {
                                findViewById<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.login_girl_dont_see)
                            }
                            passwordVisible = true
                        }
                    }
                }
        registerFragment.setNavigator(listener)
        phoneLoginFragment.setLoginListener(listener)
        normalLoginFragment.setLoginListener(listener)
    }

    /**
     * Order matters: bindFragmentListeners reads the lateinit fragments that initFragments
     * assigns, and would throw UninitializedPropertyAccessException if it ran first.
     */
    override fun initContent() {
        setupSoftKeyboard()
        initFragments()
        bindFragmentListeners()
    }

    override fun createContentView(savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.activity_login_new, null)
    }

    fun switchToPage(i: Int, bean: PhoneNumHolder) {
        // The bound is the adapter's page count. An out-of-range index is silently ignored.
        if (i >= 0 && i < (findViewById<ViewPager>(R.id.vp_content).adapter?.count ?: 0)) {
            // Index 1 is the phone-login tab, so only then is the holder forwarded; for any other
            // page the bean is ignored.
            if (i == 1) {
                phoneLoginFragment.setPhoneNumber(bean)
            }
            findViewById<ViewPager>(R.id.vp_content).currentItem = i
        }
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun getPageName(): String {
        return resources.getString(R.string.login_page_name)
    }

    interface PasswordVisibilityListener {
        fun onPasswordVisibilityChanged(visible: Boolean)
    }

    /**
     * Wraps an optional phone number, null by default, that switchToPage can forward to the
     * phone-login fragment.
     */
    class PhoneNumHolder(private val phoneNum: Long? = null) {
        fun getPhoneNum(): Long? {
            return this.phoneNum
        }
    }
}
