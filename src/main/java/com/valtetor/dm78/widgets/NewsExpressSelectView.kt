/*
 * A two-tab filter bar whose left tab is for classify and right tab is for factory; each tab
 * toggles its own popup-open flag and reports the resulting choice to a single listener. Each tap
 * flips the tapped side's flag, clears the other side's flag, highlights the tapped side and sends
 * POS_TOTAL_CLASSIFY, POS_TOTAL_FACTORY or POS_CLOSE. setCurLabelData updates the tab texts and
 * can force the factory highlight without a tap. resetArrow returns both popup flags to closed, so
 * the next tap on either tab reports an open.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.TypeNewsExpressSelect
import com.valtetor.dm78.utils.Utils

import kotlinx.android.synthetic.main.layout_news_express_select.view.*

import skin.support.widget.SkinCompatSupportable

class NewsExpressSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SkinCompatSupportable {

    /**
     * True while the classify popup counts as open; the left tab toggles it, and the right tab and
     * resetArrow clear it.
     */
    private var mIsClassifyPop = false
    private var mIsFactoryPop = false
    private var mOnSelectViewClickListener: ((TypeNewsExpressSelect) -> Unit)? = null
    /**
     * Tracks which tab is highlighted; unlike the popup flags it is not cleared on close, so the
     * highlight stays after a popup closes.
     */
    private var mIsClassifySelected = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_news_express_select, this, true)
        // First tap sets the flag to true and reports POS_TOTAL_CLASSIFY; a second tap sets it to
        // false and reports POS_CLOSE. Clearing mIsFactoryPop here means a later tap on the right
        // tab opens its popup instead of closing it.
        con_classify_left.setOnClickListener {
            mIsClassifyPop = !mIsClassifyPop
            mIsFactoryPop = false
            mIsClassifySelected = true
            selectClassifyView(mIsClassifySelected)
            selectFactoryView(!mIsClassifySelected)
            var select = if (mIsClassifyPop) {
                TypeNewsExpressSelect.POS_TOTAL_CLASSIFY
            } else {
                TypeNewsExpressSelect.POS_CLOSE
            }
            mOnSelectViewClickListener?.invoke(select)
        }
        // Mirrors the left tab: repeated taps alternate between POS_TOTAL_FACTORY and POS_CLOSE,
        // and the classify flag is cleared so switching sides always starts with an open.
        con_classify_right.setOnClickListener {
            mIsFactoryPop = !mIsFactoryPop
            mIsClassifyPop = false
            mIsClassifySelected = false
            selectClassifyView(mIsClassifySelected)
            selectFactoryView(!mIsClassifySelected)
            var select = if (mIsFactoryPop) {
                TypeNewsExpressSelect.POS_TOTAL_FACTORY
            } else {
                TypeNewsExpressSelect.POS_CLOSE
            }
            mOnSelectViewClickListener?.invoke(select)
        }

        // Sets the initial text colors once the inflated views exist; the skin framework calls
        // applySkin again through SkinCompatSupportable.
        applySkin()
    }

    private fun selectClassifyView(isSelect: Boolean) {
        tv_total_classify.run {
            this@NewsExpressSelectView.setViewSelected(this, this@NewsExpressSelectView.iv_classify_arrow, isSelect)
        }
    }

    private fun selectFactoryView(isSelect: Boolean) {
        tv_total_firm.run {
            this@NewsExpressSelectView.setViewSelected(this, this@NewsExpressSelectView.iv_factory_arrow, isSelect)
        }
    }

    /**
     * The selected state lets the color selector from applySkin tell the two tabs apart; it also
     * fakes bold text and sets the arrow to 0 degrees when selected and 180 degrees otherwise.
     */
    private fun setViewSelected(txtView: TextView, ivArrowView: ImageView, isSelect: Boolean) {
        txtView.isSelected = isSelect
        txtView.run {
            paint.isFakeBoldText = isSelect
        }
        txtView.let {
            ivArrowView.rotation = if (isSelect) 0f else 180f
        }
    }

    // 按当前皮肤设置筛选文字颜色
    override fun applySkin() {
        // Both tabs share one selector, resolved through getNightSkinColorId, so the selected and
        // unselected colors follow each text view's isSelected state.
        tv_total_classify.setTextColor(
            resources.getColorStateList(Utils.getNightSkinColorId(R.color.news_express_filter_selector))
        )
        tv_total_firm.setTextColor(
            resources.getColorStateList(Utils.getNightSkinColorId(R.color.news_express_filter_selector))
        )
    }

    fun getMOnSelectViewClickListener(): ((TypeNewsExpressSelect) -> Unit)? {
        return mOnSelectViewClickListener
    }

    fun setMOnSelectViewClickListener(mOnSelectViewClickListener: ((TypeNewsExpressSelect) -> Unit)?) {
        this.mOnSelectViewClickListener = mOnSelectViewClickListener
    }

    /**
     * Turns both arrows to 180 degrees even on the highlighted tab and clears both popup flags, so
     * the next tap on either tab reports an open.
     */
    fun resetArrow() {
        iv_classify_arrow.rotation = 180f
        iv_factory_arrow.rotation = 180f
        mIsClassifyPop = false
        mIsFactoryPop = false
    }

    /**
     * 设置新闻速递视图标签显示
     */
    fun setCurLabelData(
        classifyName: String,
        factoryName: String,
        isDefaultSelectFactory: Boolean = false
    ) {
        // An empty name leaves the current label as it is; any name containing 全部 is shown as a
        // fixed label instead.
        if (!TextUtils.isEmpty(classifyName)) {
            val curClassifyName = if (classifyName.contains("全部")) {
                "全部分类"
            } else {
                classifyName
            }
            tv_total_classify.text = curClassifyName
        }

        if (!TextUtils.isEmpty(factoryName)) {
            val curFactoryName = if (factoryName.contains("全部")) {
                "全部厂商"
            } else {
                factoryName
            }
            tv_total_firm.text = curFactoryName
        }
        // 是否默认选中厂商视图
        if (isDefaultSelectFactory) {
            // Highlights the factory tab without calling the listener; the resetArrow call
            // afterwards also turns the factory arrow back to 180 degrees.
            mIsClassifySelected = false
            selectClassifyView(false)
            selectFactoryView(true)
            // 重置箭头方向
            resetArrow()
        }
    }
}
