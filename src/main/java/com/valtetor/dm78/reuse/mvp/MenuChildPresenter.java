/*
 * Fetches the forum list for one fid and hands the CommunityModel to the IMenuChild view together
 * with the caller's status, unchanged; failures go to onNetFailed.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.BasePresenter;
import com.valtetor.dm78.model.CommunityModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

public class MenuChildPresenter extends BasePresenter<IMenuChild> {

  public MenuChildPresenter(IMenuChild iBean) {
    super(iBean);
  }

  /**
   * status is captured by the callback and is never sent in the request.
   */
  public void forumList(int fid, final int status) {
    HTTPCallBackWrapper<CommunityModel> forumListModelHTTPCallBackWrapper = new HTTPCallBackWrapper<>(iBean.getContext(), new HTTPCallBack<CommunityModel>() {
      @Override
      public void onNetSuccessed(CommunityModel model) {
        iBean.onGetMenuChildSuccess(model,status);
      }

      @Override
      public void onNetFailed(ResultResponse response) {
        iBean.onNetFailed(response);
      }
    });
    HTTPCenter.getWrapper().forumList(fid, forumListModelHTTPCallBackWrapper);
  }
}
