/*
 * Receives the UserModel whose "@" + user_name was tapped.
 */
package com.shuyu.textutillib.listener;

import com.shuyu.textutillib.model.UserModel;

/**
 * 点击文本里的@用户时回调。
 */
public interface SpanAtUserCallBack {

    void onClick(UserModel userModel);
}
