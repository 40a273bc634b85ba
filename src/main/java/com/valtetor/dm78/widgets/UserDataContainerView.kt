/*
 * Builds a vertical list of user profile rows, one UserDataItemView per UserDataItemType in enum
 * order, with 8dp gap views inserted before the location and email rows. setData stores the
 * profile and fills each row's right-hand text according to its type, and row clicks are passed to
 * mOnItemClickListener with the row's type. applySkin removes all children, rebuilds them and then
 * re-applies the stored data, so a skin change recolours the rows and keeps their text.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.UserDataItemType
import com.valtetor.dm78.utils.Utils
import skin.support.widget.SkinCompatSupportable

/**
 *@ClassName UserDataContainerView
 *@Description 用户资料
 **/
class UserDataContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkinCompatSupportable {

    /**
     * This block runs before the property initializers below, so mData is still null here and
     * applySkin only builds rows with no values.
     */
    init {
        orientation = VERTICAL
        applySkin()
    }

    private fun addBackGapView(){
        addCustView(View(context), LayoutParams(
            LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.dp_8)))
    }
    private fun addPreGapView(){
        addCustView(View(context), LayoutParams(
            LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.dp_8)))
    }
    private fun addItemView(type: UserDataItemType){
        val userDataItemView:UserDataItemView = UserDataItemView(context).setLeftMsgByItemType(type)
        // The listener reads the type back from the clicked view. Rows with no type are ignored,
        // and nothing happens while mOnItemClickListener is null.
        userDataItemView.setOnClickListener {
            (it as UserDataItemView).getItemType()?.let{
                type->
                mOnItemClickListener?.invoke(type)
            }
        }
        // Rows that come right after a gap view get 8dp top padding, and the birth date and uid
        // rows get 8dp bottom padding instead.
        if(type == UserDataItemType.TYPE_LOCATION || type == UserDataItemType.TYPE_EMAIL){
            userDataItemView.setPadding(0,userDataItemView.resources.getDimensionPixelOffset(R.dimen.dp_8),0,0)
        }
        if(type == UserDataItemType.TYPE_BIRTH_DATE || type == UserDataItemType.TYPE_UID){
            userDataItemView.setPadding(0,0,0,userDataItemView.resources.getDimensionPixelOffset(R.dimen.dp_8))
        }
        // The background colour is looked up from the current skin each time a row is created,
        // which is why applySkin rebuilds the rows rather than updating them.
        userDataItemView.setBackgroundColor(Utils.getNightSkinColorInt(userDataItemView.context,R.color.nav_bg))
        addCustView(userDataItemView, LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    private fun addContentView(){
        for (type in UserDataItemType.values()){
            if(type == UserDataItemType.TYPE_LOCATION || type == UserDataItemType.TYPE_EMAIL){
                addPreGapView()
            }
            addItemView(type)
        }
    }

    private fun addCustView(view:View,layoutParams:ViewGroup.LayoutParams){
        // The view is added with default parameters first and then given the supplied ones.
        addView(view)
        view.layoutParams = layoutParams
    }
    fun setData(userInfo: UserInfo2.Data){
        mData = userInfo
        // Only UserDataItemView children are filled, so gap views are skipped. A type not listed
        // below leaves that row's text unchanged.
        for (i in 0 until childCount){
            val child = getChildAt(i)
            if(child is UserDataItemView){
                child.getItemType()?.let {
                    type->
                    child.setRightMsg(when (type) {
                        UserDataItemType.TYPE_LOCATION -> userInfo.location
                        UserDataItemType.TYPE_GENDER -> userInfo.gender
                        UserDataItemType.TYPE_BIRTH_DATE -> userInfo.birth
                        UserDataItemType.TYPE_EMAIL -> userInfo.email
                        UserDataItemType.TYPE_REGISTER_TIME -> userInfo.regdate
                        UserDataItemType.TYPE_UID -> userInfo.uid.toString()
                        else -> return@let
                    })
                }
            }
        }
    }
    var mOnItemClickListener:((UserDataItemType)->Unit)? = null
    private var mData: UserInfo2.Data? = null

    override fun applySkin() {
        // Rebuilding creates fresh items, so text from the last setData is applied again.
        removeAllViews()
        addContentView()
        mData?.let { setData(it) }
    }
}
