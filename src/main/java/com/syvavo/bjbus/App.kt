/*
 * Sets up the application process: it turns server error codes into EventBus messages or screen
 * launches, and initializes third-party SDKs only in the main process. Most SDKs start only when
 * the stored "KEY_PRIVATE_SHOW" value is non-empty. A foreground/background listener posts
 * Messages to a Handler, which reports usage statistics. On each foreground switch actionUser
 * saves a start time under "KEY_TIME_START_KEY", and userDuration reads it on the next background
 * switch to build a duration record.
 */
package com.syvavo.bjbus

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.http.HttpResponseCache
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Process
import android.text.TextUtils
import android.util.Log
import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.jmlinksdk.api.JMLinkAPI
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatformConfig
import cn.jpush.android.api.JPushInterface
import com.easefun.polyv.livecommon.module.config.PLVLiveSDKConfig
import com.tencent.bugly.crashreport.CrashReport
import com.syvavo.bjbus.entity.StatisticBean
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.service.LocationService
import com.syvavo.bjbus.ui.home.activity.VersionDialogActivity
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.bjbus.ui.study.activity.StudyNewVideoActivity
import com.syvavo.bjbus.util.AppFrontBackHelper
import com.syvavo.bjbus.util.WordReadHelper
import com.syvavo.bjbus.util.sport.StepService
import com.syvavo.core.component.BaseApp
import com.syvavo.core.net.ApiException
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.ActivityCollector
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

class App : BaseApp() {

    init {
        // Assigned in the init block, so the handler exists once App is constructed, before
        // onCreate. Each listed code either posts a MessageEvent for open screens or starts a
        // dialog, and unlisted codes are dropped.
        errorHandler = object : BaseApp.OnNetErrorHandler {
            override fun onError(e: ApiException) {
                when (e.code) {
                    // Another device took over the session. If the video study screen is open, a
                    // progress event is posted first, while that screen still exists. Only then
                    // are all activities closed, a toast is shown, login is opened and the stored
                    // login is cleared.
                    401 -> {
                        if (ActivityCollector.isActivityExist(StudyNewVideoActivity::class.java)) {
                            val message = MessageEvent(MessageEvent.UPDATE_STUDY_BEFORE_PROGRESS)
                            EventBus.getDefault().post(message)
                        }
                        ActivityCollector.removeAllActivity()
                        ToastUtils.postToast("此账号已在另一设备登录")
                        NewLoginActivity.start(this@App)
                        SpUtils.logout()
                    }
                    70001 -> {
                        EventBus.getDefault().post(MessageEvent(MessageEvent.JOBMAP_TIME_NO))
                    }
                    2004 -> {
                        EventBus.getDefault().post(MessageEvent(MessageEvent.USER_WORD_ERROR))
                    }
                    2007 -> {
                        EventBus.getDefault().post(MessageEvent(MessageEvent.USER_CODE_ERROR))
                    }
                    2006 -> {
                        EventBus.getDefault().post(MessageEvent(MessageEvent.USER_PHONE_NO))
                    }
                    3516 -> {
                        // These events carry the server message in msg, and a null message becomes
                        // an empty string.
                        EventBus.getDefault().post(MessageEvent(MessageEvent.COURSE_TIME_ERROR).also { it.msg = e.message ?: "" })
                    }
                    3911 -> {
                        Log.i("Message------" + e.message, "onError:    msg--" + e.msg)
                        EventBus.getDefault().post(MessageEvent(MessageEvent.COURSE_COUNT_NO).also { it.msg = e.message ?: "" })
                    }
                    3521 -> {
                        EventBus.getDefault().post(MessageEvent(MessageEvent.COURSE_COMMIT_ALREAD).also { it.msg = e.message ?: "" })
                    }
                    3017 -> {
                        EventBus.getDefault().post(MessageEvent(MessageEvent.COURSE_PAGE_ERROR).also { it.msg = e.message ?: "" })
                    }
                    // Both codes map to the same exam event.
                    3563,3564 -> {
                        EventBus.getDefault().post(MessageEvent(MessageEvent.EXAM_COMMIT_STOP).also { it.msg = e.message ?: "" })
                    }
                    // Codes 6000 and 7000 open the same dialog with the server message, and they
                    // differ only in the integer passed, 2 or 1.
                    6000 -> {
                        VersionDialogActivity.start(this@App,2,e.message?:"")
                    }
                    7000 -> {
                        VersionDialogActivity.start(this@App,1,e.message?:"")
                    }
                    else -> {

                    }
                }
            }

        }
    }

