package com.syvavo.bjbus.util.webutil

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * A WebChromeClient that lets a page's video go full screen: the video's view is put into
 * [activityVideoView] while [activityNonVideoView] is hidden, and back again when the page leaves
 * full screen. [loadingView] shows while the video loads.
 */
open class VideoEnabledWebChromeClient(
    private val activityNonVideoView: View,
    private val activityVideoView: ViewGroup,
    private val loadingView: View?,
    webView: WebView
) : WebChromeClient() {

    /** Told each time the page's video enters or leaves full screen. */
    fun interface ToggledFullscreenCallback {
        fun toggledFullscreen(fullscreen: Boolean)
    }

    private var videoView: View? = null
    private var videoViewCallback: CustomViewCallback? = null
    private var toggledFullscreenCallback: ToggledFullscreenCallback? = null

    fun setOnToggledFullscreen(callback: ToggledFullscreenCallback) {
        toggledFullscreenCallback = callback
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (videoView != null) {
            callback.onCustomViewHidden()
            return
        }
        videoView = view
        videoViewCallback = callback
        activityNonVideoView.visibility = View.INVISIBLE
        activityVideoView.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        activityVideoView.visibility = View.VISIBLE
        toggledFullscreenCallback?.toggledFullscreen(true)
    }

    override fun onHideCustomView() {
        val view = videoView ?: return
        activityVideoView.visibility = View.INVISIBLE
        activityVideoView.removeView(view)
        activityNonVideoView.visibility = View.VISIBLE
        videoViewCallback?.onCustomViewHidden()
        videoView = null
        videoViewCallback = null
        toggledFullscreenCallback?.toggledFullscreen(false)
    }

    override fun getVideoLoadingProgressView(): View? = loadingView
}
