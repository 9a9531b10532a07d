/*
 * Shows a web page in an embedded WebView and exposes an object named android to the page's
 * JavaScript. When a user id is saved, the user id and access token are first appended to the URL.
 * The page calls the bridge to open native screens, close the activity, or ask for the token,
 * tenant id, record id and status bar height. These are sent back by loading javascript: URLs that
 * call dataToJs or receivedStatusBar. Callers open the activity through start, whose extras
 * initView reads; allUrl is reloaded on every resume, and destroying the activity posts a
 * home-refresh event.
 */
package com.syvavo.bjbus.ui.home.activity

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import androidx.activity.viewModels
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.Jsbean
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.home.H5JumpUtils
import com.syvavo.bjbus.ui.study.studymodel.SeeFileModel
import com.syvavo.bjbus.view.WebView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.ScreenUtil
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.ToastUtils
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_web.*
import org.greenrobot.eventbus.EventBus

@Suppress("DEPRECATION")
class WebActivity : BaseActivity2() {

    /**
     * Empty until initView sets it; onResume skips reloading while it is empty.
     */
    var allUrl: String = ""

    /**
     * Record id from the start extras, returned to the page inside the dataToJs payload.
     */
    var id: String = ""

    private var timer: Long = 0

    private val model: SeeFileModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        model.attachActivity(this)
        val title = intent.getStringExtra("title").orEmpty()
        val url = intent.getStringExtra("URL").orEmpty()
        id = intent.getStringExtra("id").orEmpty()
        val userId = SpUtils.get("KEY_USERID")
        // With no saved user id the URL is loaded unchanged.
        if (userId.isNullOrEmpty()) {
            allUrl = url
            webView?.loadUrl(allUrl)
        } else {
            // Picks & or ? so the parameters join any existing query, e.g. a.html?x=1 becomes
            // a.html?x=1&userId=… while a.html becomes a.html?userId=….
            allUrl = if (url.contains("?")) {
                url + "&userId=" + userId + "&Blade_Auth=bearer " + SpUtils.get("KEY_ACCESS_TOKEN")
            } else {
                url + "?userId=" + userId + "&Blade_Auth=bearer " + SpUtils.get("KEY_ACCESS_TOKEN")
            }
            webView?.loadUrl(allUrl)
        }
        if (title.isEmpty()) {
            titleView.visibility = View.GONE
        } else {
            titleView.setTitle(title)
        }
        // Either the immerse extra or fullScreen=1 anywhere in the final URL hides the title bar
        // even when a title was given, and calls showLoading on the model.
        if (intent.getBooleanExtra("immerse", false) || allUrl.contains("fullScreen=1")) {//是否沉浸式
            titleView.visibility = View.GONE
            model.showLoading()
        }

        // The bridge reaches the activity through a weak reference, and pages call it as
        // window.android.
        webView.addJavascriptInterface(YiDuiJs(WeakReference<WebActivity>(this)), "android")
    }

    private val mHandler = Handler()

    /** 定时任务 */
    private val TimerRunnable = object : Runnable {
        override fun run() {
            timer += 1
            mHandler.postDelayed(this, 1000)
        }
    }

    override fun onStop() {
        super.onStop()
        // Asks the page's stopAudio function to run whenever the activity stops being visible.
        webView?.loadUrl("javascript:stopAudio()")
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
        // Posts UPDATE_HOME after teardown so home subscribers are told the page closed.
        EventBus.getDefault().post(MessageEvent(MessageEvent.UPDATE_HOME))
    }

    override fun getContentView(): Int {
        return R.layout.activity_web
    }

    override fun initData() {
    }

    companion object {
        fun start(
            context: Context?,
            title: String,
            url: String,
            id: String,
            needParams: Boolean = false
        ) {
            // Does nothing when url is empty or context is null.
            if (TextUtils.isEmpty(url)) {
                return
            }
            context?.let {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("URL", url)
                intent.putExtra("needParams", needParams)
                intent.putExtra("id", id)
                it.startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Because this also runs on the first resume right after initView, the page is loaded
        // again and restarts from its full address every time the activity comes back.
        if (allUrl.isEmpty()) {
            return
        }
        webView?.loadUrl(allUrl)
    }

    /**
     * The page calls these methods on a WebView background thread, so they hand work to the UI
     * thread with runOnUiThread before touching views or finishing.
     */
    inner class YiDuiJs(var c: WeakReference<WebActivity>) {

        /**
         * 跳转原生页面
         */
        @JavascriptInterface
        fun activity(typ: String, url: String) {
            runOnUiThread {
                // typ and url are passed unchanged to H5JumpUtils.jump, with this activity as
                // context.
                H5JumpUtils.jump(this@WebActivity, typ, url)
            }
        }

        /**
         * 关闭H5页面
         */
        @JavascriptInterface
        fun backOff() {
            runOnUiThread {
                finish()
            }
        }

        /**
         * 返回原生H5信息
         */
        @JavascriptInterface
        fun dataToAndroid(bean: Jsbean?) {
            // Shows the bean's name as a toast when a bean arrives, then answers through the
            // page's dataToJs.
            bean?.let { ToastUtils.showToast(it.name) }
            runOnUiThread {
                // The object literal is built by string concatenation, and userId is inserted
                // without quotes, unlike the other fields; nothing is sent if the weak reference
                // is cleared or the view is not found.
                c.get()
                    ?.findViewById<WebView>(R.id.webView)?.loadUrl(
                        "javascript:dataToJs({\"Blade_Auth\":\"bearer " +
                                SpUtils.get("KEY_ACCESS_TOKEN") +
                                "\",\"Tenant_Id\":\"" +
                                SpUtils.get("KEY_TENANT_ID") +
                                "\",\"id\":\"" +
                                id +
                                "\",\"userId\":" +
                                SpUtils.get("KEY_USERID") + "})"
                    )

            }
        }

        /**
         * 获取状态栏高度
         */
        @JavascriptInterface
        fun getStatusBar() {
            runOnUiThread {
                // Sends the height from ScreenUtil to receivedStatusBar as a bare number argument.
                c.get()
                    ?.findViewById<WebView>(R.id.webView)?.loadUrl(
                        "javascript:receivedStatusBar(${
                            ScreenUtil.getStatusBarHeight(
                                c.get()
                            )
                        })"
                    )
            }
        }

        @JavascriptInterface
        fun messageWebViewBridge() {
        }

        @JavascriptInterface
        fun getCopy() {
        }

    }
}
