/*
 * Shows a document URL, received through intent extras, in a custom WebView. After the page first
 * reports load completion, it counts viewing seconds. `start()` packs the extras, and `initView`
 * reads them back, loads the URL and installs the load callback. That callback starts a one-second
 * handler loop, which raises `timer`. In `onDestroy` the loop is stopped, the count is reported
 * with the course identifiers through `SeeFileModel`, and a home-update event is posted. `YiDuiJs`
 * exposes methods that page scripts can call.
 */
package com.syvavo.bjbus.ui.study.activity

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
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

import org.greenrobot.eventbus.EventBus

class WebPreviewActivity : BaseActivity2() {

    /**
     * Stays 0 until the timer loop is first posted, then becomes 1, so repeated `loadComplete`
     * callbacks never stack a second runnable that would double the counting rate.
     */
    var isRun: Int = 0
    /**
     * Elapsed seconds since the first load completion, one increment per tick; a page left open 90
     * seconds after loading reports about 90.
     */
    private var timer: Long = 0
    private val model: SeeFileModel by viewModels()
    private var pdfUrl: String = ""
    private var courseId: String = ""
    private var resId: String = ""
    private var type: String = ""
    private var courseJobmapId: String = ""
    private var courseLevelId: String = ""
    private var courseLevelTaskId: String = ""

    var id: String = ""

    companion object {
        /**
         * This shorter form never sets the three course-level extras, so `initView` reads them as
         * empty strings.
         */
        fun start(
            context: Context?,
            pdfUrl: String?,
            courseId: String?,
            resId: String?,
            type: String?
        ) {
            // With a null context, no activity is launched.
            if (context == null) return
            val intent = Intent(context, WebPreviewActivity::class.java)
            intent.putExtra("pdfUrl", pdfUrl)
            intent.putExtra("courseId", courseId)
            intent.putExtra("resId", resId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        fun start(
            context: Context?,
            pdfUrl: String?,
            courseId: String?,
            resId: String?,
            type: String?,

            courseJobmapId: String?,
            courseLevelId: String?,
            courseLevelTaskId: String?
        ) {
            if (context == null) return
            val intent = Intent(context, WebPreviewActivity::class.java)
            intent.putExtra("pdfUrl", pdfUrl)
            intent.putExtra("courseId", courseId)
            intent.putExtra("resId", resId)
            intent.putExtra("courseJobmapId", courseJobmapId)
            intent.putExtra("courseLevelId", courseLevelId)
            intent.putExtra("courseLevelTaskId", courseLevelTaskId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_web_preview
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )

        model.attachActivity(this)

        // Absent extras fall back to "", so the progress call in `onDestroy` always receives
        // non-null strings.
        pdfUrl = intent.getStringExtra("pdfUrl") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        resId = intent.getStringExtra("resId") ?: ""
        type = intent.getStringExtra("type") ?: ""
        courseJobmapId = intent.getStringExtra("courseJobmapId") ?: ""
        courseLevelId = intent.getStringExtra("courseLevelId") ?: ""
        courseLevelTaskId = intent.getStringExtra("courseLevelTaskId") ?: ""


        findViewById<WebView>(R.id.webView)?.loadUrl(pdfUrl)
        println("文件资源地址======$pdfUrl")
        findViewById<WebView>(R.id.webView).setOnWebCallBackListeren(object : WebView.OnWebCallback {

            override fun loadComplete() {

                // Without this check, each extra `loadComplete` would add another self-reposting
                // runnable.
                if (isRun == 0) {
                    mHandler.postDelayed(TimerRunnable, 1000)
                    isRun = 1
                }
            }

            override fun onReceivedTitle(title: String?) {
            }

        })
    }

    override fun onStop() {
        super.onStop()

    }

    override fun onDestroy() {
        super.onDestroy()

        // Reports the accumulated seconds together with every identifier read in `initView`.
        model.updateReadingProgress(type, courseId, resId, timer, courseJobmapId, courseLevelId, courseLevelTaskId)
        mHandler.removeCallbacks(TimerRunnable)

        findViewById<WebView>(R.id.webView).destroy()
        // Signals other listeners that home data should refresh after viewing.
        EventBus.getDefault().post(MessageEvent(MessageEvent.UPDATE_HOME))
    }

    /**
     * 计时handler
     */
    private val mHandler = Handler()

    /**
     * 计时timer
     */
    private val TimerRunnable = object : Runnable {
        // Re-posts itself every second, so counting continues until `removeCallbacks` runs in
        // `onDestroy`.
        override fun run() {
            timer = timer + 1
            mHandler.postDelayed(this, 1000)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Script-callable methods run off the main thread, so any method that touches views or
     * finishes the activity switches over with `runOnUiThread`.
     */
    inner class YiDuiJs(var c: WeakReference<WebPreviewActivity>) {

        @JavascriptInterface
        fun messageWebViewBridge() {
        }


        @JavascriptInterface
        public fun activity(typ:String,url:String) {
            runOnUiThread {

                // Passes the page-supplied type and URL unchanged to `H5JumpUtils`.
                H5JumpUtils.jump(this@WebPreviewActivity,typ,url)
            }
        }
        @JavascriptInterface
        public fun getCopy() {
        }
        @JavascriptInterface
        public fun backOff() {
            runOnUiThread {
                // Finishing leads to `onDestroy`, which stops the timer and reports progress.
                this@WebPreviewActivity.finish()
            }
        }

        /**
         * 向JS传递token
         */
        @JavascriptInterface
        fun dataToAndroid(bean: Jsbean?) {
            // When a bean arrives, its name is shown as a toast. The reply is then sent back by
            // loading a `javascript:` URL that calls `dataToJs` with the stored token, tenant,
            // `id` and user id. The user id is inserted without quotes. If the weak reference has
            // been cleared, `get()` is null and nothing is sent.
            bean?.let { ToastUtils.showToast(it.name) }
            runOnUiThread {
                // 安卓里指定JS函数名称
                c.get()?.findViewById<WebView>(R.id.webView)?.loadUrl(
                    "javascript:dataToJs({" +
                            "\"Blade_Auth\":\"bearer ${SpUtils.get("KEY_ACCESS_TOKEN")}\"," +
                            "\"Tenant_Id\":\"${SpUtils.get("KEY_TENANT_ID")}\"," +
                            "\"id\":\"${id}\"," +
                            "\"userId\":${SpUtils.get("KEY_USERID")}" +
                            "})"
                )
            }
        }

        /**
         * 向JS传递statusBar高度
         */
        @JavascriptInterface
        fun getStatusBar() {
            // Hands the measured status bar height to the page's `receivedStatusBar` function.
            runOnUiThread {
                c.get()?.findViewById<WebView>(R.id.webView)?.loadUrl(
                    "javascript:receivedStatusBar(${ScreenUtil.getStatusBarHeight(c.get())})"
                )
            }
        }

    }
}
