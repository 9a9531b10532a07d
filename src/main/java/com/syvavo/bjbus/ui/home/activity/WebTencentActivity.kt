/*
 * Displays a URL with the title from its start extras in an SDK WebView. initView sets the title
 * and loads the page. initData turns on JavaScript, file access, and DOM and database storage,
 * disables zoom and caching, and syncs cookies. onDestroy releases the view.
 */
package com.syvavo.bjbus.ui.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebSettings
import com.syvavo.bjbus.R
import com.syvavo.core.component.BaseActivity2
import kotlinx.android.synthetic.main.activity_web_tencent.*

class WebTencentActivity : BaseActivity2() {

    override fun initView(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("title").orEmpty()
        val url = intent.getStringExtra("URL").orEmpty()
        // Sets the title text directly, even when it is empty.
        titleView.titleView.text = title
        webView.loadUrl(url)

    }

    override fun initData() {
        webView.settings.apply {
            //让WebView能够执行javascript脚本
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            defaultTextEncodingName = "UTF-8"
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            // These two calls go to the view itself, not the settings object, although they sit
            // inside apply.
            webView.setHorizontalScrollBarEnabled(false) //水平不显示小竖条
            webView.setVerticalScrollBarEnabled(false) //垂直不显示小横条

            //启用webView 访问file文件协议
            allowFileAccess = true
            //允许webview对文件的操作
            allowContentAccess = true
            databaseEnabled = true

            domStorageEnabled = true

            setAppCacheEnabled(true) // 启用 HTML 5 应用程序缓存 API

            //禁用保存密码提示框
            setSavePassword(false)
            setSaveFormData(false)
            //支持多窗口
            setSupportMultipleWindows(true)
            //启用插件 (Allow plugins such as Flash)
            pluginState = WebSettings.PluginState.ON_DEMAND

            // Makes the page's viewport meta tag width count instead of the view's own width.
            useWideViewPort = true

            //预测web页面布局    告诉 WebView 在载入没有定义视口的页面或最大的视口自动加载内容，与上一项设置一起使用。
            loadWithOverviewMode = true
            // Zoom is turned off both for gestures and for on-screen controls.
            builtInZoomControls = false
            setSupportZoom(false)
            displayZoomControls = false
            cacheMode =
                WebSettings.LOAD_NO_CACHE //WebView的cache模式设置成LOAD_NO_CACHE之后，不能够走http响应头的缓存逻辑。


        }

        // createInstance is called before getInstance, which needs an existing instance; sync then
        // pushes the cookies to storage.
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().sync()
    }


    override fun getContentView() = R.layout.activity_web_tencent

    companion object {

        /**
         * Does nothing for an empty url or a null context; only the title and URL extras are
         * passed.
         */
        fun start(context: Context?, title: String, url: String) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            context?.let {
                val intent = Intent(context, WebTencentActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("URL", url)
                it.startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // destroy is skipped when the view lookup returns null.
        if (webView != null) {
            webView.destroy()
        }
    }


}
