package com.syvavo.core.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that Android 5.0–5.1 can inflate: there, WebView needs a context whose resources
 * aren't shared with appcompat's, so it gets a configuration context of its own.
 */
class LollipopFixedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(fixed(context), attrs) {

    companion object {
        private fun fixed(context: Context): Context =
            if (Build.VERSION.SDK_INT in 21..22) context.createConfigurationContext(Configuration()) else context
    }
}
