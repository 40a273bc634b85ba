/*
 * Binds push-setting rows. convert derives each row's type from its adapter position minus the
 * headers, sets the switch from DataCenter's saved flags through isSwitchOn, and hands each toggle
 * with that type to the listener from setOnSwitchChangeListener. The adapter only reports changes
 * and saves nothing itself.
 */
package com.valtetor.dm78.ui.mine.setting.push.adapter

import android.widget.CompoundButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.valtetor.dm78.R
import com.valtetor.dm78.common.util.OnSwitchChangeListener
import com.valtetor.dm78.model.SettingEntity
import com.valtetor.dm78.system.DataCenter

/**
 * 推送设置列表：每行一个设置项，行的位置即设置类型（回复、@、好友、权限），开关状态取自已保存的设置
 */
class SettingAdapter : BaseQuickAdapter<SettingEntity, BaseViewHolder>(R.layout.item_push_setting) {

    private var onSwitchChangeListener: OnSwitchChangeListener? = null

    fun setOnSwitchChangeListener(listener: OnSwitchChangeListener?) {
        onSwitchChangeListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: SettingEntity) {
        // The row's place in the list is its setting type.
        val type = helper.adapterPosition - headerLayoutCount
        helper.setText(R.id.tv_info, item.info)
        val switchButton = helper.getView<SwitchButton>(R.id.sb_switch)
        // The listener is removed before isChecked is set, so restoring a recycled row's saved
        // state is not reported as a user toggle.
        switchButton.setOnCheckedChangeListener(null)
        // For example, with one header, adapter position 2 gives type 1 and reads isAtReminder. A
        // type past 3 reads false.
        switchButton.isChecked = isSwitchOn(type)
        switchButton.visibility = if (item.hasSwitch) android.view.View.VISIBLE else android.view.View.GONE
        // type is captured when the row is bound, so a toggle reports the type the row had at that
        // bind.
        switchButton.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onSwitchChangeListener?.onSwitchChanged(buttonView, isChecked, type)
        }
    }

    /**
     * 已保存的开关状态；权限行总是开着，关掉时引导去系统设置
     */
    private fun isSwitchOn(type: Int): Boolean {
        val center = DataCenter.getTDCenter()
        return when (type) {
            TYPE_REPLY -> center.isReplyReminder
            TYPE_AT -> center.isAtReminder
            TYPE_FRIEND -> center.isFriendReminder
            TYPE_PERMISSION -> true
            else -> false
        }
    }

    companion object {
        const val TYPE_REPLY = 0
        const val TYPE_AT = 1
        const val TYPE_FRIEND = 2
        const val TYPE_PERMISSION = 3
    }
}
