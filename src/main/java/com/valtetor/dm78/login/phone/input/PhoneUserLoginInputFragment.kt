/*
 * Shows a username field and a password field with an eye toggle, and hands their text and edit
 * views to a hosting screen. onVisible caches the password view and sets up the username field, so
 * the password getters return an empty string or null until it has run. The username getters look
 * the view up on each call instead of caching it. getUsernameText throws when the fragment has no
 * view, while getUsernameEditText and hideKeyboard just return null or do nothing.
 */
package com.valtetor.dm78.login.phone.input

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BannerFragment
import com.valtetor.dm78.listutil.findView
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.widgets.InputClearView
import com.valtetor.dm78.widgets.InputEyeView

class PhoneUserLoginInputFragment : BannerFragment() {
    private var eyeView: InputEyeView?=null
    override fun onVisible() {
        super.onVisible()
        // Only this assignment fills eyeView, so getInputText and getInputEditText depend on
        // onVisible having run first.
        eyeView = contentContainer?.findView<InputEyeView>(R.id.input_eye_view)

        val clearView: InputClearView = requireView().findViewById(R.id.input_clear_view)

        clearView.setInputStyle(1, getString(R.string.please_input_username))
        val tv: TextView = requireView().findViewById(R.id.tv_find_back_pwd)
        // INVISIBLE hides the find-back-password text but keeps its layout space, unlike GONE.
        tv.visibility = View.INVISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_frag_phone_user_login_input
    }

    fun getInputText(): String{
        return eyeView?.getInputContent() ?: ""
    }

    fun getInputEditText(): EditText?{
        return eyeView?.getEtView()
    }

    fun getUsernameText(): String{
        // requireView throws IllegalStateException when the view is gone, unlike the
        // null-returning lookup in getUsernameEditText.
        val clearView: InputClearView = requireView().findViewById(R.id.input_clear_view)
        return clearView.getInputContent()
    }

    fun getUsernameEditText(): EditText?{
        return view?.findViewById<InputClearView>(R.id.input_clear_view)?.getEtView()
    }

    fun hideKeyboard(){
        val clearView: InputClearView? = view?.findViewById(R.id.input_clear_view)
        // The keyboard is closed only through the username field's EditText.
        clearView?.getEtView()?.let {
            KeybordUtil.closeKeybordByEt(it)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
