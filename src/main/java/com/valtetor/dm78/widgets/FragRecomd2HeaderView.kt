/*
 * Shows a banner carousel of recommendation covers and opens a banner's link when it is tapped.
 * setData converts each RecomdBean banner into a BizerBannerBean that carries the cover URL,
 * installs an image loader and hands the list to banner_head. The first non-empty list also starts
 * auto-play. Clicks read the carousel's current real position and index into the stored list, so
 * that list must stay aligned one-to-one with the beans given to the banner.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.BizerBannerBean
import com.valtetor.dm78.bean.RecomdBean
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.StatisticsUtils
import kotlinx.android.synthetic.main.recomd2_header_layout.view.*

class FragRecomd2HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VpBannerLayout.OnBannerItemClickListener {
    // Holds the fully qualified class name, assigned in the init block.
    private lateinit var TAG: String
    // This holds the last non-empty list passed to setData, whose images the banner shows.
    private var mPreBannerListBean: List<RecomdBean.Data.Banner>? = null

    init {
        TAG = FragRecomd2HeaderView::class.java.name
        LayoutInflater.from(context).inflate(R.layout.recomd2_header_layout, this, true)
        init()
    }

    // 初始化
    private fun init() {
        banner_head.setOnBannerItemClickListener(this)
    }

    // 轮播器的点击事件监听
    override fun onBannerItemClick(position: Int) {
        mPreBannerListBean?.let {
            // The index comes from curRealPosition rather than the position argument, and the
            // bounds check drops clicks that fall outside the stored list.
            val realPosition = banner_head.curRealPosition
            if (realPosition < 0 || realPosition >= it.size) return
            val bannerBean = it[realPosition]
            // The click is tracked before the link check, so taps on banners without a link are
            // still counted.
            context?.let { ctx ->
                StatisticsUtils.trackHomeBannerClick(ctx)
            }
            // Only banners with a non-null link navigate; link_type tells JudgeUtils how to open
            // the url.
            bannerBean.link?.let { url ->
                JudgeUtils.judgeJumpType(
                    bannerBean.link_type,
                    url,
                    context,
                    resources.getString(R.string.home_banenr)
                )
            }
        }
    }

    // 填充数据
    fun setData(bannerBeans: List<RecomdBean.Data.Banner>?) {
        // Null or empty input returns early and leaves the current banners and stored list in
        // place.
        if (null == banner_head || bannerBeans.isNullOrEmpty()) return
        val size = bannerBeans.size
        val bizerBannerList = mutableListOf<BizerBannerBean>()
        // One bean is added per entry even when the cover is empty, leaving its URLs unset, so
        // carousel indices match bannerBeans indices. For example, three entries with the middle
        // cover empty still give three beans, and index 2 still maps to the third entry.
        for (i in 0 until size) {
            val bizerBanner = BizerBannerBean()
            val cover = bannerBeans[i].cover
            if (!TextUtils.isEmpty(cover)) {
                bizerBanner.originUrl = cover
                bizerBanner.realUrl = cover
            }
            bizerBannerList.add(bizerBanner)
        }
        // The loader is replaced on every call; it loads each bean's URLs and falls back to
        // img_error_banner.
        banner_head?.setImageLoader(object : VpBannerLayout.ImageLoader {
            override fun displayImage(
                context: Context?,
                bean: BizerBannerBean?,
                imageView: ImageView?,
                position: Int
            ) {
                LoadImageUtils.loadImageWithListener(
                    imageView,
                    bean?.originUrl,
                    bean?.realUrl,
                    R.drawable.img_error_banner
                )
            }

        })
        banner_head?.setBannerBeans(bizerBannerList)
        // The listener and auto-play start only on the first non-empty data. Clicks index into the
        // list whose images are now shown.
        if (null == mPreBannerListBean) {
            banner_head?.setOnBannerItemClickListener(this)
            banner_head?.startAutoPlay()
        }
        // Stored after the first-call check, so auto-play starts only once, while clicks always
        // use the newest list.
        mPreBannerListBean = bannerBeans
    }
}