    /**
     * what=2 comes from onFront and what=3 from onBack in initFrontBackHelper, and any other value
     * is ignored. The no-argument Handler binds to the Looper of the thread that constructs App.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                2 ->                 //处理程序切到前台
                    actionUser()
                3 ->                 //处理程序切到后台
                    userDuration()
                else -> {

                }
            }
        }
    }
    private var currentTimes: Long = 0
    /**
     * Passed to PlatformConfig.setWechat in initJiguang.
     */
    val wxAppID: String = "WX_APP_ID_PLACEHOLDER"
    val wxAppSecret: String = "WX_APP_SECRET_PLACEHOLDER"

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        // This runs before the process check, so locationService is set in every process. Reading
        // a lateinit property before it is set would throw.
        locationService = LocationService(applicationContext)
        val processName = getProcessName(Process.myPid())
        val packName: String = packageName
        // Setup continues only when the name found for this pid equals the package name, so other
        // processes, or a null name, stop here.
        if (processName == null || processName != packName) {
            return
        }
        init()
    }

    private fun init() {
        // The cache limit is 128 × 1024 × 1024 = 134,217,728 bytes, in cacheDir/svga.
        HttpResponseCache.install(File(applicationContext.cacheDir, "svga"), (128 * 1024 * 1024).toLong());
        // Each initializer below, except initFrontBackHelper, first checks KEY_PRIVATE_SHOW
        // itself. Bugly is started only inside initJiguang.
        initLive(this)
        initJiguang(this)
        initStFace()
        initTbs(this)
        initFrontBackHelper()
        initSportServices(this)
    }

    fun initStFace() {
        val privateStr = SpUtils.get("KEY_PRIVATE_SHOW")
        if (!privateStr.isNullOrEmpty()) {
            // The native library is loaded only when KEY_PRIVATE_SHOW is set.
            System.loadLibrary("nllvm1624351098")
        }
    }

    fun initSportServices(context: Context) {
        val privateStr = SpUtils.get("KEY_PRIVATE_SHOW")
        if (!privateStr.isNullOrEmpty()) {
            val startIntent = Intent(context, StepService::class.java)
            // From API 26, starting a service while the app is in the background requires
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(startIntent);

            } else {
                startService(startIntent);
            }
        }

    }

    fun initTbs(context: Context) {
        val privateStr = SpUtils.get("KEY_PRIVATE_SHOW")
        if (!privateStr.isNullOrEmpty()) {
            WordReadHelper.init(context)
        }
    }

    private fun initFrontBackHelper() {
        // The helper is a local, so the callbacks given to register are the only link back to App.
        val helper = AppFrontBackHelper()
        helper.register(this,
            object : AppFrontBackHelper.OnAppStatusListener {
                override fun onFront() {
                    //处理程序切到前台
                    val message = Message()
                    message.what = 2
                    handler.sendMessage(message)
                }

                override fun onBack() {
                    //处理程序切到后台
                    val message = Message()
                    message.what = 3
                    handler.sendMessage(message)
                }
            })
    }


    private fun actionUser() {
        // The start time is saved before the user check, so a logged-out foreground switch still
        // overwrites it.
        val startTime = DataUtils.getStringDate()
        SpUtils.set("KEY_TIME_START_KEY", startTime)
        val userId = SpUtils.get("KEY_USERID") ?: ""
        if (TextUtils.isEmpty(userId)) {
            return
        }
        val bean = StatisticBean()
        bean.activeTime = DataUtils.getStringDateShort()
        bean.userId = SpUtils.get("KEY_USERID") ?: ""
        // Reports the active date for a logged-in user, and onNext discards the response.
        accountApi().postStaticsDate(bean).compose(goMain())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(s: String) {

                }
            })
    }

    private fun userDuration() {
        // With no user stored, nothing is reported.
        val userId = SpUtils.get("KEY_USERID") ?: ""
        if (TextUtils.isEmpty(userId)) {
            return
        }
        val loginBean = StatisticBean()
        // This is the value actionUser saved on the last foreground switch. If none was saved, an
        // empty string is sent.
        loginBean.startTime = SpUtils.get("KEY_TIME_START_KEY") ?: ""
        loginBean.endTime = DataUtils.getStringDate()
        loginBean.userId = SpUtils.get("KEY_USERID") ?: ""
        accountApi().postDurationDate(loginBean).compose(
            goMain()
        )
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(s: String) {

                }
            })
    }


    /**
     * 极光推送相关
     * JPush 初始化
     */
    fun initJiguang(context: Context) {
        val privateStr = SpUtils.get("KEY_PRIVATE_SHOW")
        if (!privateStr.isNullOrEmpty()) {
            JPushInterface.setDebugMode(true)
            // JCollectionAuth.enableAutoWakeup is switched off before JPushInterface.init.
            JCollectionAuth.enableAutoWakeup(context, false)
            JPushInterface.init(context)
            //初始化分享
            JShareInterface.setDebugMode(true)
            val config = PlatformConfig()
            // The WeChat credentials are given to JShare through this PlatformConfig.
            config.setWechat(wxAppID, wxAppSecret)
            JShareInterface.init(context, config)

            //JMLinkAPI 初始化
            JMLinkAPI.getInstance().setDebugMode(true)
            JMLinkAPI.getInstance().init(context)
            // Bugly is therefore gated by KEY_PRIVATE_SHOW as well.
            initBugly(context)
        }

    }

    /**
     * bugly
     */
    private fun initBugly(context: Context) {

        val packageName: String = context.packageName
        val processName: String? = getProcessName(Process.myPid())
        val strategy = CrashReport.UserStrategy(context)
        // This is reached only through init, after the main-process check, so in practice the name
        // equals the package and the flag is true.
        strategy.isUploadProcess = processName == null || processName == packageName

        // The false argument is the Bugly debug flag.
        CrashReport.initCrashReport(context, "BUGLY_APP_ID_PLACEHOLDER", false, strategy)
    }


    /**
     * 看直播初始化
     */
    fun initLive(context: Application) {
        val privateStr = SpUtils.get("KEY_PRIVATE_SHOW")
        if (!privateStr.isNullOrEmpty()) {
            // The live SDK starts with debug logging on and HttpDNS off.
            PLVLiveSDKConfig.init(
                PLVLiveSDKConfig.Parameter(context)
                    .isOpenDebugLog(true)
                    .isEnableHttpDns(false)
            )
            // Replaces the LocationService made in onCreate with one built from the given
            // Application.
            locationService = LocationService(context)
            // Uses the same svga directory and 128 MiB limit as init.
            HttpResponseCache.install(File(context.cacheDir, "svga"), (128 * 1024 * 1024).toLong());
        }

    }


    /**
     * Set in onCreate for every process, and set again by initLive when KEY_PRIVATE_SHOW is
     * non-empty.
     */
    lateinit var locationService: LocationService


}
