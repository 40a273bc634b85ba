/*
 * Presents one account-security row built from a shared inflated layout. The row has a left label
 * chosen by item type, a right-hand message supplied by the caller and a visible arrow. The type
 * given to setLeftMsgByItemType is stored and read back through itemType. The container uses that
 * type to report clicks and to decide which text setData writes. Skin changes recolour only the
 * right-hand text.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.AccountSecurityItemType
import com.valtetor.dm78.utils.Utils
import skin.support.widget.SkinCompatSupportable

class AccountSecurityItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr),SkinCompatSupportable {
    /**
     * Stays null until setLeftMsgByItemType runs. The container's click handler and setData both
     * skip rows without a type.
     */
    private var mCurType:AccountSecurityItemType? = null
    val itemType:AccountSecurityItemType?
        get() {
            return mCurType
        }
    init {
        // Inflating with attach set to true makes the layout's views children of this row, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_user_item_common, this, true)
        applySkin()
    }

    fun setRightMsg(rightMsg:String) {
        // The view is looked up on every call rather than cached. This works because the layout is
        // inflated once in init.
        val msg = findViewById<TextView>(R.id.tv_right_msg)
        msg.text = rightMsg
    }

    /**
     * Stores the type, shows the arrow and picks the left label from the matching string resource.
     * It returns this so that calls can be chained.
     */
    fun setLeftMsgByItemType(curItemType: AccountSecurityItemType):AccountSecurityItemView{
        mCurType = curItemType
        findViewById<ImageView>(R.id.iv_right_arrow).visibility = View.VISIBLE
        when(curItemType){
            AccountSecurityItemType.TYPE_PHONE_NUM -> findViewById<TextView>(R.id.tv_left_msg).setText(context.getString(R.string.phone_number))
            AccountSecurityItemType.TYPE_PWD -> findViewById<TextView>(R.id.tv_left_msg).setText(context.getString(R.string.password))
            AccountSecurityItemType.TYPE_WEICHAT -> findViewById<TextView>(R.id.tv_left_msg).setText(context.getString(R.string.wechat))
            AccountSecurityItemType.TYPE_ACCOUNT_LOG_OFF -> findViewById<TextView>(R.id.tv_left_msg).setText(context.getString(R.string.account_logoff))
        }
        return this
    }

    /**
     * 换肤，设置item view的右边部分的字体颜色
     */
    override fun applySkin() {
        findViewById<TextView>(R.id.tv_right_msg).setTextColor(Utils.getNightSkinColorInt(context,R.color.font_black7))
    }
}
