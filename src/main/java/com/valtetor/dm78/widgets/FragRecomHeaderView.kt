/*
 * Drives the recommend page header, which has a banner carousel built from banner entities and a
 * search entry that opens the search label screen. setData turns each entity into a
 * BizerBannerBean and installs an image loader that gets both the original URL and the
 * domain-replaced URL. It then binds the list to banner_head. Auto-play starts only for the first
 * non-empty list, and later lists only swap the images. onBannerItemClick resolves a click from
 * the banner's current position against the last bound list, records it and routes it by link
 * type.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.BizerBannerBean
import com.valtetor.dm78.bean.RecommendEntity3
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.HttpUtils
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.StatisticsUtils

import kotlinx.android.synthetic.main.recommend_header_layout.view.*

class FragRecomHeaderView : FrameLayout, VpBannerLayout.OnBannerItemClickListener{

    private var TAG = FragRecomHeaderView::class.java.name

    private var mBannerBean: List<RecommendEntity3.DataEntity.BannerEntity>? = null

    // The last non-empty list the banner was bound with, whose images it shows. Clicks are
    // resolved against this list, not mBannerBean.
    private var mPreBannerListBean: List<RecommendEntity3.DataEntity.BannerEntity>? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.recommend_header_layout, this, true)
        init()
    }

    private fun init() {

        // Registers the click listener before any data arrives. setData registers it again when
        // the first non-empty list is bound.
        banner_head.setOnBannerItemClickListener(this)
        tv_search.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                DIntent.showSearchLabelActivity(context)
            }
        })
    }

    // A null or empty list only updates mBannerBean. The banner keeps showing the previous list,
    // and clicks keep resolving against it.
    fun setData (banner : List<RecommendEntity3.DataEntity.BannerEntity>?) {
        mBannerBean = banner
        banner?.let {
            if (banner_head != null && banner.isNotEmpty()) {
                val size: Int = banner.size
                val bannerBean: MutableList<BizerBannerBean> = mutableListOf()
                for (i in 0 until size) {
                    val bannerInfoBizer = BizerBannerBean()
                    val link = banner[i].cover
                    // An entity with an empty cover still gets a slot with its title, but its bean
                    // has no URLs set.
                    if (TextUtils.isEmpty(link)) {
                    } else {
                        if (link != null) {
                            bannerInfoBizer.originUrl = link
                        }
                        if (link != null) {
                            // realUrl holds the cover rewritten by
                            // HttpUtils.replaceCommonDomainImgUrl, and originUrl keeps the cover
                            // unchanged. Both are handed to the loader below.
                            bannerInfoBizer.realUrl = HttpUtils.replaceCommonDomainImgUrl(link)
                        }
                    }
                    bannerInfoBizer.title = banner[i].title

                    bannerBean.add(bannerInfoBizer)
                }

                // The image loader is replaced on every call with a non-empty list.
                banner_head?.setImageLoader(object : VpBannerLayout.ImageLoader {
                    override fun displayImage(context: Context?, bizerBannerFeedBean: BizerBannerBean?, imageView: ImageView?, realPosition: Int) {
                        LoadImageUtils.loadImageWithListener(imageView,
                            bizerBannerFeedBean?.originUrl,
                            bizerBannerFeedBean?.realUrl, R.drawable.img_error_banner)
                    }
                })

                banner_head?.setBannerBeans(bannerBean)

                // The click listener and auto-play are set up only for the first non-empty list.
                // Clicks index into the list whose images are now shown.
                if (mPreBannerListBean == null) {
                    banner_head?.setOnBannerItemClickListener(this)
                    banner_head?.startAutoPlay()
                }
                mPreBannerListBean = banner
            }
        }

    }

    override fun onBannerItemClick(realPosition: Int) {
        mPreBannerListBean?.let {
            // Uses the banner's current real position rather than the realPosition argument. A
            // position outside the last bound list is ignored, so nothing is recorded or opened.
            val curRealPosition = banner_head.getCurRealPosition()
            if (curRealPosition >= 0 && curRealPosition < it.size) {
                val bannerInfoBean = it.get(curRealPosition)
                // The click is recorded before the link is checked, so entries with a null link
                // are still counted but open nothing.
                context?.let { ctx -> StatisticsUtils.trackHomeBannerClick(ctx) }
                bannerInfoBean.link?.let {
                    JudgeUtils.judgeJumpType(bannerInfoBean.link_type, it, context,
                    resources.getString(R.string.home_banenr)
                    )
                }

            }
        }
    }
}
