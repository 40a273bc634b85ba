/*
 * Shows a classify list in one vertical RecyclerView, with an alphabetical side bar that appears
 * only for type 9. setData2 may run before the view exists; in that case its values are kept in
 * fields and applied by initRecycler during initData. Touching a letter on the bar maps it to a
 * list position using the per-letter counts, and the adapter reports letters back so that the bar
 * tracks the list. Child clicks on hot entries and on items open a detail web page by id.
 */
package com.valtetor.dm78.ui.classify.info.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.scrollToItem
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.bean.enum_.ClassifyAdapterMultiItemType
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.classify.adapter.ClassifyInfoAdapter as ClassifyInfoSelect2Adapter
import com.valtetor.dm78.utils.DIntent
import kotlinx.android.synthetic.main.frag_classify_info_select2.*

class ClassifyInfoSelect2Fragment : BaseContentFragment() {

    private var classifyType: Int = 0
    // Holds the letter index from the previous bar callback; the non-touch branch compares against
    // it to detect a move to a later letter.
    private var lastLetterPos: Int = 0
    // Set after a touch-driven jump and cleared by a jump to position 0 or 1; while it is set, the
    // non-touch branch skips its extra offset.
    private var scrolledToLetter = false
    private var dataList: List<MultiItemEntity>? = null
    // Holds the item count per letter, iterated in map order. setData2 passes a LinkedHashMap, so
    // the keys follow the order in which the caller inserted them.
    private var letterCounts: HashMap<String, Int>? = null
    private var adapter: ClassifyInfoSelect2Adapter? = null

    private fun bindLetterListener() {
        classify_letter_num_wrap_view
            .mOnLetterViewTouchListener = { pos, touch ->
                var totalCount = 0
                val curScrollToPos = getCurClickLetterScrollPos(pos)
                // 前两个位置直接定位，不做偏移
                if (curScrollToPos == 0 || curScrollToPos == 1) {
                    recy_data.scrollToItem(curScrollToPos)
                    scrolledToLetter = false
                } else if (touch) {
                    letterCounts?.let { map ->
                        totalCount = map.values.toIntArray()[map.size - 1]
                        recy_data.scrollToItem(curScrollToPos + totalCount)
                    }
                    scrolledToLetter = true
                } else {
                    // A move to a later letter with no earlier touch jump adds a fixed 11 rows;
                    // any other move scrolls to the computed position as it is.
                    if (!scrolledToLetter && lastLetterPos < pos)
                        recy_data.scrollToItem(curScrollToPos + 11)
                    else
                        recy_data.scrollToItem(curScrollToPos)
                }
                lastLetterPos = pos
            }
    }


    private fun initRecycler() {
        recy_data.setPadding(
            resources.getDimensionPixelOffset(R.dimen.dp_14),
            0, resources.getDimensionPixelOffset(R.dimen.dp_21), 0
        )
        adapter = ClassifyInfoSelect2Adapter()
        adapter?.apply {
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                    // The position indexes the adapter's whole data list, which mixes section
                    // beans and item beans, so the entity type picks the action. Other entity
                    // types and other section types do nothing.
                    val item = (adapter as ClassifyInfoSelect2Adapter).data[position]
                    when (item) {
                        is ClassifyInfoSelectBean2.Data.InnerBean -> {
                            when (item.itemType) {
                                ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_SERIES.type,
                                ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_FACTORY.type -> {
                                    DIntent.showCtDetailWebActivity(
                                        view.context, item.id,
                                        getString(R.string.info_classify_page2)
                                    )
                                }
                            }
                        }
                        is ClassifyInfoSelectBean2.Data.InnerBean.Items -> {
                            DIntent.showCtDetailWebActivity(
                                view.context, item.id,
                                getString(R.string.info_classify_page2)
                            )
                        }
                    }
                }
            })
            // When the adapter reports a letter, the bar selects it, keeping the bar in step with
            // the list.
            setLetterListener {
                classify_letter_num_wrap_view.selectViewByLetter(it)
            }
        }
        recy_data.layoutManager = LinearLayoutManager(context)
        recy_data.adapter = adapter
        // Applies what setData2 stored before the view existed; dataList may still be null at this
        // point.
        adapter?.setNewData(dataList)
        easylayout.setEnableRefresh(false)
        easylayout.setEnableLoadMore(false)
        updateLetterBar(classifyType, letterCounts)
    }

    private fun updateLetterBar(position: Int, curLetterCounts: HashMap<String, Int>?) {
        when (position) {
            // Only type 9 shows the bar, listing the count keys as its letters. When the counts
            // are null, the bar is shown with its previous letters.
            9 -> {
                classify_letter_num_wrap_view.visibility = View.VISIBLE
                curLetterCounts?.let {
                    classify_letter_num_wrap_view
                        .setData(it.map { letter ->
                            letter.key
                        })
                }
            }
            else -> {
                classify_letter_num_wrap_view.visibility = View.GONE
            }
        }
    }

    /**
     * 获取点击索引后应该定位到的位置
     */
    private fun getCurClickLetterScrollPos(clickPos: Int): Int {
        // Finds the position of a letter's first row: one row for each preceding letter, plus
        // their item counts, plus 1. With A=3, B=2, C=4, clicking C (index 2) gives 5 + 2 + 1 = 8.
        // clickPos must be below the number of letters, or the index access throws.
        letterCounts?.let {
            val letter = it.keys.map { letter ->
                return@map letter
            }[clickPos]
            var totalCount = 0
            var listSize = 0
            for (letterKey in it.keys) {
                if (letterKey == letter) break
                totalCount += it[letterKey] ?: 0
                listSize += 1
            }
            return totalCount + listSize + 1
        }
        return 1 /* 还没加载完 */
    }

    fun setData2(
        newData: List<MultiItemEntity>,
        type: Int,
        counts: LinkedHashMap<String, Int>?
    ) {
        // This reads the old dataList before it is replaced below. Before the view exists only the
        // fields are stored, and initRecycler applies them.
        if (newData != dataList) {
            // adapter is null until initRecycler runs, so early calls only store the fields below.
            // The list comparison uses equals, so data with equal content skips the reset.
            adapter?.setNewData(newData)
        }
        // The synthetic view is null before the layout exists, so the bar is updated only once
        // the view is present.
        if (classify_letter_num_wrap_view != null)
            updateLetterBar(type, counts)
        dataList = newData
        classifyType = type
        letterCounts = counts
    }

    override fun initData() {
        initRecycler()
        bindLetterListener()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.frag_classify_info_select2, container, false)
    }
}
