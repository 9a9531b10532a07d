/* Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): a handler for calls from the page. */
package com.github.lzyzsd.jsbridge;

/**
 * Receives one call from the page: its data, and the function that sends the answer back.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
