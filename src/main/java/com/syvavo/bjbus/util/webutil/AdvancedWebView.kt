package com.syvavo.bjbus.util.webutil

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * The JS-bridge WebView with the page events told to a [Listener], extra request headers, cookie
 * and mixed-content settings and a back step through the page history.
 */
class AdvancedWebView : BridgeWebView {

    /** Hears of the page's loading, its errors, downloads and links the WebView does not open. */
    interface Listener {
        fun onPageStarted(url: String, favicon: Bitmap?)
        fun onPageFinished(url: String)
        fun onPageError(errorCode: Int, description: String, failingUrl: String)
        fun onDownloadRequested(
            url: String, suggestedFilename: String, mimeType: String, contentLength: Long,
            contentDisposition: String, userAgent: String
        )
        fun onExternalPageRequest(url: String)
    }

    private val httpHeaders = HashMap<String, String>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Tells [listener] of the page events. The bridge's own client still runs first, so the
     * bridge is injected as before; links with other schemes than http and https are handed to the
     * listener instead of being opened.
     */
    fun setListener(activity: Activity, listener: Listener) {
        val bridge = webViewClient
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                bridge.onPageStarted(view, url, favicon)
                listener.onPageStarted(url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                bridge.onPageFinished(view, url)
                listener.onPageFinished(url)
            }

            @Suppress("OVERRIDE_DEPRECATION")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                listener.onPageError(errorCode, description, failingUrl)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (bridge.shouldOverrideUrlLoading(view, request)) return true
                val url = request.url.toString()
                if (URLUtil.isNetworkUrl(url)) return false
                listener.onExternalPageRequest(url)
                return true
            }
        }
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            listener.onDownloadRequested(
                url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType,
                contentLength, contentDisposition, userAgent
            )
        }
    }

    fun setGeolocationEnabled(enabled: Boolean) {
        settings.setGeolocationEnabled(enabled)
    }

    fun setMixedContentAllowed(allowed: Boolean) {
        settings.mixedContentMode =
            if (allowed) WebSettings.MIXED_CONTENT_ALWAYS_ALLOW else WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    fun setCookiesEnabled(enabled: Boolean) {
        CookieManager.getInstance().setAcceptCookie(enabled)
    }

    fun setThirdPartyCookiesEnabled(enabled: Boolean) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled)
    }

    /** Desktop mode asks for the pages' wide layout, zoomed out to fit. */
    fun setDesktopMode(enabled: Boolean) {
        settings.useWideViewPort = enabled
        settings.loadWithOverviewMode = enabled
    }

    /** Sends the header with every page this WebView loads. */
    fun addHttpHeader(name: String, value: String) {
        httpHeaders[name] = value
    }

    override fun loadUrl(url: String) {
        if (httpHeaders.isEmpty()) super.loadUrl(url) else super.loadUrl(url, httpHeaders)
    }

    /** Goes back a page when there is one; true when the screen itself may go back. */
    fun onBackPressed(): Boolean {
        if (!canGoBack()) return true
        goBack()
        return false
    }
}
