/*
 * Groups the store screen's view callbacks; the store info view extends the shared loading view
 * with one result callback.
 */
package com.valtetor.dm78.ui.store.contract

import com.valtetor.dm78.bean.StoreUserInfoResponse
import com.valtetor.dm78.ui.common.view.LoadView

class StoreContract {
    interface StoreInfoView : LoadView {
        /**
         * 加载店铺用户信息完毕
         */
        fun showStoreUserInfo(response: StoreUserInfoResponse?, originUrl: String)
    }

}
