/*
 * Builds the settings page as a vertical LinearLayout with one row per SettingItemType, in enum
 * declaration order. Gap strips 8dp high are added around certain types, and the TYPE_COMMON row
 * appears only when night mode is the default. A row tap passes its type to mOnItemClickListener.
 * Colours are read once when the views are made, so applySkin rebuilds every child to pick up the
 * new skin.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.SettingItemType
import com.valtetor.dm78.core.ServerConfig
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.Utils
import skin.support.widget.SkinCompatSupportable

/**
 * 我的 设置 控件整体
 */
class SettingContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkinCompatSupportable {

    /**
     * Rows read this when clicked, so it keeps working after a skin rebuild without being set
     * again.
     */
    var mOnItemClickListener: ((type: SettingItemType) -> Unit)? = null

    init {
        orientation = VERTICAL

        addChildViews()
    }

    private fun addCustView(view: View, params: ViewGroup.LayoutParams) {
        addView(view)
        view.layoutParams = params
    }

    /**
     * A strip 8dp high in the page background colour, separating groups of rows.
     */
    private fun addGrayGapView() {
        View(context).run {
            this.setBackgroundColor(Utils.getNightSkinColorInt(context, R.color.mine_setting_bg))
            addCustView(
                this, LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelOffset(R.dimen.dp_8)
                )
            )
        }
    }

    private fun addItemView(type: SettingItemType) {
        (SettingItemView(context).setItemType(type)).run {
            this.setBackgroundColor(Utils.getNightSkinColorInt(context, R.color.nav_bg))
            setOnClickListener {
                (it as SettingItemView).run {
                    //item 的点击 类型
                    this.getItemType()?.let { itemType ->
                        mOnItemClickListener?.invoke(itemType)
                    }
                }
            }
            // Only the version row gets a long press, and only when dev tools are on; it returns
            // false, leaving the long click unhandled.
            if (type == SettingItemType.TYPE_CUR_VERSION && ServerConfig.helper.isDevToolsEnabled()) {
                setOnLongClickListener {
                    DIntent.showTestAppActivity(context)
                    false
                }
            }
            addCustView(
                this, LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * Same height as the gray strip but in the row colour, giving padding inside a group.
     */
    private fun addWhiteGapView() {
        View(context).run {
            this.setBackgroundColor(Utils.getNightSkinColorInt(context, R.color.nav_bg))
            addCustView(
                this, LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelOffset(R.dimen.dp_8)
                )
            )
        }
    }

    protected fun addChildViews() {
        // For example, TYPE_ACCOUNT_SECURITY gets a gray then a white strip before it,
        // TYPE_JOIN_US a white one before it, and TYPE_PRIVACY_POLICY a white then a gray one
        // after it.
        SettingItemType.values().forEach { type ->
            if (type == SettingItemType.TYPE_ACCOUNT_SECURITY) {
                addGrayGapView()
                addWhiteGapView()
            }

            if (type == SettingItemType.TYPE_JOIN_US) {
                addWhiteGapView()
            }

            //默认 非黑夜模式时，不添加 TYPE_COMMON 项
            if (type == SettingItemType.TYPE_COMMON && !Constants.isDefaultOpenNightMode()) {
                //do nothing
            } else {
                // When TYPE_COMMON is skipped, no row is added, but the gap checks above have
                // already run for that type.
                addItemView(type)
                if (type == SettingItemType.TYPE_PRIVACY_POLICY) {
                    addWhiteGapView()
                    addGrayGapView()
                }
            }
        }
    }

    override fun applySkin() {
        // Removing the old children first keeps the rows from being duplicated; the rebuild reads
        // every colour again.
        removeAllViews()
        addChildViews()
    }
}
