package com.valtetor.dm78.event;

import com.valtetor.dm78.base.BaseFragment;

/**
 * tab 初始化监听
 */
public interface InitListener {
    /**
     * tab 初始化成功
     *
     * @param mBaseFragment 哪一个tab
     */
    void onInitSuccess(BaseFragment mBaseFragment);
}
