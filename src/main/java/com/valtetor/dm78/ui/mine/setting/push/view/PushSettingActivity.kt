/*
 * Shows a push-notification settings screen as a list of switches and saves each toggle to the
 * session cache. initContent builds three reminder entries, makes this activity the adapter's
 * switch listener and then hands the list to the adapter. onSwitchChanged maps the adapter's type
 * constant to the matching cache setter. Turning off the permission switch opens a dialog whose
 * confirm button opens the system settings page for this app. onResume redraws the rows.
 */
package com.valtetor.dm78.ui.mine.setting.push.view

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.model.SettingEntity
import com.valtetor.dm78.common.util.OnSwitchChangeListener
import com.valtetor.dm78.ui.base.BaseTitleBarActivity
import com.valtetor.dm78.ui.mine.setting.push.adapter.SettingAdapter
import com.valtetor.dm78.widgets.MaterialDialogUtils
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.ReminderDialog

class PushSettingActivity : BaseTitleBarActivity(), OnSwitchChangeListener {

    private var settingEntities: List<SettingEntity>? = null
    private lateinit var reminderDialog2: ReminderDialog
    private var adapter: SettingAdapter? = null
    /**
     * Holds the cache singleton fetched in initContent; it stays null until then, and the safe
     * calls in onSwitchChanged skip the write in that case.
     */
    private var pushSettings: SessionCache? = null

    override fun createContentView(savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.activity_setting, null)
    }

    override fun initContent() {

        pushSettings = SessionCache.getInstance()
        // Anonymous ArrayList subclass whose init block adds the entries in order: reply,
        // @-mention (the "@" fills a format argument of the string resource), friend.
        settingEntities = object : ArrayList<SettingEntity>() {
            init {
                add(SettingEntity(resources.getString(R.string.reminder_reply), true))
                add(SettingEntity(resources.getString(R.string.reminder_at, "@"), true))
                add(SettingEntity(resources.getString(R.string.reminder_friend), true))
            }
        }
        reminderDialog2 = ReminderDialog(this)
        getTitleView()?.text = resources.getString(R.string.push_setting)
        adapter = SettingAdapter()
        // The listener is attached before the data is set, so every switch the adapter binds
        // reports back to onSwitchChanged.
        adapter?.setOnSwitchChangeListener(this)
        findViewById<PullableRecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(this)
        findViewById<PullableRecyclerView>(R.id.recycler).adapter = adapter
        adapter?.setNewData(settingEntities)
    }

    override fun onSwitchChanged(buttonView: CompoundButton, isSwitchOn: Boolean, type: Int) {
        if (type == SettingAdapter.TYPE_REPLY) {
            pushSettings?.setReplyNotify(isSwitchOn)
        } else if (type == SettingAdapter.TYPE_AT) {
            pushSettings?.setAtNotify(isSwitchOn)
        } else if (type == SettingAdapter.TYPE_FRIEND) {
            pushSettings?.setFriendNotify(isSwitchOn)
        } else if (type == SettingAdapter.TYPE_PERMISSION) {
            // Only switching permission off reacts here; switching it on writes nothing and shows
            // nothing.
            if (!isSwitchOn) {
                val materialDialog: MaterialDialog =
                    MaterialDialogUtils.get().showBasic(
                        this,
                        "取消权限",
                        "请在权限管理中关闭相应权限",
                        resources.getString(R.string.agree),
                        null)
                // The confirm button's click is replaced, so the handler dismisses the dialog
                // itself and then opens the settings page.
                materialDialog.getActionButton(DialogAction.POSITIVE)
                    .setOnClickListener { v: View? ->
                        materialDialog.dismiss()
                        startActivity(createAppSettingsIntent())
                    }
            }
        }
    }
    private fun createAppSettingsIntent():Intent{
        val intent = Intent()
        // Opens the settings screen in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Every SDK level lands in one of the two branches, since level 9 and up takes this one
        // and level 8 and below takes the other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", packageName, null)
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.action = Intent.ACTION_VIEW
            intent.setClassName(
                "com.android.settings",
                "com.android.settings.InstalledAppDetails"
            )
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName)
        }
        return intent
    }
    /**
     * Redraws every row each time the screen comes back, for example after returning from the
     * settings page opened above.
     */
    override fun onResume() {
        super.onResume()
        adapter?.notifyDataSetChanged()
    }
}
