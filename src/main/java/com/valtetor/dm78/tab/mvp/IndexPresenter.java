/*
 * Loads one page of the image-text index for an IIndex view. getIndex sends the sort order, list
 * flags and page number. On success it returns the result with the caller's status and orderBy, so
 * the view can decide how to apply it.
 */
package com.valtetor.dm78.tab.mvp;

import com.valtetor.dm78.base.CachePresenter;
import com.valtetor.dm78.model.ImageTextModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

public class IndexPresenter extends CachePresenter<IIndex, ImageTextModel> {


    public IndexPresenter(IIndex iBean) {
        super(iBean);
    }

    /**
     * 获取图文列表
     *
     */
    public void getIndex(final int status, final String orderBy,  int isImageList, int topOrder, int page) {
        // A failure is passed to the view's onNetFailed, which ends any running refresh or
        // load-more indicator.
        HTTPCallBackWrapper<ImageTextModel> mCallBackWrapper
                = new HTTPCallBackWrapper<ImageTextModel>(iBean.getContext(),new HTTPCallBack<ImageTextModel>() {
            @Override
            public void onNetSuccessed(ImageTextModel result) {
                TLog.e(TAG,"onNetSuccessed : " + result);
                iBean.onGetIndexSuccess(status,orderBy, result);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                TLog.e(TAG,"onNetFailed : " + response);
                iBean.onNetFailed(response);
            }
        });
        // Only orderBy, isImageList, topOrder and page come from the caller; the two zeros and the
        // "typeid" string are the same for every index request.
        HTTPCenter.getWrapper().getIndex(orderBy, isImageList, topOrder, 0, 0, "typeid", page, mCallBackWrapper);
    }
}
