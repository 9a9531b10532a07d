/*
 * Hosts a bridged web page passed in by intent and exchanges data with it. The page receives the
 * user's session and reference fields through the dataToJs handler, and can open further pages in
 * this same activity class through dataToApp. When launched for a sport event, a button moves
 * through sign-up, participation and results, calling the event endpoints and gating them behind
 * the activity-recognition permission on Android 10 and later. HTML5 video goes full screen by
 * placing the page's custom view in a black holder over the window's decor view. The companion's
 * start overloads write the extras that initView reads back, so keys and defaults must stay in
 * step.
 */
package com.syvavo.bjbus.ui.home.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import com.plv.thirdpart.blankj.utilcode.util.ActivityUtils
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamReport
import com.syvavo.bjbus.entity.JsDate
import com.syvavo.bjbus.entity.UserToJs
import com.syvavo.bjbus.net.liveApi
import com.syvavo.bjbus.ui.exercise.activity.SportListDetailActivity
import com.syvavo.bjbus.util.MessageDialog
import com.syvavo.bjbus.util.sport.StepUtil
import com.syvavo.bjbus.util.webutil.OrientationDetector
import com.syvavo.bjbus.util.webutil.VideoEnabledWebChromeClient
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.component.BaseViewModel2
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.GxpPermissionUtils
import com.syvavo.core.utils.HardwareUtils
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.log
import com.syvavo.core.view.TitleView

/**
 * Every intent extra is read once in initView into the string fields below. A missing extra
 * becomes an empty string, so later checks such as isSign == "1" simply fail instead of throwing.
 */
class WebWithBridgeActivity : BaseActivity2() {

    private val model: BaseViewModel2 by viewModels()
    private lateinit var mOrientationDetector: OrientationDetector
    private var mWebChromeClient: VideoEnabledWebChromeClient? = null
    /**
     * URL of the page loaded at start, kept so that dataToApp links can be checked against its
     * scheme by opensFrom.
     */
    var allUrl = ""

    /**
     * Event id from the intent. It is sent to the page in UserToJs and used for the sign-up,
     * participate and results calls.
     */
    var id = ""
    /**
     * Reference fields are passed through unchanged: sent to the page and forwarded to any page
     * opened via dataToApp.
     */
    var refId = ""
    var refType = ""
    var refName = ""

    /**
     * Sport-event flags come as strings from the third start overload. status "2" hides the button
     * when isSign is "0", or when isSign is "1" and isSense is "0".
     */
    var isSign = ""
    var isSense = ""
    var status = ""


