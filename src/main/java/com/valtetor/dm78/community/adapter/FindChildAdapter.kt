/*
 * A post-list adapter that builds PostViewHolder rows. Before each bind it copies its expanded and
 * followEnabled flags into the holder, then lets the holder fill the row. Afterwards it tells the
 * row's image container its data index and hands it the shared image-click callback.
 */
package com.valtetor.dm78.community.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.community.holder.PostViewHolder
import com.valtetor.dm78.widgets.ComuTabFindIvContainer

/**
 *  ******************
 *  function 发现item子item adapter
 *
 *  ******************
 */
class FindChildAdapter :BaseQuickAdapter<PostListResponseBean.Data.InnerData,PostViewHolder>(R.layout.item_community_tab_find_child) {

    /**
     * Both flags apply to every row at once and are copied into the holder on each bind.
     */
    private var followEnabled = true
    private var expanded = false
    fun setExpanded(expanded:Boolean){
        this.expanded = expanded
    }

    /**
     * 是否可以关注
     */
    fun setFollowEnabled(followEnabled:Boolean){
        this.followEnabled = followEnabled
    }

    /**
     * This callback is assigned to every bound row's image container. Its meaning depends on what
     * the container passes in.
     */
    var mOnIvContainerItemClickListener: ((curIvPos:Int?,picPos:Int?,imgList:List<String>?)->Unit)? = null



    /**
     * The setters must run before bindPost, because bindPost reads expanded and followable while
     * laying out the row.
     */
    override fun convert(helper: PostViewHolder?, data: PostListResponseBean.Data.InnerData) {
        //设置状态
        helper?.setExpanded(expanded)
        helper?.setFollowable(followEnabled)
        helper?.bindPost(mContext,data)

        helper
            ?.getView<ComuTabFindIvContainer>(R.id.comu_tab_find_iv_container)
            ?.apply {
                // Headers are excluded, so a single header turns layoutPosition 3 into data index
                // 2.
                mCurItemPos =  helper.layoutPosition-headerLayoutCount
                mOnItemClickListener = mOnIvContainerItemClickListener
            }
    }



    /**
     * This override makes the library build PostViewHolder, so convert receives a holder that has
     * bindPost.
     */
    override fun createBaseViewHolder(vParent: View): PostViewHolder {
        return PostViewHolder(vParent)
    }
}
