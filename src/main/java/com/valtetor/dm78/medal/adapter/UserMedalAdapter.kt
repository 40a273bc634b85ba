/*
 * Binds each user medal to one row layout showing its image and name.
 */
package com.valtetor.dm78.medal.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserMedalBean
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * 用户勋章adapter
 */
class UserMedalAdapter : BaseQuickAdapter<UserMedalBean.Data.InnerBean, BaseViewHolder>(R.layout.item_user_medal) {



    override fun convert(helper: BaseViewHolder, item: UserMedalBean.Data.InnerBean?) {


        if (item != null){

           // A null item binds nothing. A non-null item must carry a non-null image, since the !!
           // assertion throws otherwise.
           LoadImageUtils.loadImage(helper.getView<ImageView>(R.id.iv_content),item.image!!)

            helper.setText(R.id.tv_msg_content,item.name)
        }
    }
}