    override fun initView(savedInstanceState: Bundle?) {



        window.setFormat(PixelFormat.TRANSLUCENT)

        model.attachActivity(this)
        // Both default to empty. An empty title later swaps the TitleView for the lin_back bar.
        val title = intent.getStringExtra(KEY_TO_WEB_TITLE) ?: ""
        val url = intent.getStringExtra(KEY_TO_WEB_URL) ?: ""

         refId = intent.getStringExtra(KEY_TO_REFID) ?: ""
         refType = intent.getStringExtra(KEY_TO_REFTYPE) ?: ""
         refName = intent.getStringExtra(KEY_TO_REFNAME) ?: ""

         isSign = intent.getStringExtra(KEY_TO_ISSIGN) ?: ""
         isSense = intent.getStringExtra(KEY_TO_ISSENSE) ?: ""
         status = intent.getStringExtra(KEY_TO_STATUS) ?: ""


        // Only the third start overload writes this extra. With the other two it stays false, so
        // the sport-button block below is skipped.
        isSport = intent.getBooleanExtra(KEY_TO_SPORT,false)
        id = intent.getStringExtra(KEY_TO_WEB_ID) ?: ""
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        allUrl = url

        Log.i("加载H5地址——————","initView: "+allUrl)

        // Loading starts before the bridge handlers and payload below are set up. The dataToJs
        // call is deferred by 500 ms.
        findViewById<BridgeWebView>(R.id.webView)?.loadUrl(allUrl)
        findViewById<TitleView>(R.id.titleView).setTitle(title)
        // Hidden by default and shown only when the check below hides the title bar.
        findViewById<LinearLayout>(R.id.lin_back).visibility = View.GONE

        // An empty title, or the lecturer-detail title, replaces the TitleView with the lin_back
        // bar.
        if (title.isEmpty() || title== "讲师详情"){
            findViewById<TitleView>(R.id.titleView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lin_back).visibility = View.VISIBLE
        }

        // Button state, traced: status "2" with isSign "0" hides it. isSign "1" with isSense "1"
        // shows 我的成绩. isSign "1" with isSense "0" shows 立即参与, hidden again at status "2". Any
        // other isSign shows 立即报名. For example, isSign "1", isSense "0" and status "1" give a
        // visible 立即参与.
        if (isSport){
            findViewById<TextView>(R.id.tv_sign).visibility = View.VISIBLE
            if (status == "2" && isSign == "0"){
                findViewById<TextView>(R.id.tv_sign).visibility = View.GONE
            }else {
                if (isSign == "1"){
                    if (isSense == "1"){
                        findViewById<TextView>(R.id.tv_sign).text = "我的成绩"
                    }else if (isSense == "0"){
                        findViewById<TextView>(R.id.tv_sign).text = "立即参与"
                        if (status == "2"){
                            findViewById<TextView>(R.id.tv_sign).visibility = View.GONE
                        }
                    }
                }else{
                    findViewById<TextView>(R.id.tv_sign).text = "立即报名"
                }

                // Uploads today's step count whenever this branch runs, even when the label was
                // just hidden at status "2". This happens before any permission check.
                getActivitySave(StepUtil.getTodayStep(this).toString())
                findViewById<TextView>(R.id.tv_sign).setOnClickListener(object :
                    OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        // The tap dispatches on the current label, so relabelling after sign-up or
                        // participation changes what the next tap does.
                        val sign = findViewById<TextView>(R.id.tv_sign).text
                        if (sign == "立即报名"){
                            // On Android 10 and later, step data needs ACTIVITY_RECOGNITION, so
                            // sign-up runs only from the permission callback. Earlier versions
                            // call straight through.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                //判断权限是否已经授予，这里主要判断运行权限
                                GxpPermissionUtils.checkPermission(
                                    this@WebWithBridgeActivity,
                                    permissionsList
                                ) {
                                    getActivitySign(id)

                                }
                            }else{
                                getActivitySign(id)
                            }
                        }else if (sign == "立即参与"){
                            // Participation does its own version and permission check in
                            // getPermission.
                            getPermission(id)
                        }else if (sign == "我的成绩"){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                //判断权限是否已经授予，这里主要判断运行权限
                                GxpPermissionUtils.checkPermission(
                                    this@WebWithBridgeActivity,
                                    permissionsList
                                ) {
                                    // The results page replaces this one, because finish follows
                                    // the start.
                                    SportListDetailActivity.start(this@WebWithBridgeActivity,id,status)
                                    finish()
                                }
                            }else{
                                SportListDetailActivity.start(this@WebWithBridgeActivity,id,status)
                                finish()
                            }
                        }
                    }
                })
            }
        }

        findViewById<TitleView>(R.id.titleView).getRightImage().setVisibility(View.GONE)

        // Any bridge message without a registered handler is answered with a fixed acknowledgement
        // string. The incoming data is ignored.
        findViewById<BridgeWebView>(R.id.webView).setDefaultHandler { s, function ->
            function?.onCallBack("DefaultHandler收到Web发来的数据，回传数据给你");
        }

        // Lets an HTTPS page load some HTTP subresources under WebView's compatibility rules.
        findViewById<BridgeWebView>(R.id.webView)?.settings?.setMixedContentMode(
            WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        )
        // Allows media in the page to start playing without a user tap.
        findViewById<BridgeWebView>(R.id.webView).settings?.setMediaPlaybackRequiresUserGesture(
            false
        )

        // Inflated with no parent and handed to the video client as its loading view.
        val viewId = layoutInflater.inflate(R.layout.view_loading_video, null)
        mOrientationDetector = OrientationDetector(this)
        // The detector is enabled only when the device can report orientation. onDestroy disables
        // it either way.
        if (mOrientationDetector.canDetectOrientation()) {
            mOrientationDetector.enable()
        } else {
            mOrientationDetector.disable()
        }

        // Wraps the page container, the video container, the loading view and the web view. The
        // empty override ignores progress updates.
        mWebChromeClient = object : VideoEnabledWebChromeClient(
            findViewById<RelativeLayout>(R.id.rl_bridge), // Your own view
            findViewById<RelativeLayout>(R.id.videoLayout), // The video container view
            viewId,    // loading Progress Bar
            findViewById<BridgeWebView>(R.id.webView)         // Your WebView instance
        ) {
            override fun onProgressChanged(view: WebView, progress: Int) {
            }
        }
        // When fullscreen is on, this hides the status bar, keeps the screen awake, dims the
        // system bars, forces sensor landscape and hides the title. Turning it off reverses each
        // step and returns orientation to unspecified. The orientation detector stays locked while
        // fullscreen lasts.
        mWebChromeClient!!.setOnToggledFullscreen { fullscreen ->
            if (fullscreen) {
                val attrs = window.attributes
                attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                window.attributes = attrs
                window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                findViewById<TitleView>(R.id.titleView).visibility = View.GONE
            } else {
                val attrs = window.attributes
                // and with inv() clears only that one bit and keeps the other window flags.
                attrs.flags = attrs.flags and (WindowManager.LayoutParams.FLAG_FULLSCREEN.inv())
                attrs.flags = attrs.flags and (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv())
                window.attributes = attrs
                window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                findViewById<TitleView>(R.id.titleView).visibility = View.VISIBLE
            }
            findViewById<BridgeWebView>(R.id.webView).clearFocus()
            mOrientationDetector.setLocked(fullscreen)
        }

        findViewById<BridgeWebView>(R.id.webView).getSettings().setUseWideViewPort(true);
        // Chrome client set on the web view. It supplies a blank full-size loading view and routes
        // fullscreen video requests to showCustomView and hideCustomView.
        findViewById<BridgeWebView>(R.id.webView).setWebChromeClient(object : WebChromeClient() {
            override fun getVideoLoadingProgressView(): View? {
                val frameLayout = FrameLayout(this@WebWithBridgeActivity)
                frameLayout.setLayoutParams(
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                return frameLayout
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                showCustomView(view, callback)
            }

            override fun onHideCustomView() {
                hideCustomView()
            }
        })

        // The page asks the app to open a link. The JSON must parse into JsDate; a missing name or
        // url becomes empty, and start ignores an empty url.
        findViewById<BridgeWebView>(R.id.webView).registerHandler("dataToApp") { parameter, callBackFunction ->
            var json: JsDate = Gson().fromJson(parameter.trim(), JsDate::class.java)

            val name = json.name?:""
            val url = json.url?:""

            // With an https page, an https link that names a host passes. An http link fails on
            // scheme, and an https link with an empty host fails. A failed check drops the request
            // without replying to the page.
            if (!opensFrom(allUrl, url)) {
                return@registerHandler
            }

            // Opens the link in a new instance of this activity with an empty id and needParams
            // false, carrying this page's reference fields. No sport flags are passed, so that
            // page skips the sport button.
            start(
                this,
                name,
                url,
                "",false,refType, refId, refName
            )
        }

        // Session payload for the page: the stored access token prefixed with "bearer ", the user
        // id, client info, this page's id and reference fields, plus a fixed tenant id and service
        // URL. SpUtils values are read at this moment only.
        val js = UserToJs()
        js.blade_Auth = "bearer " + SpUtils.get("KEY_ACCESS_TOKEN")
        js.tenant_Id = "000000"
        js.id = id
        js.userId = SpUtils.get("KEY_USERID")
        js.authorization =  SpUtils.get("KEY_CLIENT_INFO")
        js.serveUrl = "https://h5.service.example/"

        js.refId = refId
        js.refName = refName

        js.refType = refType

        // Sent 500 ms after initView rather than at once, and the page's reply is ignored.
        // getActivitySign resends the same payload after sign-up.
        Handler().postDelayed({
            findViewById<BridgeWebView>(R.id.webView).callHandler(
                "dataToJs",  /*内容是调用的方法名以及要传的参数*/
                Gson().toJson(js)
            ) { data ->

            }
        },500)

        Log.i("传递的H5数据——————", "initView: id=" + id + " refId=" + refId + " refType=" + refType)
    }

    /**
     * The layout must contain every view id looked up in initView and the helpers below.
     */
    override fun getContentView(): Int {
        return R.layout.activity_web_bridge
    }

    override fun initData() {
    }

    /**
     * Set from the intent in initView. It is false unless the activity was launched through the
     * sport overload of start.
     */
    var isSport = false




    /**
     * Non-null only while a fullscreen custom view is shown. customView doubles as the is-showing
     * flag for both show and hide.
     */
    private var fullscreenContainer: FrameLayout? = null
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    /**
     * One params instance, matching the parent in both directions, is reused for the holder and
     * for the view it wraps.
     */
    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * A second request while a view is showing is refused by telling the new callback its view is
     * hidden. Otherwise the view goes into a black FullscreenHolder added over the whole decor
     * view, the status bar is hidden, and the callback is kept for hideCustomView.
     */
    private fun showCustomView(view: View, callback: CustomViewCallback) {
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        val rootView = window.decorView
        val decorView = window.decorView as FrameLayout
        fullscreenContainer = FullscreenHolder(this)
        fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = callback
    }

    /**
     * Does nothing unless a view is showing. It restores the status bar, removes the holder and
     * clears both fields before calling the saved callback, so any nested call to hideCustomView
     * stops at the guard.
     */
    private fun hideCustomView() {
        if (customView == null) {
            return
        }
        setStatusBarVisibility(true)
        val decorView = window.decorView as FrameLayout
        decorView.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback!!.onCustomViewHidden()
        findViewById<BridgeWebView>(R.id.webView).visibility = View.VISIBLE
    }

    /**
     * Black backdrop for fullscreen video. Returning true from onTouchEvent consumes the touches
     * that reach it, so they do not fall through to the views beneath.
     */
    class FullscreenHolder(ctx: Context) :
        FrameLayout(ctx) {
        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * setFlags with FLAG_FULLSCREEN as the mask changes only that bit. Visible clears it and
     * hidden sets it.
     */
    private fun setStatusBarVisibility(visible: Boolean) {
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(
            flag,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * The detector is disabled before super.onDestroy, and the web view is destroyed last.
     */
    override fun onDestroy() {
        mOrientationDetector.disable()
        super.onDestroy()
        findViewById<BridgeWebView>(R.id.webView).destroy()
    }

    private class InsideWebViewClient :
        WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    ActivityUtils.startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                return true
            }
            view.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            handler.cancel()
        }

        override fun onPageFinished(view: WebView, url: String) {}
    }

    /**
     * Extra keys shared by the start overloads and initView. A renamed key must change on both
     * sides.
     */
    companion object {
        /**
         * 网页加载Url
         */
        private const val KEY_TO_WEB_URL = "URL"

        /**
         * 网页标题
         */
        private const val KEY_TO_WEB_TITLE = "title"

        private const val NEED_PARAMS = "needParams"

        /**
         * APP网页活动ID
         */
        private const val KEY_TO_WEB_ID = "id"

        private const val KEY_TO_SPORT = "isSport"
        private const val KEY_TO_ISSIGN = "isSign"
        private const val KEY_TO_ISSENSE = "isSense"
        private const val KEY_TO_STATUS = "status"

        private const val KEY_TO_REFTYPE = "refType"
        private const val KEY_TO_REFID = "refId"
        private const val KEY_TO_REFNAME = "refName"

        /**
         * Whether a page's dataToApp link may open: it keeps the page's scheme and names a host.
         */
        @JvmStatic
        fun opensFrom(page: String?, link: String?): Boolean {
            // A null link parses as empty, which has no host and so fails, and a null page fails
            // at once. Schemes are compared as exact strings from Uri.
            val target = Uri.parse(link ?: "")
            return page != null && Uri.parse(page).scheme == target.scheme && !target.host.isNullOrEmpty()
        }

        /**
         * Used by the dataToApp handler; it carries reference fields but no sport flags. Each
         * overload returns silently on an empty url or a null context.
         */
        fun start(
            context: Context?,
            title: String,
            url: String,
            id: String,
            needParams: Boolean = false,
            refType: String,
            refId: String,
            refName: String,
        ) {
            if (TextUtils.isEmpty(url)) return
            if (context != null) {
                val intent = Intent(context, WebWithBridgeActivity::class.java)
                intent.putExtra(KEY_TO_WEB_TITLE, title)
                intent.putExtra(KEY_TO_WEB_URL, url)
                intent.putExtra(NEED_PARAMS, needParams)
                intent.putExtra(KEY_TO_WEB_ID, id)
                intent.putExtra(KEY_TO_REFTYPE, refType)
                intent.putExtra(KEY_TO_REFID, refId)
                intent.putExtra(KEY_TO_REFNAME, refName)
                context.startActivity(intent)

            }
        }

        /**
         * Plain page with title, url, id and needParams only. Reference and sport fields arrive
         * empty in initView.
         */
        fun start(
            context: Context?,
            title: String,
            url: String,
            id: String,
            needParams: Boolean = false,
        ) {
            if (TextUtils.isEmpty(url)) return
            if (context != null) {
                val intent = Intent(context, WebWithBridgeActivity::class.java)
                intent.putExtra(KEY_TO_WEB_TITLE, title)
                intent.putExtra(KEY_TO_WEB_URL, url)
                intent.putExtra(NEED_PARAMS, needParams)
                intent.putExtra(KEY_TO_WEB_ID, id)
                context.startActivity(intent)

            }
        }


        /**
         * Sport-event page: isSign, isSense and status drive the button in initView. isSport has a
         * default but the parameters after it do not, so callers either name isSign and the rest
         * or pass every argument.
         */
        fun start(
            context: Context?,
            title: String,
            url: String,
            id: String,
            needParams: Boolean = false,
            isSport: Boolean = false,
            isSign: String,
            isSense: String,
            status: String,

        ) {
            if (TextUtils.isEmpty(url)) return
            if (context != null) {
                val intent = Intent(context, WebWithBridgeActivity::class.java)
                intent.putExtra(KEY_TO_WEB_TITLE, title)
                intent.putExtra(KEY_TO_WEB_URL, url)
                intent.putExtra(NEED_PARAMS, needParams)
                intent.putExtra(KEY_TO_SPORT, isSport)
                intent.putExtra(KEY_TO_WEB_ID, id)
                intent.putExtra(KEY_TO_ISSIGN, isSign)
                intent.putExtra(KEY_TO_ISSENSE, isSense)
                intent.putExtra(KEY_TO_STATUS, status)
                context.startActivity(intent)

            }
        }
    }

    /**
     * 报名
     */
    fun getActivitySign(id: String){
        // Signs the user up with the stored user id, or an empty one if none is stored. On success
        // the label becomes 立即参与 so the next tap participates, and a confirmation dialog appears.
        // Confirming it resends the session payload to the page after 500 ms.
        liveApi().getActivityUp(id,SpUtils.get("KEY_USERID")?:"").compose(goMain())
            .subscribe(object : ApiObserver<String>(){
                override fun onNext(t: String) {
                    findViewById<TextView>(R.id.tv_sign).text = "立即参与"
                    MessageDialog.showExamCommitDialogHint(this@WebWithBridgeActivity,"活动报名成功，参与后可统计步数"
                    ) {
                        val js = UserToJs()
                        js.blade_Auth = "bearer " + SpUtils.get("KEY_ACCESS_TOKEN")
                        js.tenant_Id = "000000"
                        js.id = id
                        js.userId = SpUtils.get("KEY_USERID")
                        js.authorization =  SpUtils.get("KEY_CLIENT_INFO")
                        js.serveUrl = "https://h5.service.example/"

                        js.refId = refId
                        js.refName = refName

                        js.refType = refType
                        Handler().postDelayed({
                            findViewById<BridgeWebView>(R.id.webView).callHandler(
                                "dataToJs",  /*内容是调用的方法名以及要传的参数*/
                                Gson().toJson(js)
                            ) { data ->

                            }
                        },500)
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                }
            })
    }

    /**
     * 参与活动
     */
    fun getActivityParticipate(id: String){
        // On success this sets the label to 我的成绩, opens the results page for this id and status,
        // and closes this page.
        liveApi().getActivityParticipate(id,SpUtils.get("KEY_USERID")?:"").compose(goMain())
            .subscribe(object : ApiObserver<String>(){
                override fun onNext(t: String) {
                    findViewById<TextView>(R.id.tv_sign).text = "我的成绩"
                    SportListDetailActivity.start(this@WebWithBridgeActivity,id,status)
                    finish()
                }
            })
    }

    /**
     * As with sign-up, Android 10 and later run these steps only after the ACTIVITY_RECOGNITION
     * check. Today's steps are uploaded first, then participation is requested without looking at
     * the upload's result.
     */
    fun getPermission(id: String){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //判断权限是否已经授予，这里主要判断运行权限
            GxpPermissionUtils.checkPermission(
                this,
                permissionsList
            ) {
                getActivitySave(StepUtil.getTodayStep(this).toString())

                getActivityParticipate(id)
            }
        }else{
            getActivitySave(StepUtil.getTodayStep(this).toString())

            getActivityParticipate(id)
        }
    }


    /**
     * 步伐保存
     */
    fun getActivitySave(todaySport: String){
        // The report carries today's step count as text and this device's Android ID. The response
        // is ignored.
        val report = ExamReport()
        report.steps = todaySport
        report.deviceId = HardwareUtils.getAndroidId(this)!!

        liveApi().getActivitySave(report).compose(goMain())
            .subscribe(object : ApiObserver<String>(){
                override fun onNext(t: String) {

                }
            })
    }

    /**
     * The permission checked before the step-related calls on Android 10 and later.
     */
    var permissionsList = arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log("onRequestPermissionsResult ")
        // For request code 100, any non-zero entry means denied, since PERMISSION_GRANTED is 0,
        // and any denial opens the settings dialog. An empty grantResults counts as all granted.
        when (requestCode) {
            100 -> {
                var allGranded = true
                for (grant in grantResults) {
                    if (grant != 0) allGranded = false
                }
                if (allGranded) {
                    log("onRequestPermissionsResult 已获得全部权限")
                } else {
                    // 有权限被拒绝，弹出去设置页面的提示
                    log("权限请求被拒绝了,不能继续依赖该权限的相关操作了，展示setting ")
                    GxpPermissionUtils.showPermissionSettingDialog(this)
                }
            }
            112->{
                permissions.forEachIndexed { index, _ ->
                    grantResults[index]
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 101 is treated as a return from the permission settings page. It re-runs the check
        // with an empty callback, so nothing resumes automatically.
        when (requestCode) {
            101 -> {
                log("从设置权限页面返回后，重新请求权限")
                GxpPermissionUtils.checkPermission(
                    this,
                    permissionsList
                ) {

                }

            }
        }
    }
}
