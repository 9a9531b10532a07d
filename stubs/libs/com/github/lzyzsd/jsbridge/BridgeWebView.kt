/* Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): a WebView that carries calls
   between the app and the page, with callback ids routing the answers back. */
package com.github.lzyzsd.jsbridge

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

/**
 * A WebView with a two-way bridge. The app registers handlers by name (and one default handler);
 * the page calls them through `window.WebViewJavascriptBridge.callHandler(name, data, callback)`
 * or `send(data, callback)` (the default handler). The app calls handlers the page registered
 * with `WebViewJavascriptBridge.registerHandler(name, fn)` through [callHandler]. The bridge
 * script is injected when each page finishes loading; calls to the page made before that wait.
 */
open class BridgeWebView : WebView {
    private val handlers = HashMap<String, BridgeHandler>()
    private var defaultHandler: BridgeHandler? = null
    private val callbacks = HashMap<String, CallBackFunction>()
    private var lastCallbackId = 0
    /** Scripts for the page held until its bridge is in place; null once it is. */
    private var waiting: MutableList<String>? = ArrayList()
    private val mainHandler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp()
    }

    private fun setUp() {
        settings.javaScriptEnabled = true
        addJavascriptInterface(NativePort(), NATIVE_NAME)
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                if (waiting == null) waiting = ArrayList()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                evaluateJavascript(BRIDGE_SCRIPT, null)
                val held = waiting ?: return
                waiting = null
                held.forEach { evaluateJavascript(it, null) }
            }
        }
    }

    /** Makes [handler] answer the page's calls to [name]. */
    fun registerHandler(name: String, handler: BridgeHandler) {
        handlers[name] = handler
    }

    /** Makes [handler] answer the page's send(data), which names no handler. */
    fun setDefaultHandler(handler: BridgeHandler) {
        defaultHandler = handler
    }

    /** Calls the page's handler [name] with [data]; the page's answer reaches [callback]. */
    fun callHandler(name: String, data: String?, callback: CallBackFunction?) {
        val message = JSONObject().put("handlerName", name).put("data", data)
        if (callback != null) {
            val id = "native_cb_${++lastCallbackId}"
            callbacks[id] = callback
            message.put("callbackId", id)
        }
        toPage(message)
    }

    private fun toPage(message: JSONObject) {
        val script = "WebViewJavascriptBridge._handleMessageFromNative($message);"
        val held = waiting
        if (held != null) held.add(script) else evaluateJavascript(script, null)
    }

    /** What the page's script calls; the page's calls arrive off the main thread. */
    private inner class NativePort {
        @JavascriptInterface
        fun send(handlerName: String?, data: String?, callbackId: String?) {
            mainHandler.post {
                val handler = if (handlerName.isNullOrEmpty()) defaultHandler else handlers[handlerName]
                handler?.handler(data, CallBackFunction { answer ->
                    if (callbackId != null) {
                        toPage(JSONObject().put("responseId", callbackId).put("responseData", answer))
                    }
                })
            }
        }

        @JavascriptInterface
        fun respond(callbackId: String, data: String?) {
            mainHandler.post { callbacks.remove(callbackId)?.onCallBack(data) }
        }
    }

    private companion object {
        const val NATIVE_NAME = "WebViewJavascriptBridgeNative"

        /** Defines window.WebViewJavascriptBridge on top of the native port. */
        val BRIDGE_SCRIPT = """
            (function() {
                if (window.WebViewJavascriptBridge) return;
                var port = window.$NATIVE_NAME;
                var handlers = {};
                var callbacks = {};
                var lastId = 0;
                function text(value) {
                    if (value === undefined || value === null) return null;
                    return typeof value === 'string' ? value : JSON.stringify(value);
                }
                function callHandler(name, data, callback) {
                    var id = null;
                    if (callback) {
                        id = 'js_cb_' + (++lastId);
                        callbacks[id] = callback;
                    }
                    port.send(name, text(data), id);
                }
                window.WebViewJavascriptBridge = {
                    registerHandler: function(name, handler) { handlers[name] = handler; },
                    callHandler: callHandler,
                    send: function(data, callback) { callHandler('', data, callback); },
                    _handleMessageFromNative: function(message) {
                        if (message.responseId) {
                            var callback = callbacks[message.responseId];
                            delete callbacks[message.responseId];
                            if (callback) callback(message.responseData);
                            return;
                        }
                        var handler = handlers[message.handlerName];
                        if (!handler) return;
                        handler(message.data, function(answer) {
                            if (message.callbackId) port.respond(message.callbackId, text(answer));
                        });
                    }
                };
                document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
            })();
        """.trimIndent()
    }
}
