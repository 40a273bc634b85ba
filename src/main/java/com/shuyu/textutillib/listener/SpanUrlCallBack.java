/*
 * url gets the link exactly as matched, with no scheme added; phone gets the digit run.
 */
package com.shuyu.textutillib.listener;

import android.view.View;

/**
 * 点击文本里的链接或号码时回调；不给回调时链接用浏览器打开，号码打开拨号。
 */
public interface SpanUrlCallBack {

    void phone(View view, String phone);

    void url(View view, String url);
}
