/*
 * A bottom sheet showing a five-column grid of share platforms, optionally followed by collect,
 * delete, report or copy-link entries. The caller fills the public fields before initView builds
 * the list, since mIsOnlyShowShare, mPageType, mShowReportView and mOuterShareBean decide which
 * items appear. Tapping a cell passes its type string to ShareUtils.commonShare with
 * mOuterShareBean, then to mOnDlgItemSelectListener, and dismisses. When a share completes, the
 * callback built in initView records a statistics event keyed by mPageType and mId.
 */
package com.valtetor.dm78.widgets

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ShareBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.bean.type.SharePlatformType
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.base.dialog.BottomDialogFragment
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.share.DefaultShareCallback
import com.valtetor.dm78.utils.share.ShareUtils

class PostShareDlgFragment : BottomDialogFragment() {
    /**
     * Data sent with every share; if it is null, a tapped item only dismisses the dialog, with no
     * share and no listener call.
     */
    var mOuterShareBean: ShareBean? = null
    /**
     * Receives the tapped item's type string, including the collect, delete, report and copy-link
     * types, after commonShare has been given the same type.
     */
    var mOnDlgItemSelectListener: ((String) -> Unit)? = null

    /**
     * Id passed to the statistics tracker when a share completes.
     */
    var mId: Int = 0

    /**
     * TYPE_POST adds collect plus delete or report; any other page type adds copy link instead.
     * Only TYPE_POST and TYPE_CT are tracked on completion.
     */
    var mPageType: PageType = PageType.TYPE_POST
    /**
     * When true, only the five platform cells are shown.
     */
    var mIsOnlyShowShare: Boolean = true

    /**
     * 是否显示举报
     */
    var mShowReportView: Boolean = true

    private var mAdapter: PostShareAdapter? = null
    private var mShareUtils: ShareUtils? = null

    /**
     * If mShareUtils is still null because initView has not run, the share is skipped but the
     * listener still fires.
     */
    private fun innerProcess(type: String) {
        mOuterShareBean?.let {
            mShareUtils?.commonShare(context, type, it)
            mOnDlgItemSelectListener?.invoke(type)
        }
        dismissAllowingStateLoss()
    }

    /**
     * One grid cell; shareType is the value handed to ShareUtils and to the listener.
     */
    class PostShareBean(var resId: Int, var msg: String, var shareType: String)

    override fun getLayout(): Int = R.layout.layout_post_share_dlg_fragment

    override fun initView() {
        val callback = DefaultShareCallback().apply {
            onShareCompleteListener = {
                if (mPageType == PageType.TYPE_POST) {
                    context?.let { StatisticsUtils.trackPostDetailShare(it, mId) }
                } else if (mPageType == PageType.TYPE_CT) {
                    context?.let { StatisticsUtils.trackInfoDetailShare(it, mId) }
                }
            }
        }

        mShareUtils = ShareUtils(callback)

        // Tapping the root area around the grid closes the sheet.
        mContentView.findViewById<View>(R.id.con_root_post_share).setOnClickListener {
            dismissAllowingStateLoss()
        }

        val rvList = mContentView.findViewById<RecyclerView>(R.id.rv_list)
        // With five columns the platforms fill the first row, and any sixth or seventh item wraps
        // to a second row.
        rvList.layoutManager = GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false)
        mAdapter = PostShareAdapter().apply {
            onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { baseAdapter, view, position ->
                    val data = mAdapter?.getItem(position) as PostShareBean
                    innerProcess(data.shareType)
                }
        }
        rvList.adapter = mAdapter

        val shareDataList = mutableListOf<PostShareBean>()
        shareDataList.add(
            PostShareBean(
                R.mipmap.icon_share_wechat, getString(R.string.wechat),
                SharePlatformType.TYPE_WECHAT_SESSION
            )
        )

        shareDataList.add(
            PostShareBean(
                R.mipmap.icon_share_wechat_moment, getString(R.string.weichat_moment),
                SharePlatformType.TYPE_WECHAT_MOMENT
            )
        )

        shareDataList.add(
            PostShareBean(
                R.mipmap.icon_share_qq, getString(R.string.qq_friend),
                SharePlatformType.TYPE_QQ
            )
        )

        shareDataList.add(
            PostShareBean(
                R.mipmap.icon_share_qzone, getString(R.string.qzone),
                SharePlatformType.TYPE_QZone
            )
        )

        shareDataList.add(
            PostShareBean(
                R.mipmap.icon_share_weibo, getString(R.string.sina_weibo),
                SharePlatformType.TYPE_SINA_WEIBO
            )
        )

        // Example: not share-only, TYPE_POST, viewer is the author, giving 5 platforms + collect +
        // delete = 7 cells.
        if (!mIsOnlyShowShare) {
            var item: PostShareBean? = null
            if (mPageType == PageType.TYPE_POST) {
                //采集逻辑
                val isCollected = mOuterShareBean?.isFavorite == true
                if (isCollected) {
                    item = PostShareBean(
                        R.mipmap.icon_share_collected, getString(R.string.already_collect),
                        SharePlatformType.TYPE_COLLECT
                    )
                } else {
                    item = PostShareBean(
                        R.mipmap.icon_share_collect, getString(R.string.collect),
                        SharePlatformType.TYPE_COLLECT
                    )
                }
                shareDataList.add(item)
                // Reset so the delete/report choice below starts empty; if neither condition
                // matches, no further item is added.
                item = null

                //举报
                val uid = mOuterShareBean?.uid
                val currUid = AccountManager.getInstance()?.userId
                // The author or an admin gets delete instead of report; mShowReportView is
                // consulted only when neither applies.
                if (uid == currUid || AccountManager.getInstance()?.getUserInfo()?.isAdmin() == true) {
                    item = PostShareBean(
                        R.mipmap.icon_share_delete, getString(R.string.delete),
                        SharePlatformType.TYPE_DELETE
                    )
                } else if (mShowReportView) {
                    item = PostShareBean(
                        R.mipmap.icon_share_report, getString(R.string.report),
                        SharePlatformType.TYPE_REPORT
                    )
                }
            } else {
                item = PostShareBean(
                    R.mipmap.icon_copy_link, getString(R.string.copy_link),
                    SharePlatformType.TYPE_COPY_LINK
                )
            }
            item?.let {
                shareDataList.add(it)
            }
        }

        // Replaces any earlier adapter data with the freshly built list.
        mAdapter?.setNewData(shareDataList)
    }

    class PostShareAdapter :
        BaseQuickAdapter<PostShareBean, BaseViewHolder>(R.layout.item_post_share) {
        /**
         * Binds only the icon and label; shareType is read on click, not displayed.
         */
        override fun convert(helper: BaseViewHolder, item: PostShareBean) {
            helper.setImageResource(R.id.iv_content, item.resId)
            helper.setText(R.id.tv_title, item.msg)
        }
    }
}
