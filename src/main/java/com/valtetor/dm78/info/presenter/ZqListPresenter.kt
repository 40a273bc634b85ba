/*
 * Loads info list pages the same way as InfoListPresenter and also builds two local category
 * lists. Both lists start from the Constants.ZQ_MAP values, copied once into zqList. loadHotList
 * and loadAllList each work on a fresh copy, so zqList itself is never altered.
 */
package com.valtetor.dm78.info.presenter

import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.bean.ZqBean
import com.valtetor.dm78.info.view.InfoView
import com.valtetor.dm78.utils.Constants

class ZqListPresenter(view: InfoView) : BasePresenter<InfoView>(view) {
    /**
     * The entry order follows the iteration order of ZQ_MAP's values.
     */
    private val zqList = arrayListOf<ZqBean>().apply {
        addAll(Constants.ZQ_MAP.values)
    }
    fun loadList(classifyId: Int, keyword: String, page: Int, refresh: Boolean) {
        ApiClient.getRequestManager().getInfoListData(classifyId, keyword, page, 10,
            consumeFirstLoad(refresh), RequestHelper<InfoListDataResponseBean>(mContext, object : NetCallback<InfoListDataResponseBean>() {
                override fun onNetSuccessed(bean: InfoListDataResponseBean) {
                    if (ResultCodes.successCode == bean.code) {
                        view.onGetInfoListSuccess(bean, refresh)
                    } else {
                        view.onNetError(bean.message)
                    }
                }

                override fun onNetFailed(msg: String) {
                    view.onNetError(msg)
                }
            }))
    }

    fun loadHotList() {
        // Prepends a hot entry with id 0 and drops the last map entry, keeping the size. With 5
        // entries: insert gives 6, and removing index 5 gives 5 again. With an empty zqList, the
        // removal takes out the entry just added, so an empty list is shown.
        ArrayList<ZqBean>(zqList).apply {
            add(0, ZqBean(0, "热门", ""))
            removeAt(size - 1)
            view.showZqList(this)
        }
    }

    fun loadAllList() {
        ArrayList<ZqBean>(zqList).apply {
            // Appends an entry with id -1 and the all-classify icon, the same shape
            // InfoDetailSeriesPresenter appends.
            add(ZqBean(-1, "全部分类", "", R.mipmap.icon_all_classify))
            view.onGetInfoZqListSuccess(this)
        }
    }
}
