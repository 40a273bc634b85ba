// Stand-in for JsBridge 1.0.4, which no registry serves: only what this project calls.
package com.github.lzyzsd.jsbridge;

/** Handles a call that the page makes by name; function answers the page. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
