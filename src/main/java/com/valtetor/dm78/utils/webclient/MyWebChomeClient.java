/*
 * Routes WebView file-picker requests to the OpenFileChooserCallBack given at construction.
 * onShowFileChooser passes the multi-URI request to openFileChooserCallBackAndroid5, and the three
 * openFileChooser overloads all end in the two-argument form, which calls openFileChooserCallBack.
 */
package com.valtetor.dm78.utils.webclient;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChomeClient extends WebChromeClient {

    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public MyWebChomeClient(OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // With no callback, onReceiveValue(null) ends the request with no file chosen, and
        // returning true tells the WebView that this client has answered the callback.
        if (mOpenFileChooserCallBack != null) {
            return mOpenFileChooserCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
        }
        filePathCallback.onReceiveValue(null);
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooser(valueCallback, "");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.openFileChooserCallBack(valueCallback, acceptType);
        }
    }

    /**
     * The capture argument is dropped, so the listener only receives the callback and the accept
     * type.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openFileChooser(valueCallback, acceptType);
    }

    /**
     * Whatever openFileChooserCallBackAndroid5 returns goes straight back to the WebView as the
     * result of onShowFileChooser.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> valueCallback, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

}
