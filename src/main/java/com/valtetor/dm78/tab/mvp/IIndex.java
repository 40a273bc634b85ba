/*
 * Callback through which IndexPresenter returns a page of image-text items, echoing the request's
 * status and orderBy.
 */
package com.valtetor.dm78.tab.mvp;

import com.valtetor.dm78.base.ICache;
import com.valtetor.dm78.model.ImageTextModel;

public interface IIndex extends ICache{
        /**
         * 主页面的列表
         * @param status
         * @param itemModelList
         */
        void onGetIndexSuccess(int status,String orderBy,ImageTextModel itemModelList);

}
