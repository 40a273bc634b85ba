/*
 * Presenter that loads the classify tabs and reshapes each server response into the lists
 * ClassifyInfoAdapter expects. loadHotList builds the tab list locally, with no request.
 * loadClassifyInfo fetches data for one tab type and tags sections by type: hot series plus hot
 * factory for type 0, a flat brand-letter list with per-letter counts for type 9, and padded hot
 * series sections otherwise. Results and error messages go to ZqListView.
 */
package com.valtetor.dm78.classify.presenter

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.bean.ClassifyInfoLabelBean
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.bean.ZqBean
import com.valtetor.dm78.bean.enum_.ClassifyAdapterMultiItemType
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.zq.view.ZqListView
import com.valtetor.dm78.utils.Constants

class ClassifyInfoPresenter(private val mView: ZqListView)
    : BasePresenter<ZqListView>(mView) {

    fun loadHotList() {
        // Copying the map values into a new list lets the hot entry be added without touching
        // ZQ_MAP, and the list follows the map's iteration order.
        val combinedList =
                ArrayList<ZqBean>(Constants.ZQ_MAP.values)

        //热榜分类
        val hotZQ = ZqBean(0, "热门", "")
        // Index 0 puts the hot entry ahead of every map entry.
        combinedList.add(0, hotZQ)
        mView.showZqList(combinedList)
    }

    /**
     * mContext is not declared here, so it comes from BasePresenter. type picks one of the three
     * reshaping branches below.
     */
    fun loadClassifyInfo(type: Int) {
        ApiClient.getInstance().getClassifyInfo(type, true,
                RequestHelper(mContext, object : NetCallback<ClassifyInfoSelectBean2>() {

                    override fun onNetSuccessed(beanT: ClassifyInfoSelectBean2?) {
                        // A null bean returns without any view call, including dismissLoading2.
                        if (null != beanT) {
                            if (beanT.code == ResultCodes.successCode) {

                                if (type == 0) {
                                    //两组数据时：第一组为热门系列，第二组为热门厂商
                                    if (beanT.data!!.list!!.size == 2) {
                                        // With a section count other than 2, sections keep
                                        // whatever mItemType they arrived with.
                                        beanT.data!!.list!![0].mItemType = ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_SERIES.type
                                        beanT.data!!.list!![1].mItemType = ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_FACTORY.type
                                    }
                                    // Only type 9 supplies a size map, so null is passed here.
                                    mView.showCombinedList(beanT.data!!.list!!, type, null)
                                } else if (type == 9) {
                                    //品牌字母分类
                                    val itemList = ArrayList<MultiItemEntity>()
                                    // LinkedHashMap keeps letters in server order, matching the
                                    // label order in itemList. For example, sections [brands, A
                                    // with 3 items, B with 2] give itemList [brands, label A, 3
                                    // rows, label B, 2 rows] and the map {A=3, B=2}.
                                    val listSizeMap = LinkedHashMap<String, Int>()
                                    // An empty list sends an empty itemList and an empty map.
                                    if (!beanT.data!!.list!!.isEmpty()) {
                                        //品牌榜
                                        beanT.data!!.list!![0].mItemType = ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_FACTORY.type
                                        // The first section is always shown as a hot factory block
                                        // and gets no letter label.
                                        itemList.add(beanT.data!!.list!![0])

                                        for (index in beanT.data!!.list!!.indices) {
                                            // Index 0 was already added above as the brand block.
                                            if (index != 0) {
                                                //A, B, C ...
                                                itemList.add(ClassifyInfoLabelBean(beanT.data!!.list!![index].title))

                                                //品牌列表
                                                for (item in beanT.data!!.list!![index].items!!) {
                                                    // Tagging each brand as letter content makes the
                                                    // adapter bind it with ItemViewHolder.
                                                    item.mItemType = ClassifyAdapterMultiItemType.TYPE_CLASSIFY_BRAND_LETTER_CONTENT.type
                                                }
                                                itemList.addAll(beanT.data!!.list!![index].items!!)
                                                // A repeated title overwrites the earlier count,
                                                // although both labels stay in itemList, and title!!
                                                // throws on a null title.
                                                listSizeMap[beanT.data!!.list!![index].title!!] = beanT.data!!.list!![index].items!!.size
                                            }
                                        }
                                    }

                                    //type == 9 --> 品牌字母分类数据
                                    mView.showCombinedList(itemList, type, listSizeMap)
                                } else {
                                    // Each section here is tagged as hot series, whatever the
                                    // count.
                                    beanT.data!!.list!!.forEach {
                                        it.mItemType = ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_SERIES.type
                                        //热门机型：增加填充数据
                                        val index = it.items!!.indexOfFirst { items ->
                                            TextUtils.isEmpty(items.cover)
                                        }
                                        // A result of -1 means no item has an empty cover, so the
                                        // list is left unchanged.
                                        if (index != -1) {
                                            // Only an odd index gets padding. For index 3, an
                                            // Items(-1, "", "") is inserted at 3, which moves the
                                            // empty-cover item to index 4; an even index needs no
                                            // change.
                                            if (index % 2 == 1) {
                                                // The items are copied into a new ArrayList and
                                                // reassigned, so the insert does not depend on the
                                                // original list being mutable.
                                                val tempList = ArrayList<ClassifyInfoSelectBean2.Data.InnerBean.Items>()
                                                tempList.addAll(it.items!!)
                                                tempList.add(index,
                                                        ClassifyInfoSelectBean2
                                                                .Data.InnerBean
                                                                .Items(-1, "", ""))
                                                it.items = tempList
                                            }
                                        }
                                    }

                                    mView.showCombinedList(beanT.data!!.list!!, type, null)
                                }
                            } else {
                                // A non-success code shows the server's message instead of any
                                // list.
                                mView.showError(beanT.message)
                            }
                            // dismissLoading2 runs after both the success and the error-code
                            // paths.
                            mView.dismissLoading2()
                        }
                    }

                    override fun onNetFailed(message: String?) {
                        // A network failure reports its message and also dismisses loading.
                        mView.showError(message)
                        mView.dismissLoading2()
                    }
                }))
    }
}
