// Stand-in for JsBridge 1.0.4, which no registry serves: only what this project calls.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView whose page and native code call each other's handlers by name. BridgeWebViewClient
 * puts a small script into each loaded page; it defines window.WebViewJavascriptBridge with
 * registerHandler(name, fn(data, respond)) and callHandler(name, data, fn(response)), and fires a
 * "WebViewJavascriptBridgeReady" event on the document.
 *
 * Messages both ways are JSON objects: a call is {"handlerName", "data", "callbackId"} (the
 * callbackId only when an answer is wanted), an answer is {"responseId", "responseData"}. The
 * page posts them to the native object BRIDGE_OBJECT; native code hands them to
 * WebViewJavascriptBridge._handleMessageFromNative. Data is a string (the page's objects are sent
 * as JSON text). Native calls made before the page is ready wait until it is.
 */
public class BridgeWebView extends WebView {

    static final String BRIDGE_OBJECT = "BridgeWebViewNative";

    private static final String BRIDGE_SCRIPT = "(function() {\n"
            + "  if (window.WebViewJavascriptBridge) return;\n"
            + "  var handlers = {}, callbacks = {}, uid = 0;\n"
            + "  function text(d) { return d == null || typeof d === 'string' ? d : JSON.stringify(d); }\n"
            + "  function post(m) { window." + BRIDGE_OBJECT + ".postMessage(JSON.stringify(m)); }\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    init: function() {},\n"
            + "    registerHandler: function(name, fn) { handlers[name] = fn; },\n"
            + "    callHandler: function(name, data, fn) {\n"
            + "      var m = { handlerName: name, data: text(data) };\n"
            + "      if (fn) { m.callbackId = 'js_cb_' + (++uid); callbacks[m.callbackId] = fn; }\n"
            + "      post(m);\n"
            + "    },\n"
            + "    _handleMessageFromNative: function(json) {\n"
            + "      var m = JSON.parse(json);\n"
            + "      if (m.responseId) {\n"
            + "        var fn = callbacks[m.responseId];\n"
            + "        delete callbacks[m.responseId];\n"
            + "        if (fn) fn(m.responseData);\n"
            + "        return;\n"
            + "      }\n"
            + "      var respond = function(d) {\n"
            + "        if (m.callbackId) post({ responseId: m.callbackId, responseData: text(d) });\n"
            + "      };\n"
            + "      var handler = handlers[m.handlerName];\n"
            + "      if (handler) handler(m.data, respond);\n"
            + "    }\n"
            + "  };\n"
            + "  var event = document.createEvent('Events');\n"
            + "  event.initEvent('WebViewJavascriptBridgeReady');\n"
            + "  event.bridge = window.WebViewJavascriptBridge;\n"
            + "  document.dispatchEvent(event);\n"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /** Messages for the page while it is not ready; null while it is. */
    private List<String> pending = new ArrayList<>();
    private long uniqueId = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), BRIDGE_OBJECT);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Lets the page call handler by name. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler by name; callBack (may be null) gets its answer. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sendToPage(message.toString());
    }

    void pageStarted() {
        if (pending == null) {
            pending = new ArrayList<>();
        }
    }

    void pageFinished() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        List<String> messages = pending;
        pending = null;
        if (messages != null) {
            for (String message : messages) {
                sendToPage(message);
            }
        }
    }

    private void sendToPage(String message) {
        if (pending != null) {
            pending.add(message);
        } else {
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");", null);
        }
    }

    /** A message the page posted: an answer to one of our calls, or a call of a handler. */
    void receiveFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callBack = callbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(stringOrNull(message, "responseData"));
            }
            return;
        }
        String callbackId = message.optString("callbackId", null);
        CallBackFunction respond = responseData -> {
            if (callbackId == null) {
                return;
            }
            JSONObject answer = new JSONObject();
            try {
                answer.put("responseId", callbackId);
                answer.put("responseData", responseData);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            sendToPage(answer.toString());
        };
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        if (handler != null) {
            handler.handler(stringOrNull(message, "data"), respond);
        }
    }

    private static String stringOrNull(JSONObject message, String key) {
        return message.isNull(key) ? null : message.optString(key);
    }

    /** The object the page posts to; calls come on a WebView thread and are handled on the UI thread. */
    private class NativeSide {
        @JavascriptInterface
        public void postMessage(String json) {
            mainHandler.post(() -> receiveFromPage(json));
        }
    }
}
