/*
 * Fetches the community feed for an ICommunity view and reports back to it: getCommunity wraps a
 * callback that forwards start, success and failure to the view, then hands that wrapper to
 * HTTPCenter's shared wrapper to make the request.
 */
package com.valtetor.dm78.tab.mvp;

import com.valtetor.dm78.base.CachePresenter;
import com.valtetor.dm78.model.CommunityModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

public class CommunityPresenter extends CachePresenter<ICommunity, CommunityModel> {

    public CommunityPresenter(ICommunity iBean) {
        super(iBean);
    }

    /**
     * status is not sent with the request; it is captured and returned unchanged in
     * onGetCommunity, so the view can tell which call a result answers.
     */
    public void getCommunity(final int status) {
        HTTPCallBackWrapper<CommunityModel> mHttpCallBackWrapper
                = new HTTPCallBackWrapper<CommunityModel>(iBean.getContext(), new HTTPCallBack<CommunityModel>() {
            @Override
            public void onNetStart() {
                iBean.onNetStart();
            }

            @Override
            public void onNetSuccessed(CommunityModel model) {
                iBean.onGetCommunity(status, model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        HTTPCenter.getWrapper().getCommunity(mHttpCallBackWrapper);
    }
}
