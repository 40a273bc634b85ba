// Stand-in for JsBridge 1.0.4, which no registry serves: only what this project calls.
package com.github.lzyzsd.jsbridge;

/** Receives an answer: the page's to a native call, or a handler's to the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}
