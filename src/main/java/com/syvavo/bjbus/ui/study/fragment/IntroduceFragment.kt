/*
 * Shows a course introduction web page. The fragment is built by create with a course id in its
 * arguments. initData clears the WebView cookie store, builds the page URL from that id and loads
 * it into the layout's WebView.
 */
package com.syvavo.bjbus.ui.study.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.viewModels
import com.easefun.polyvsdk.PolyvSDKClient
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.view.WebView
import com.syvavo.core.component.BaseFragment2
import com.syvavo.core.component.BaseViewModel2

class IntroduceFragment : BaseFragment2() {

    val model: BaseViewModel2 by viewModels()
    private var courseId: String = ""

    var allUrl: String = ""

    companion object {
        /**
         * The id is stored under the "id" key. A null id is read back as an empty string in
         * initData, so the URL then ends with "id=".
         */
        fun create(id: String?): IntroduceFragment {
            return IntroduceFragment().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                }
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_introduce
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // CookieSyncManager.createInstance must run before CookieSyncManager.getInstance is
        // called. The stored cookies are removed and synced before loading, so the page opens
        // without cookies left over from earlier pages.
        CookieSyncManager.createInstance(PolyvSDKClient.getApplicationContext())
        val instance: CookieManager = CookieManager.getInstance()
        instance.removeAllCookie()
        CookieSyncManager.getInstance().sync()
        courseId = arguments?.getString("id") ?: ""
        allUrl = "https://h5.app.example/course?id=$courseId"
        Log.e("allUrl==","https://api.app.example/")
        Log.e("allUrl==","https://h5.app.example/")
        Log.e("allUrl==",allUrl)
        // requireView throws if the fragment has no view yet, so initData must only run after the
        // view has been created.
        requireView().findViewById<WebView>(R.id.webView).loadUrl(allUrl)
    }

}
