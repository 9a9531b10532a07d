/*
 * Shows a training synopsis as a web page inside a BridgeWebView and hands user and training data
 * to that page. Nothing loads until updateData receives a FaceTrainDetail. It then loads the page,
 * installs a default reply handler, and calls the page's dataToJs handler with JSON built from
 * stored login values and the ref fields. The WebView is destroyed when the view goes away.
 */
package com.syvavo.bjbus.ui.faceteach.fragment

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.FaceTrainDetail
import com.syvavo.bjbus.entity.UserToJs
import com.syvavo.core.component.BaseFragment2
import com.syvavo.core.utils.SpUtils

class FaceTrainSynopsisFragment(detailId: String = "") :
    BaseFragment2() {
    var trainId = ""
    var allUrl = ""
    override fun getContentView(): Int {
        return R.layout.fragment_train_synopsis
    }

    override fun initData() {
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * Must run while the view exists, since requireView throws before onCreateView and after
     * onDestroyView.
     */
    fun updateData(it: FaceTrainDetail) {
        trainId = it.id.toString()
        allUrl = "https://h5.example/face"
        Log.i("加载H5地址——————", "initView: $allUrl")
        requireView().findViewById<BridgeWebView>(R.id.webView)
            ?.loadUrl(allUrl)
        // Answers any message the page sends without a named handler with fixed text, ignoring the
        // data it carries.
        requireView().findViewById<BridgeWebView>(R.id.webView)
            .setDefaultHandler { data, function ->
                //接受js中调用sendMessage(data)传递的数据
                function?.onCallBack("DefaultHandler收到Web发来的数据，回传数据给你")
            }


        // Built fresh on each call from SpUtils values, so the page receives the currently stored
        // token, user id and client info.
        var js = UserToJs()
        js.blade_Auth = "bearer " + SpUtils.get("KEY_ACCESS_TOKEN")
        js.tenant_Id = "000000"
        js.id = trainId
        js.userId = SpUtils.get("KEY_USERID")
        js.authorization = SpUtils.get("KEY_CLIENT_INFO")
        js.serveUrl = "https://h5.example/"
        // refId, refName and refType default to empty and must be assigned before updateData for
        // the page to see them.
        js.refId = refId
        js.refName = refName
        js.refType = refType
        requireView().findViewById<BridgeWebView>(R.id.webView)
            .callHandler("dataToJs", Gson().toJson(js)) {
            }
        // The payload carries credentials, so only the id is logged
        Log.i(
            "传递的H5数据——————",
            "initView: " + trainId
        )
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the WebView can still be found in the view.
        view?.findViewById<BridgeWebView>(R.id.webView)?.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if ((view?.findViewById<BridgeWebView>(R.id.webView)) != null) {
            view?.findViewById<BridgeWebView>(R.id.webView)?.destroy()
        }
    }

    var refId = ""
    var refType = ""
    var refName = ""
    private val permissionsList = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA,//相机权限
        Manifest.permission.RECORD_AUDIO//音频权限
    )
}
