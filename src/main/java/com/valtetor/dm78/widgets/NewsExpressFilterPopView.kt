/*
 * Shows an overlay with a four-column grid of either news tag names or factory names, records the
 * user's pick, reports it and hides itself. setData stores both lists and can preselect a factory.
 * showPopView chooses which list to show and passes its names to the adapter. A tap on a grid item
 * runs selectCurrentView, invokes the selection callback with the current tag, factory and type,
 * and then closes the overlay. Each mode keeps its own position and bean here and its own selected
 * index on the adapter, and tapping the root container closes the overlay without making a pick.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.enum_.TypeNewsExpressSelect
import com.valtetor.dm78.home.adapter.ReviewFilterTypeAdapter
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration

class NewsExpressFilterPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mPreDecoration: GridDividerItemDecoration? = null
    private var mAdapter: ReviewFilterTypeAdapter? = null

    // 当前选中的新闻分类数据
    private var mPreClassifyBean: HomeConfigBean.Data.NewsTags? = null

    // 当前选中的生产厂家数据
    private var mPreFactoryBean: HomeConfigBean.Data.HotFactories? = null

    /**
     * -1 means no factory is chosen, while the tag position starts at 0 even though
     * mPreClassifyBean stays null until the first tap.
     */
    private var mPreFactorySelectPos = -1

    private var mPreClassifySelectPos = 0

    /**
     * Decides which list is shown and which pair of selection fields a tap updates; showPopView
     * and setData both assign it.
     */
    private var mCurType = TypeNewsExpressSelect.POS_TOTAL_CLASSIFY

    private var mIsArrowOpen: Boolean = false

    private var mNewsData: List<HomeConfigBean.Data.NewsTags>? = null
    private var mFactoryData: List<HomeConfigBean.Data.HotFactories>? = null

    /**
     * Called with false each time closeView runs, whether from a root tap, an item tap or
     * showPopView(POS_CLOSE).
     */
    var mOnCloseListener: ((Boolean) -> Unit)? = null

    /**
     * Receives both current selections on every tap, so the selection from the other mode is
     * passed along unchanged.
     */
    var mOnSelectViewClickListener: ((HomeConfigBean.Data.NewsTags?, HomeConfigBean.Data.HotFactories?, TypeNewsExpressSelect) -> Unit)? =
        null

    init {
        LayoutInflater.from(context).inflate(R.layout.news_express_filter_view, this, true)
        initRecyclerView()
        initListener()
    }

    /**
     * Notifies the listener first and then hides the view; all three close paths share this order.
     */
    private fun closeView() {
        mOnCloseListener?.invoke(false)
        visibility = View.GONE
    }

    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.con_root).setOnClickListener {
            closeView()
        }
        // Visible only in factory mode, because showPopView hides it for tags.
        findViewById<TextView>(R.id.tv_more_factory).setOnClickListener {
            DIntent.showClassifyInfoSelectActivity2(
                context,
                9,
                context.getString(R.string.news_express_more_factory)
            )
        }
    }

    private fun initRecyclerView() {
        mAdapter = ReviewFilterTypeAdapter()
        mPreDecoration = GridDividerItemDecoration(
            resources.getDimensionPixelOffset(R.dimen.dp_20),
            resources.getDimensionPixelOffset(R.dimen.dp_12),
            Utils.getNightSkinColorInt(context, R.color.white)
        )
        findViewById<PullableRecyclerView>(R.id.recy_category).apply {
            addItemDecoration(mPreDecoration!!)
            layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }
        // Selection state is updated before the callback fires, so the listener sees the bean that
        // was just tapped rather than the previous one.
        findViewById<PullableRecyclerView>(R.id.recy_category).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                selectCurrentView(position, view)
                mOnSelectViewClickListener?.invoke(
                    mPreClassifyBean,
                    mPreFactoryBean,
                    mCurType
                )
                mIsArrowOpen = !mIsArrowOpen
                closeView()
            }
        })
    }

    private fun openView() {
        visibility = View.VISIBLE
    }

    /**
     * Clears the old highlight on the item view, if that view is attached, then stores the new
     * bean and position for the current mode and mirrors the position to the adapter.
     */
    private fun selectCurrentView(position: Int, toSelectView: View?) {
        when (mCurType) {
            TypeNewsExpressSelect.POS_TOTAL_CLASSIFY -> {
                // The old highlight is cleared on the attached item view at the stored adapter
                // position, when that item is currently attached to the list.
                if (mPreClassifySelectPos >= 0) {
                    findViewById<PullableRecyclerView>(R.id.recy_category).findViewHolderForAdapterPosition(
                        mPreClassifySelectPos
                    )?.itemView?.isSelected = false
                }
                // With three tags, tapping position 1 sets the bean to tags[1]. An out-of-range
                // position keeps the previous bean but still stores the new position.
                if (position >= 0 && position < (mNewsData?.size ?: 0)) {
                    mPreClassifyBean = mNewsData?.get(position)
                }
                mPreClassifySelectPos = position
                mAdapter?.selectedPosition = position
                StatisticsUtils.trackHomeNewsTypeFilter(context)
            }
            TypeNewsExpressSelect.POS_TOTAL_FACTORY -> {
                if (mPreFactorySelectPos >= 0) {
                    findViewById<PullableRecyclerView>(R.id.recy_category).findViewHolderForAdapterPosition(
                        mPreFactorySelectPos
                    )?.itemView?.isSelected = false
                }
                if (position >= 0 && position < (mFactoryData?.size ?: 0)) {
                    mPreFactoryBean = mFactoryData?.get(position)
                }
                mPreFactorySelectPos = position
                mAdapter?.selectedFactoryPosition = position
                StatisticsUtils.trackHomeNewsFactoryFilter(context)
            }
            else -> {
                // Do nothing
            }
        }
        mAdapter?.selectType = mCurType
        // Marks the tapped view itself as selected, in addition to the adapter update above.
        val tv = toSelectView as TextView
        tv.isSelected = true
    }

    /**
     * 设置界面数据
     * mPreFactorySelectPos  默认选中厂家位置（mFactoryData中的index）
     * mFactoryData 厂家数据
     * mCurType 当前选中类型
     * mPreFactoryBean 当前选中厂家数据
     */
    fun setData(
        newsData: List<HomeConfigBean.Data.NewsTags>?,
        factoryData: List<HomeConfigBean.Data.HotFactories>?, defaultFactoryBean: HomeConfigBean.Data.HotFactories? = null
    ) {
        // If no default factory is passed, the type and selections stay as they were.
        this.mNewsData = newsData
        this.mFactoryData = factoryData
        // The default factory forces factory mode. indexOf returns -1 when the bean is absent from
        // factoryData, which leaves nothing highlighted, while a null factoryData keeps the
        // previous position.
        defaultFactoryBean?.run {
            mCurType = TypeNewsExpressSelect.POS_TOTAL_FACTORY
            mPreFactoryBean = this
            // 处理默认选中（准备显示厂家弹窗）需要选中厂家
            mPreFactorySelectPos =
                factoryData?.indexOf(defaultFactoryBean) ?: mPreFactorySelectPos
            mAdapter?.selectedFactoryPosition = mPreFactorySelectPos
            mAdapter?.selectType = TypeNewsExpressSelect.POS_TOTAL_FACTORY
        }
    }

    /**
     * mCurType is set before branching, so even POS_CLOSE updates the stored type. Each open
     * branch also toggles the "more factory" link and its divider.
     */
    fun showPopView(type: TypeNewsExpressSelect) {
        mCurType = type
        val list = ArrayList<String>()
        when (type) {
            TypeNewsExpressSelect.POS_CLOSE -> {
                closeView()
            }
            TypeNewsExpressSelect.POS_TOTAL_CLASSIFY -> {
                openView()
                findViewById<TextView>(R.id.tv_more_factory).visibility = View.GONE
                findViewById<View>(R.id.view_ge).visibility = View.GONE
                mNewsData?.run {
                    for (item in this) {
                        // A null name becomes an empty string, so the list keeps one cell for each
                        // tag.
                        list.add(item.name ?: "")
                    }
                }
            }
            TypeNewsExpressSelect.POS_TOTAL_FACTORY -> {
                openView()
                findViewById<TextView>(R.id.tv_more_factory).visibility = View.VISIBLE
                findViewById<View>(R.id.view_ge).visibility = View.VISIBLE
                mFactoryData?.run {
                    for (item in this) {
                        list.add(item.name ?: "")
                    }
                }
            }
            else -> {
            }
        }
        // For POS_CLOSE and any other type the list stays empty, so this call clears the grid.
        mAdapter?.selectType = mCurType
        mAdapter?.setNewData(list)
    }

}
