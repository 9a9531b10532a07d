package com.syvavo.bjbus.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The list row that shows [text], as the user taps it. */
fun View.row(text: String): View {
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var view = find(this) ?: error("no row shows $text")
    while (view.parent !is RecyclerView) view = view.parent as View
    return view
}

/**
 * What the app sent to the page's JS handler [handler] once the page had loaded (Robolectric
 * renders nothing, so the page's load is told to the WebView here) and the app's delay ran out.
 */
fun WebView.sentToPage(handler: String): JSONObject {
    shadowOf(this).webViewClient.onPageFinished(this, shadowOf(this).lastLoadedUrl)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    val script = shadowOf(this).lastEvaluatedJavascript
    val message = JSONObject(script.substringAfter("_handleMessageFromNative(").substringBeforeLast(");"))
    check(message.getString("handlerName") == handler) { script }
    return JSONObject(message.getString("data"))
}

/** The page calling the app's bridge handler [handler] with [data]. */
fun WebView.pageCalls(handler: String, data: String) {
    val port = shadowOf(this).getJavascriptInterface("WebViewJavascriptBridgeNative")
    port.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java)
        .apply { isAccessible = true }
        .invoke(port, handler, data, null)
    shadowOf(Looper.getMainLooper()).idle()
}
