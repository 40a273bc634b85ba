/*
 * A settings screen whose switch moves the app between a skin named "night" and the default theme
 * through the skin-support library's SkinCompatManager. initViews first syncs the switch with the
 * current skin, then attaches the listeners. Each toggle loads or restores the skin and then
 * recolours the status bar for the new state.
 */
package com.valtetor.dm78.ui.mine.setting.currency.view

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.kyleduo.switchbutton.SwitchButton
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.SkinRevertImageView
import skin.support.SkinCompatManager

class CurrencySettingActivity : BaseLoadingActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_currency_setting
    }

    override fun initViews() {
        initPageViews()
        bindListeners()
        DmSpUtils.sp()
    }

    override fun isImmersionEnabled(): Boolean {
        return false
    }

    private fun initPageViews() {
        val swSwitch = findViewById<SwitchButton>(R.id.sb_switch_night_mode)
        val curNightStyle = Utils.isNightSkin()
        // The switch is set here, before bindListeners attaches its listener, so this initial sync
        // does not fire onCheckedChanged and does not reload the skin.
        swSwitch.isChecked = curNightStyle
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.currency_setting)
        val incluTitle = findViewById<View>(R.id.inclu_title)
        incluTitle.setPadding(0, resources.getDimensionPixelOffset(R.dimen.dp_5), 0, 0)

        applyStatusBarColor(Utils.getNightSkinColorId(R.color.title_bg));

        val ivShare = findViewById<SkinRevertImageView>(R.id.iv_share)
        ivShare.visibility = View.INVISIBLE
    }

    private fun bindListeners() {
        val ivBack = findViewById<SkinRevertImageView>(R.id.iv_back)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Finishes this exact instance through the app-wide manager, not the current top
                // activity.
                AppActivityManager.getAppManager().finishActivity(this@CurrencySettingActivity)
            }
        })
        val swSwitch = findViewById<SwitchButton>(R.id.sb_switch_night_mode)
        swSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                val instance = SkinCompatManager.getInstance()

                if (isChecked) {
                    // No load listener is passed, so the code does not observe whether the skin
                    // loaded or failed.
                    instance.loadSkin("night", null, 1)
                    applyStatusBarColor(Utils.getNightSkinColorId(R.color.title_bg));
                } else {
                    instance.restoreDefaultTheme()
                }

                applyStatusBarColor(Utils.getNightSkinColorId(R.color.title_bg, isChecked));
            }
        })
    }


}
