/*
 * Holds a recommendation image row and sets iv_recomd_simple from the entity's resource id.
 */
package com.valtetor.dm78.ui.recommend.adapter.holder

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.RecomdImgEntity

class RecomdImgViewHolder (view: View) : BaseViewHolder(view) {
    fun bindImage(item: RecomdImgEntity) {
        // A null id leaves the ImageView unchanged.
        if (item.mImgResId != null) {
            setImageResource(R.id.iv_recomd_simple, item.mImgResId!!)
        }
    }
}
