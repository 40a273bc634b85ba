/*
 * A holder for one board row. It sets the name and avatar and registers clicks on the follow view.
 * That same view shows either a select circle or the followed state, depending on the mode passed
 * in.
 */
package com.valtetor.dm78.community.holder

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.widgets.SkinFollowBoardView

/**
 *  ******************
 *  function 关注版块item ViewHolder
 *
 *  ******************
 */
class FollowBoardHolder(vParent:View) :BaseViewHolder(vParent) {

    /**
     * A null name shows as empty text, and a null icon passes an empty string to the loader.
     */
    fun bindBoard(fIcon:String?,
                   fName:String?,
                   selectMode:Boolean?,
                   isSelected:Boolean?,
                   isFollowed:Boolean?){
        this.addOnClickListener(R.id.follow_view)
            .setText(R.id.tv_msg,fName?:"")
            .getView<ImageView>(R.id.iv_avatar)
            .apply {
                //加载头像
                LoadImageUtils.loadImage(this,fIcon ?: "")
            }

        // A null selectMode is treated as false, so the follow state is shown in that case.
        if (selectMode==true){
            //选择模式 则显示选中圆圈按钮
            getView<SkinFollowBoardView>(R.id.follow_view).setSelectState(isSelected)
        }else{
            //显示已/未关注状态
            getView<SkinFollowBoardView>(R.id.follow_view).setFollowState(isFollowed)
        }

    }




}
