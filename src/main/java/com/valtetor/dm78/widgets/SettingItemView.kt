/*
 * Renders one row of a settings list from a SettingItemType: the constructor inflates the row
 * layout into the view itself, and setItemType records the type and fills in the row's label. Only
 * the current-version type changes more than the label. It hides the right arrow and shows a
 * right-hand text with the app's version name.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.SettingItemType

/**
 * 设置view
 */
class SettingItemView : FrameLayout {

    /**
     * Null until setItemType is first called, so getItemType returns null for a row that was never
     * configured.
     */
    private var mCurType: SettingItemType? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this, true)
    }

    fun getItemType() = mCurType

    /**
     * Returns this so creation and configuration can be chained. The views are looked up again on
     * every call. A later call with another type rewrites the label but leaves the arrow and right
     * text as the version case set them.
     */
    fun setItemType(curItemType: SettingItemType): SettingItemView {
        mCurType = curItemType
        when (curItemType) {
            SettingItemType.TYPE_ACCOUNT_SECURITY -> {
                findViewById<TextView>(R.id.tv_msg).text = "账号与安全"
            }
            SettingItemType.TYPE_COMMON -> {
                findViewById<TextView>(R.id.tv_msg).text = "通用"
            }
            SettingItemType.TYPE_CLEAR_CACHE -> {
                findViewById<TextView>(R.id.tv_msg).text = "清除缓存"
            }
            SettingItemType.TYPE_USER_POLICY -> {
                findViewById<TextView>(R.id.tv_msg).text = "用户协议"
            }
            SettingItemType.TYPE_PRIVACY_POLICY -> {
                findViewById<TextView>(R.id.tv_msg).text = "隐私政策"
            }
            SettingItemType.TYPE_JOIN_US -> {
                findViewById<TextView>(R.id.tv_msg).text = "加入我们"
            }
            SettingItemType.TYPE_CUR_VERSION -> {
                findViewById<TextView>(R.id.tv_msg).text = "当前版本"
                findViewById<ImageView>(R.id.iv_right_arrow).visibility = GONE
                findViewById<TextView>(R.id.tv_right_msg).run {
                    visibility = VISIBLE
                    text = AppUtils.getAppVersionName(this@SettingItemView.context)
                }
            }
        }
        return this
    }

}
