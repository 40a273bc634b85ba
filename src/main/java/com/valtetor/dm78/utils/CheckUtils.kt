/*
 * Checks login and registration form fields and shows a short toast that explains each failed
 * check. Every check first tests for emptiness through checkEmptyContent. On a login page only
 * that emptiness test runs for the password and user name. Otherwise length limits apply, and the
 * user name must also pass a character check.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.text.TextUtils
import com.valtetor.dm78.R
import java.util.regex.Pattern

object CheckUtils {

    /**
     * The result is true when the content is non-null and non-empty; otherwise msg is toasted.
     * apply returns the same Boolean, so the toast is only a side effect.
     */
    private fun checkEmptyContent(content: String?, msg: String): Boolean {
        return (!TextUtils.isEmpty(content))
                .apply {
                    if (!this)
                        ToastUtil.showShortToast(msg)
                }
    }

    // '是否有效'的检测, 根据实际情况来定
    fun checkPhoneInput(
        context: Context,
        inputContent: String?
    ): Boolean {
        var check = checkEmptyContent(
            inputContent,
            context.getString(R.string.please_input_phone)
        )
        // 判断是否为数字
        val mobilePhoneLong = inputContent?.toLongOrNull() ?: false
        if (mobilePhoneLong == false) {
            check = false
        }
        return check.apply {
            if (!this) {
                ToastUtil.showShortToast(context.getString(R.string.please_input_effective_phone))
            }
        }
    }

    fun checkPwdInput(
        context: Context,
        inputPwd: String?,
        isLoginPage: Boolean
    ): Boolean {
        val check = checkEmptyContent(
            inputPwd,
            context.getString(R.string.please_input_pwd)
        )

        // On the login page, emptiness is the only rule for the password.
        if (isLoginPage)
            return check

        if (!check)
            return false

        // The allowed length is 6 to 20 characters inclusive: 5 fails and 20 passes.
        if ((inputPwd?.length ?: 0) < 6 || (inputPwd?.length ?: 0) > 20) {
            ToastUtil.showShortToast(context.getString(R.string.please_input_limit_len_pwd))
            return false
        }

        return true
    }

    fun checkUserNameInput(
        context: Context,
        inputUserName: String?,
        isLoginPage: Boolean
    ): Boolean {
        val check = checkEmptyContent(
            inputUserName,
            context.getString(R.string.please_input_username)
        )

        if (isLoginPage)
            return check

        if (!check)
            return false

        // The allowed length is 3 to 14 characters inclusive.
        if ((inputUserName?.length ?: 0) < 3
            || (inputUserName?.length ?: 0) > 14
        ) {
            ToastUtil.showShortToast(context.getString(R.string.please_input_limit_len_user_name))
            return false
        }
        if (inputUserName != null && !isValidString(inputUserName)) {
            ToastUtil.showShortToast(context.getString(R.string.please_input_letter_num_cn))
            return false
        }

        return true
    }

    fun checkVerifyCodeInput(
        context: Context,
        inputVerifyCode: String?
    ): Boolean {
        return checkEmptyContent(
            inputVerifyCode,
            context.getString(R.string.please_input_vertify_code)
        )
    }

    /**
     * Deletes every character that is not an ASCII letter, an ASCII digit or in U+4E00–U+9FA5,
     * then compares the result with the input. It is true only when nothing was deleted, so "ab12"
     * passes and "ab_1" becomes "ab1" and fails.
     */
    fun isValidString(str: String): Boolean {
        val p = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5]")
        val m = p.matcher(str)
        val result = m.replaceAll("")
        return result.trim() == str
    }
}
