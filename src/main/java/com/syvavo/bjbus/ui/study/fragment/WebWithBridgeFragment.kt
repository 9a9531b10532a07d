/*
 * Hosts a BridgeWebView that loads the URL passed in the arguments and swaps JSON messages with
 * the page. create() packs the title, URL, id and flags into arguments, and initView reads them
 * back. initView then picks either the title bar or the in-page back row, loads the URL and
 * registers the "dataToApp" handler. After a 500 ms delay it pushes the stored login values to the
 * page through "dataToJs". The WebView is destroyed together with the fragment's view.
 */
package com.syvavo.bjbus.ui.study.fragment

import android.annotation.SuppressLint
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.JsDate
import com.syvavo.bjbus.entity.UserToJs
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.core.component.BaseFragment2
import com.syvavo.core.component.BaseViewModel2
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.view.TitleView

/** 可以和JS交互的H5页面 */
class WebWithBridgeFragment : BaseFragment2() {
    override fun getContentView(): Int {
        return R.layout.fragment_web_with_bridge
    }

    /**
     * Fragment-scoped view model; initView hands it the host activity before anything else runs.
     */
    val model by viewModels<BaseViewModel2>()

    /**
     * Holds the loaded URL so the later "dataToApp" callback can pass it to opensFrom as the
     * current page.
     */
    var allUrl: String = ""
    /**
     * Taken from the "id" argument and sent to the page as user.id.
     */
    var itemId: String = ""
    override fun initData() {
    }

    @SuppressLint("JavascriptInterface")
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // 防止加载出来的网页出现黑块
        activity?.window?.setFormat(PixelFormat.TRANSLUCENT)
        model.attachActivity(activity)
        // create() always writes this key, so it is non-null for fragments built there.
        val isShowTitle = arguments?.getBoolean("isShowTitle", false)
        val title = arguments?.getString("title") ?: ""
        val url = arguments?.getString("URL") ?: ""
        itemId = arguments?.getString("id") ?: ""
        if (!isShowTitle!!) {
            requireView().findViewById<TitleView>(R.id.titleView).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.img_back).visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.img_back).setOnClickListener {
            activity?.finish()
        }
        allUrl = url
        Log.i("加载H5地址——————", "initView: $allUrl")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Compatibility mode lets an HTTPS page load some HTTP resources instead of blocking
            // them all.
            requireView().findViewById<BridgeWebView>(R.id.webView)?.settings?.mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        requireView().findViewById<BridgeWebView>(R.id.webView)?.loadUrl(allUrl)

        // Example: title "Course" shows it in the TitleView and hides lin_back; an empty title or
        // "讲师详情" hides the TitleView and shows lin_back instead.
        if (title.isNotEmpty() && title != "讲师详情") {
            requireView().findViewById<TitleView>(R.id.titleView).setTitle(title)
            requireView().findViewById<LinearLayout>(R.id.lin_back).visibility = View.GONE
        } else {
            requireView().findViewById<TitleView>(R.id.titleView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lin_back).visibility =
                View.VISIBLE
        }
        //交互
        requireView().findViewById<BridgeWebView>(R.id.webView)
            .setDefaultHandler(BridgeHandler { data, function ->
                function?.onCallBack("DefaultHandler收到Web发来的数据，回传数据给你")
            })
        //注册handler，dataToApp是JS中调用所用到的名字
        requireView().findViewById<BridgeWebView>(R.id.webView)
            .registerHandler("dataToApp") { data, function ->
                val date = Gson().fromJson(data.trim(), JsDate::class.java)
                // When opensFrom rejects the pair of current and requested URLs, the message is
                // dropped and no callback is answered.
                if (!WebWithBridgeActivity.opensFrom(allUrl, date.url)) {
                    return@registerHandler
                }
                // Opens a new bridge activity for the requested page, with a null name or url
                // replaced by an empty string.
                WebWithBridgeActivity.start(activity, date.name ?: "", date.url ?: "", "", false)
            }
        // Values are read from SpUtils once, here, so later token changes are not sent to this
        // page.
        val user = UserToJs()
        // The stored access token is sent with a "bearer " prefix.
        user.blade_Auth = "bearer " + SpUtils.get("KEY_ACCESS_TOKEN")
        user.tenant_Id = SpUtils.get("KEY_TENANT_ID")
        user.id = itemId
        user.userId = SpUtils.get("KEY_USERID")
        user.authorization = SpUtils.get("KEY_CLIENT_INFO")
        user.serveUrl = "https://h5.example/"
        // The data is sent 500 ms after loadUrl, and the send is skipped if the fragment's view is
        // gone by then.
        Handler().postDelayed({
            if (this.view?.findViewById<BridgeWebView>(R.id.webView) == null) return@postDelayed
            requireView().findViewById<BridgeWebView>(R.id.webView)
                .callHandler("dataToJs", Gson().toJson(user)) { }

        }, 500)
        Log.i("传递的H5数据——————", "initView: id=$itemId")

    }

    /**
     * Destroys the WebView before super so the view tree can still be searched.
     */
    override fun onDestroyView() {
        view?.findViewById<BridgeWebView>(R.id.webView)?.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the WebView here only if a view is still attached at this point.
        if (view?.findViewById<BridgeWebView>(R.id.webView) != null) {
            requireView().findViewById<BridgeWebView>(R.id.webView).destroy()
        }

    }

    companion object {
        /**
         * @param needParams 写入arguments，本页面未读取
         * @param isShowTitle 是否显示标题
         */
        fun create(
            title: String,
            url: String,
            id: String,
            needParams: Boolean = false,
            isShowTitle: Boolean = true
        ): WebWithBridgeFragment {
            // Argument keys must match the ones initView reads: "title", "URL", "id" and
            // "isShowTitle".
            val fragment = WebWithBridgeFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("URL", url)
            bundle.putBoolean("needParams", needParams)
            bundle.putBoolean("isShowTitle", isShowTitle)
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }

    }

}
