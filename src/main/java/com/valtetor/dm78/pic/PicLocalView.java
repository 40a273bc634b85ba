/*
 * View callbacks to hide loading, show local picture info with its api string, and show a count.
 */
package com.valtetor.dm78.pic;

import com.valtetor.dm78.bean.PicLocalInfoBean;
import com.valtetor.dm78.base.view.MvpView;

public interface PicLocalView extends MvpView {

    void hideLoading();

    //显示返回的数据
    void showPicLocalInfo(PicLocalInfoBean picLocalInfoBean, String api);

    void showPicCount(int count);


}
