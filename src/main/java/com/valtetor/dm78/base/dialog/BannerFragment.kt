/*
 * Ties the optional banner's auto-play to the fragment's lifecycle. Play starts on lazy load, on
 * resume while visible, and when the fragment is shown again; it stops when the fragment becomes
 * invisible, is paused or is hidden. The banner is released on destroy. Subclasses assign
 * bannerLayout, and while it is null each hook only runs its super call.
 */
package com.valtetor.dm78.base.dialog

import com.valtetor.dm78.widgets.VpBannerLayout

/**
 * Description : 基础banner懒加载fragment
 */
abstract class BannerFragment : BaseLazyFragment() {

    /**
     * 轮播view
     */
    protected var bannerLayout : VpBannerLayout? = null

    override fun onInvisible() {
        super.onInvisible()
        bannerLayout?.stopAutoPlay()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        bannerLayout?.startAutoPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        //释放banner
        bannerLayout?.releaseBanner()
    }

    /**
     * 由fragment控制banner轮播的开启和暂停
     * 适用fragment显示和隐藏的banner控制
     */
    override fun onHiddenChanged(hidden : Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            bannerLayout?.stopAutoPlay()
        }
        else {
            bannerLayout?.startAutoPlay()
        }
    }

    override fun onPause() {
        super.onPause()
        bannerLayout?.stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        // A fragment that resumes while hidden keeps its banner stopped until
        // onHiddenChanged(false).
        if (isVisible) {
            bannerLayout?.startAutoPlay()
        }
    }
}
