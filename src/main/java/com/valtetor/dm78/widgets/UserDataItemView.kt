/*
 * Shows one profile row inflated from layout_user_item_common, with a left label chosen by its
 * UserDataItemType, a right-hand value text and an optional arrow. The container sets the type
 * once, reads it back on clicks and in setData, and writes the value text.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.UserDataItemType
import com.valtetor.dm78.listutil.ViewUtils2

/**
 *@ClassName UserDataItemView
 *@Description 用户资料项目
 **/
class UserDataItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):FrameLayout(context,attrs,defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_user_item_common,this,true)
    }

    private var mCurType:UserDataItemType? = null

    fun getItemType():UserDataItemType?{
        return mCurType
    }

    /**
     * The type is stored before a label is chosen, so a type with no label still becomes the row's
     * type. It returns this so that creating and setting up a row can be chained.
     */
    fun setLeftMsgByItemType(curItemType:UserDataItemType):UserDataItemView{
        mCurType = curItemType
        val strId = when(curItemType){
            UserDataItemType.TYPE_LOCATION -> R.string.location
            UserDataItemType.TYPE_GENDER -> R.string.gender
            UserDataItemType.TYPE_BIRTH_DATE -> R.string.birth_date
            UserDataItemType.TYPE_EMAIL -> R.string.email
            UserDataItemType.TYPE_REGISTER_TIME -> R.string.register_time
            UserDataItemType.TYPE_UID -> R.string.uid_str
            else -> return this
        }
        findViewById<TextView>(R.id.tv_left_msg).text = context.getString(strId)
        return this
    }

    /**
     * A null value clears the text.
     */
    fun setRightMsg(rightMsg:String?){
        findViewById<TextView>(R.id.tv_right_msg).text =rightMsg
    }

    fun showArrow(isShow:Boolean){
        ViewUtils2.setVisibleOrGone(findViewById<ImageView>(R.id.iv_right_arrow),isShow)
    }


}
