/*
 * Binds each sign-in day to a grid cell, choosing the cell background and whether the centre day
 * label is shown from the day's signed and today flags.
 */
package com.valtetor.dm78.widgets

import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SignInDataResBean

class SignInAdapter : BaseQuickAdapter<SignInDataResBean.Data.Day, BaseViewHolder>(R.layout.item_signin) {
    override fun convert(holder: BaseViewHolder?, day: SignInDataResBean.Data.Day?) {
        val con = holder!!.getView<ConstraintLayout>(R.id.con_signin_container)
        var isShowCenterText = true
        // Only a signed day other than today gets the signed icon and hides its label. Today keeps
        // the selector background, marked selected, even once it is signed.
        if (day!!.isSignIn && !day.isCurToday) {
            con.setBackgroundResource(R.mipmap.dm_icon_signed)
            isShowCenterText = false
        } else {
            con.setBackgroundResource(R.drawable.dm_selector_signin_item_bg)
            con.isSelected = day.isCurToday
        }
        // Passing true makes the label visible; false makes it gone.
        holder.setGone(R.id.tv_center_day, isShowCenterText)


        holder.setText(R.id.tv_center_day, day.dayStr)
        holder.setText(R.id.tv_bottom_num, "+ ${day.num}")
    }

}
