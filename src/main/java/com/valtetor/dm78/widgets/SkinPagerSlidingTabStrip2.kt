/*
 * Restyles a tab strip for the current skin through setSkinChangeStyle, with a first pass posted
 * from init and later passes from applySkin. Each pass recolors the background and indicator only
 * while they hold a known color. It then switches the divider, tab text colors and selected tab
 * background between night values and the values captured at construction, and finally calls the
 * parent's tab update methods.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils
import skin.support.widget.SkinCompatSupportable

class SkinPagerSlidingTabStrip2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : PagerSlidingTabStrip2(context, attrs, defStyle), SkinCompatSupportable {

    /**
     * These are captured as this subclass initializes, after the parent constructor has set them,
     * so the day branch can restore the strip's starting values.
     */
    private var mDefaultDividerColor: Int? = mDividerColor
    private var mDefaultTabSelectedTextColor: Int? = mTabSelectedTextColor
    private var mDefaultTabUnSelectTextColor: Int? = mTabUnSelectedTextColor

    /** The indicator color this view last applied for a skin, or null before any was applied. */
    private var mSkinIndicatorColor: Int? = null

    init {
        // Posted, so the first pass runs only after construction has finished.
        post { setSkinChangeStyle(Utils.isNightSkin()) }
    }

    override fun applySkin() {
        setSkinChangeStyle(Utils.isNightSkin())
    }

    private fun setSkinChangeStyle(isNight: Boolean) {
        // Only a plain color background equal to nav_bg or nav_bg_night is replaced, so other
        // backgrounds stay as they are. Matching both values lets later switches still find it.
        if (background is ColorDrawable) {
            if ((background as ColorDrawable).color == resources.getColor(R.color.nav_bg)) {
                setBackgroundColor(resources.getColor(Utils.getNightSkinColorId(R.color.nav_bg)))
            } else if ((background as ColorDrawable).color == resources.getColor(R.color.nav_bg_night)) {
                setBackgroundColor(resources.getColor(Utils.getNightSkinColorId(R.color.nav_bg)))
            }
        }

        // The indicator is recolored only while it still holds the icon_yellow2 color or the
        // skin color this view last applied to it.
        if (mIndicatorColor == resources.getColor(R.color.icon_yellow2) || mIndicatorColor == mSkinIndicatorColor) {
            val skinIndicatorColor = resources.getColor(Utils.getNightSkinColorId(R.color.icon_yellow2))
            setIndicatorColor(skinIndicatorColor)
            // Remembering the color lets the next pass recognize it: once switched, the indicator
            // no longer equals icon_yellow2 but equals this value, so it is recolored again.
            mSkinIndicatorColor = skinIndicatorColor
        }

        if (isNight) {
            // Night values need the parent's mIsChangeSkin flag, while the day branch restores the
            // captured values without that check.
            if (mIsChangeSkin) {
                mDividerColor = resources.getColor(R.color.dm_new_ge_color_night)
                mTabSelectedTextColor = resources.getColor(R.color.dm_color_normal_one_night)
                mTabUnSelectedTextColor = resources.getColor(R.color.dm_color_normal_two_night)

                // A zero id stays zero, so tabs without a selected background never gain one.
                if (mSelectedTabBackground != 0) {
                    mSelectedTabBackground = R.drawable.bg_comu_tab_inner_trip_selected_night
                }
            }
        } else {
            if (mDefaultDividerColor != null) {
                mDividerColor = mDefaultDividerColor!!
            }
            if (mDefaultTabSelectedTextColor != null) {
                mTabSelectedTextColor = mDefaultTabSelectedTextColor!!
            }
            if (mDefaultTabUnSelectTextColor != null) {
                mTabUnSelectedTextColor = mDefaultTabUnSelectTextColor!!
            }
            if (mSelectedTabBackground != 0) {
                mSelectedTabBackground = R.drawable.bg_comu_tab_inner_trip_selected
            }
        }

        updateAllTabStyles()
        updateCurTabTextStyle(currentPos)
    }
}
