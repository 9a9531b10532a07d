/* Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): an answer channel. */
package com.github.lzyzsd.jsbridge;

/**
 * Carries one answer: from the app back to the page that called a handler, or from the page
 * back to the app after callHandler.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
