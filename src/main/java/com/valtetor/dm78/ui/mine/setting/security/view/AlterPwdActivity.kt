/*
 * Checks the old, new and repeated passwords, then asks SecurityPresenter to change the password
 * while a loading dialog shows. The presenter reports back through onResult, which hides the
 * dialog. On success it rewrites the saved password in the first cached login record whose
 * username matches the session user, then closes the page. initContent must run before any submit
 * or result, because onResult force-unwraps the dialog and cacheDao that it sets.
 */
package com.valtetor.dm78.ui.mine.setting.security.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.data.dao.CacheDao
import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.model.UserInfo
import com.valtetor.dm78.bean.UserLoginMsg
import com.valtetor.dm78.ui.base.BaseTitleBarActivity
import com.valtetor.dm78.ui.mine.setting.security.contract.SecurityView
import com.valtetor.dm78.ui.mine.setting.security.presenter.SecurityPresenter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.PwdInputDelView
import com.valtetor.dm78.widgets.ReminderDialog

/**
 * 修改密码界面
 */
class AlterPwdActivity : BaseTitleBarActivity(),View.OnClickListener, SecurityView{

    private var presenter: SecurityPresenter? = null
    private var loadingDialog: ReminderDialog? = null
    /**
     * Read once from SessionCache at setup; onResult force-unwraps its name, so a missing session
     * fails there.
     */
    private var userInfo: UserInfo? = null
    private var cacheDao: CacheDao? = null
    private val gson = Gson()

    override fun initContent() {
        presenter = SecurityPresenter(this)
        userInfo = SessionCache.getTag()?.userInfo
        cacheDao = CacheDao.getInstance()

        loadingDialog = ReminderDialog()

        getTitleView()?.text = resources.getString(R.string.alter_pwd)
        findViewById<TextView>(R.id.btn_ok).setOnClickListener(this)
    }

    override fun createContentView(savedInstanceState: Bundle?): View =
            View.inflate(this, R.layout.activity_alter_pwd, null)

    /**
     * A null response only hides the dialog. On failure the server's error text from the head is
     * shown and the page stays open.
     */
    override fun onResult(t: ResultResponse?) {
        loadingDialog!!.dismiss()

        if (null != t) {
            if (t.rs == ResultCode.SUCCESS) {
                ToastUtil.showShortToast("修改成功")

                val caches = cacheDao!!.findByName(userInfo!!.name)
                // Records come from findByName on the user's name; each JSON record is parsed to a
                // login message and its username compared again ignoring case.
                for (cache in caches) {//从数据库获取账号信息-变更密码后账号信息也要同步变更
                    val cacheModel = gson.fromJson(cache.json, UserLoginMsg::class.java)
                    TLog.e(tag, "cacheModel : ${cacheModel.toString()}")

                    if (userInfo != null && userInfo!!.name.equals(cacheModel.username, true)) {//检索到有对应账号信息的数据库记录
                        TLog.e(tag, "caches equalsIgnoreCase : $cache")
                        // Reads the repeat field, which submitNewPwd has already checked matches
                        // the new password.
                        cacheModel.passwrod = findViewById<PwdInputDelView>(R.id.input_new_pwd_again).text //变更密码
                        cache.json = gson.toJson(cacheModel)

                        TLog.d(tag, "setting : $cache")
                        cacheDao!!.update(cache)
                        // Only the first matching record is rewritten.
                        break
                    }
                }

                AppActivityManager.getAppManager().finishActivity(this)
            } else {
                val head = t.head
                ToastUtil.showShortToast(head.errInfo)
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.btn_ok ->
                //提交新密码
                submitNewPwd()
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. For example, old "abc", new
     * "12345678" and repeat "12345679" pass the empty checks but fail the match check, so no
     * request is sent.
     */
    private fun submitNewPwd() {//提交新密码，需通过校验
        val pwdAgain = findViewById<PwdInputDelView>(R.id.input_new_pwd_again).text
        val oldPwd = findViewById<PwdInputDelView>(R.id.input_old_pwd).text
        val newPwd = findViewById<PwdInputDelView>(R.id.input_new_pwd).text

        if (TextUtils.isEmpty(oldPwd)) { //旧密码不能为空
            ToastUtil.showShortToast(resources.getString(R.string.password_old_canot_empty))
            return
        }
        if (TextUtils.isEmpty(newPwd)) { //新密码不能为空
            ToastUtil.showShortToast(resources.getString(R.string.password_new_canot_empty))
            return
        }
        if (TextUtils.isEmpty(pwdAgain)) { //重复新密码不能为空
            ToastUtil.showShortToast(resources.getString(R.string.password_new_again_canot_empty))
            return
        }
        if (!TextUtils.equals(pwdAgain, newPwd)) { //两次输入的新密码不一致
            ToastUtil.showShortToast(resources.getString(R.string.pwd_not_agreement))
            return
        }

        // Both fields are equal at this point, so the second check gives the same result as the
        // first.
        if (JudgeUtils.judgePwd8(newPwd) && JudgeUtils.judgePwd8(pwdAgain)) {//密码格式校验
            loadingDialog!!.show(this)
            presenter?.changePwd(0, null, newPwd, oldPwd)
        } else {
            ToastUtil.showShortToast(resources.getString(R.string.input_password_8))
        }
    }
}
