/*
 * Builds a vertical list with one AccountSecurityItemView for each AccountSecurityItemType value,
 * in enum order. A blank spacer of the dp_8 height is inserted before the phone, WeChat and
 * log-off rows, which splits the list into groups. applySkin clears and rebuilds every row, and
 * the init block calls it once. A later skin change therefore discards any right-hand text, so
 * setData has to be called again after it. setData fills each row's right-hand text from three
 * flags. Taps are reported through mOnItemClickListener with the tapped row's type.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.AccountSecurityItemType
import com.valtetor.dm78.utils.Utils
import skin.support.widget.SkinCompatSupportable

/**
 *  account security container view
 */
class AccountSecurityContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr:Int = 0):LinearLayout(context,attrs,defStyleAttr),SkinCompatSupportable {
    /**
     * Receives the type of the tapped row. While it is null, taps do nothing.
     */
    var mOnItemClickListener:((curType:AccountSecurityItemType) -> Unit)? = null
    init {
        // The orientation is set before applySkin so that rows and spacers stack top to bottom.
        orientation = LinearLayout.VERTICAL
        applySkin()
    }

    private fun addContentViews() {
        AccountSecurityItemType.values().forEach {
            when(it){
                // Spacers precede only these three types. The password row and any other types get
                // no spacer, so they sit directly under the row before them.
                AccountSecurityItemType.TYPE_PHONE_NUM,AccountSecurityItemType.TYPE_WEICHAT,AccountSecurityItemType.TYPE_ACCOUNT_LOG_OFF -> addPreGapView()
                else -> {}
            }

            addItemView(it)
        }
    }

    private fun addItemView(type: AccountSecurityItemType) {
        val accountSecurityItemView = AccountSecurityItemView(context)
        accountSecurityItemView.setLeftMsgByItemType(type)
        accountSecurityItemView.setOnClickListener { v ->
            (v as AccountSecurityItemView).let {
                val itemType = it.itemType
                itemType?.apply {
                    mOnItemClickListener?.apply {
                        invoke(it.itemType!!)
                    }
                }
            }
        }
        // The phone row gets top padding only and the password row gets bottom padding only. Every
        // other row gets both.
        if (type == AccountSecurityItemType.TYPE_PHONE_NUM){
            accountSecurityItemView.setPadding(0,accountSecurityItemView.resources.getDimensionPixelOffset(R.dimen.dp_8),0,0)
        }else if (type == AccountSecurityItemType.TYPE_PWD){
            accountSecurityItemView.setPadding(0,0,0,accountSecurityItemView.resources.getDimensionPixelOffset(R.dimen.dp_8))
        }else{
            accountSecurityItemView.setPadding(0,accountSecurityItemView.resources.getDimensionPixelOffset(R.dimen.dp_8),0,accountSecurityItemView.resources.getDimensionPixelOffset(R.dimen.dp_8))
        }
        accountSecurityItemView.setBackgroundColor(Utils.getNightSkinColorInt(accountSecurityItemView.context,R.color.nav_bg))
        // Every row is given full width and its own wrapped height.
        addCustView(accountSecurityItemView,LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT))
    }

    /**
     * The child is added first and the params are assigned afterwards, which replaces whatever
     * default params addView gave it.
     */
    private fun addCustView(child:View,layoutParams:ViewGroup.LayoutParams) {
        addView(child)
        child.layoutParams = layoutParams
    }

    private fun addPreGapView() {
        val view = View(context)
        addCustView(view,LayoutParams(LayoutParams.MATCH_PARENT,resources.getDimensionPixelOffset(R.dimen.dp_8)))
    }

    /**
     * Walks the current children and skips spacers. Only phone, password and WeChat rows get
     * right-hand text; log-off rows and untyped rows are left unchanged. Calling it before rows
     * exist does nothing.
     */
    fun setData(isBindPhoneNum:Boolean,isHasPwd:Boolean,isHasWeiChat:Boolean) {
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child is AccountSecurityItemView) {
                child.itemType?.let {
                    when(it){
                        AccountSecurityItemType.TYPE_PHONE_NUM -> {
                            child.setRightMsg(if (isBindPhoneNum) {
                                context.resources.getString(R.string.binded)
                            } else {
                                context.resources.getString(R.string.phone_number_no_bind)
                            })
                        }
                        AccountSecurityItemType.TYPE_PWD -> {
                            child.setRightMsg(if (isHasPwd) {
                                context.resources.getString(R.string.alter_pwd)
                            } else {
                                context.resources.getString(R.string.setting_pwd)
                            })
                        }
                        AccountSecurityItemType.TYPE_WEICHAT -> {
                            child.setRightMsg(if (isHasWeiChat) {
                                context.resources.getString(R.string.unbind)
                            } else {
                                context.resources.getString(R.string.bind_now)
                            })
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun applySkin() {
        setBackgroundColor(resources.getColor(Utils.getNightSkinColorId(R.color.bg_bind_phone_ge)))
        // Removing every child before rebuilding stops rows and spacers from piling up when the
        // skin changes more than once.
        removeAllViews()
        addContentViews()
    }
}
