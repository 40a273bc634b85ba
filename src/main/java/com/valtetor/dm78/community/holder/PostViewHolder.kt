/*
 * A holder that lays out one post. The adapter first sets the expanded and followable flags, then
 * calls bindPost with one data item. bindPost toggles pinned-post banners and backgrounds, fills
 * the text and counts, and registers every clickable child. It also feeds the image grid, the
 * recommended list and the combined board-and-topic label row.
 */
package com.valtetor.dm78.community.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.setVisibleOrGone
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.PostListResponseBean.Data.InnerData.Topics
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TimeUtils
import com.valtetor.dm78.widgets.ComuRecomdSingleItemListView
import com.valtetor.dm78.widgets.ComuTabFindBoardLabelContainer
import com.valtetor.dm78.widgets.ComuTabFindExpandView
import com.valtetor.dm78.widgets.ComuTabFindIvContainer
import com.valtetor.dm78.widgets.FollowComuView

/**
 *  ******************
 *  function  发现帖子item ViewHolder
 *
 *  ******************
 */
class PostViewHolder(view:View) :BaseViewHolder(view) {

    /**
     * Defaults to true, so the follow button can show unless the adapter turns it off.
     */
    private var followable = true
    fun setFollowable(followable:Boolean){
        this.followable = followable
    }
    /**
     * This flag only affects how the last pinned post is drawn: expanded or folded background, and
     * the expand view's state.
     */
    private var expanded = false
    fun setExpanded(expanded:Boolean){
        this.expanded = expanded
    }

    /**
     * setGone(id, flag) shows the view when the flag is true, so the banner appears only on the
     * first pinned post. The expand controls appear only on the last one.
     */
    fun bindPost(context: Context, data: PostListResponseBean.Data.InnerData){
        //是否显示置顶提示
        setGone(R.id.con_put_top,data.isFirstTopElement)
        //是否显示按钮展开
        setGone(R.id.con_expand,data.isLastTopElement)
        // Exactly one bottom background is shown per row. For a pinned last element with expanded
        // false, normal is hidden by isTop and expand_normal is hidden by isLastTopElement. The
        // expanded layout needs expanded, so only the fold layout remains.
        setGone(R.id.comu_tab_find_expand_view,data.isLastTopElement)

        //是否置顶
        val isTopNormal = data.isTop

        //normal-bottom ground 布局: 非置顶
        setGone(R.id.view_bottom_ge_normal,!isTopNormal)
            //expand-bottom ground 布局: 置顶且不是最后一个元素
        setGone(R.id.view_bottom_ge_expand_normal,isTopNormal && !data.isLastTopElement)
            //expanded-bottom ground 布局: 置顶最后一个元素且已展开
        setGone(R.id.view_bottom_ge_expanded_state,data.isTop && data.isLastTopElement&&expanded)
            //fold 布局: 置顶最后一个元素且未展开
        setGone(R.id.view_bottom_ge_fold_state,data.isTop && data.isLastTopElement&&!expanded)
        //控制文案和布局是否显示
        setGone(R.id.tv_msg,data.message?.isNotEmpty() == true)
        // author can be null. The nickname is then null, and the follow button stays hidden.
        val author = data.author
        //设置帖子标题, 作者, 浏览/评论/点赞数等
        setText(R.id.tv_nick_name, author?.username)
            .setText(R.id.tv_title, data.title)
            .setText(R.id.tv_eye_count, data.views.toString())
            .setText(R.id.tv_comment, data.replies.toString())
            .setText(R.id.tv_zan_count, data.likes.toString())
            .setText(R.id.tv_msg, EmojiUtils.transStr2Emoji(context,data.message))
            //点击事件
            .addOnClickListener(R.id.tv_see_more)
            .addOnClickListener(R.id.follow_comu_view)
            .addOnClickListener(R.id.con_zan)
            // 评论按钮
            .addOnClickListener(R.id.iv_comment)
            // 评论布局
            .addOnClickListener(R.id.con_comment)
            // 遮罩
            .addOnClickListener(R.id.view_option_mask)
            // 头像,用户点击
            .addOnClickListener(R.id.iv_avatar)
            // 板块点击
            .addOnClickListener(R.id.con_lable)
            // 展开/收起置顶
            .addOnClickListener(R.id.tv_expand)
        //加载头像
        LoadImageUtils.loadAvatar(getView<ImageView>(R.id.iv_avatar),author?.avatar)
        // The like icon's selected state reads the author's is_like. A null author or any value
        // other than 1 leaves it unselected.
        getView<View>(R.id.iv_zan).isSelected = (author?.is_like==1)
        //控制是否扩展
        getView<ComuTabFindExpandView>(R.id.comu_tab_find_expand_view).setExpandState(expanded)
        //控制是否显示关注: 只有设置可以 并且 未关注的才显示关注按钮
        getView<View>(R.id.follow_comu_view).setVisibleOrGone(
            followable &&
                    author!=null && !author.isFollow())
        //是否被关注
        getView<FollowComuView>(R.id.follow_comu_view).setFollowState(author!=null && author.isFollow())

        //控制时间显示
        setText(R.id.tv_time, TimeUtils.getTime(data.ctime.toLong() * 1000))

        //控制图片列表布局
        getView<ComuTabFindIvContainer>(R.id.comu_tab_find_iv_container).apply {
            // The grid is hidden for a null or empty image list, but setData still receives the
            // list and the total count.
            setVisibleOrGone(!data.images.isNullOrEmpty())
            setData(data.images,data.total_images)
        }

        //控制推荐帖子列表文本布局
        getView<ComuRecomdSingleItemListView>(R.id.comu_tab_find_recomd_view).apply {
            // toMutableList passes a copy of cts, so the view does not share the bean's list.
            setVisibleOrGone(!data.cts.isNullOrEmpty())
            setData(data.cts?.toMutableList())
        }

        //设置话题或板块标签
        getView<ComuTabFindBoardLabelContainer>(R.id.con_cell_lable).apply {
            // Elvis binds before the comparison, so a null board counts as length 0. The row shows
            // when topics exist or the board name is non-empty.
            setVisibleOrGone(
                !data.topics.isNullOrEmpty() ||
                        (data.board?.length?:0>0))
            //concat the board and topic -> add board at first
            val topics = data.topics

            // The board entry always goes first, with fid defaulting to 0. Board "A" with topics
            // [t1, t2] gives [A, t1, t2], and the list has at least one entry even when the row is
            // hidden.
            val totalLabelList = mutableListOf<Topics>()
            totalLabelList.add(Topics(data.fid?:0,data.board))

            topics?.let {
                totalLabelList.addAll(it)
            }

            setFlowData(totalLabelList)
        }
    }
}
