/*
 * Wraps the platform WebView so that a single listener hears about page loads and titles. The
 * constructor turns on JavaScript, DOM storage and wide-viewport fitting. It then installs a
 * WebViewClient and a WebChromeClient that pass onPageFinished and onReceivedTitle on to the
 * callback.
 */
package com.syvavo.bjbus.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebViewClient

/**
 * A WebView with JavaScript and storage on that tells its listener when a page has loaded and
 * what its title is.
 */
@SuppressLint("SetJavaScriptEnabled")
class WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.webkit.WebView(context, attrs) {
    /**
     * Null until setOnWebCallBackListeren is called; the forwards use ?., so events that arrive
     * before then are dropped.
     */
    private var callback: OnWebCallback? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Together with loadWithOverviewMode, lays the page out at its own viewport width and then
        // zooms out so that full width fits on screen.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                callback?.loadComplete()
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) {
                callback?.onReceivedTitle(title)
            }
        }
    }

    fun setOnWebCallBackListeren(callback: OnWebCallback) {
        this.callback = callback
    }

    interface OnWebCallback {
        fun loadComplete()
        fun onReceivedTitle(title: String?)
    }
}
