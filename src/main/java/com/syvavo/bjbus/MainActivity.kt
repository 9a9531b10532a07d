/*
 * Main screen that shows tab pages in a ViewPager and switches them from a RadioGroup, after first
 * closing itself if an emulator is detected. During setup it also asks the server for a newer
 * version, which may open UpWindowActivity, and uploads today's step count with the device's
 * Android id. EventBus carries messages both ways: choosing a tab posts a refresh event, and an
 * incoming UPDATE_INDEX_STUDY event moves to the study tab. Leaving takes two back presses within
 * 2 seconds, and the second one also clears every activity tracked by ActivityCollector.
 */
package com.syvavo.bjbus

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.syvavo.bjbus.entity.ExamReport
import com.syvavo.bjbus.entity.NewVersion
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.net.liveApi
import com.syvavo.bjbus.ui.account.activity.SettingActivity
import com.syvavo.bjbus.ui.account.activity.UpWindowActivity
import com.syvavo.bjbus.util.isSimulator
import com.syvavo.bjbus.util.sport.StepUtil
import com.syvavo.bjbus.util.toSafeInt
import com.syvavo.bjbus.view.UnreadCountRadioButton
import com.syvavo.core.component.BaseActivity
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.ActivityCollector
import com.syvavo.core.utils.ForegroundUtils
import com.syvavo.core.utils.GxpPermissionUtils
import com.syvavo.core.utils.HardwareUtils
import com.syvavo.core.utils.OnAppBackground
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.StatusBarUtil
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.utils.log
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity<BaseViewModel>() {
    /**
     * Index of the selected tab, 0 to 2. The RadioGroup listener writes it on every check change.
     */
    private var currntItem = 0
    /**
     * Permission set that is checked again through GxpPermissionUtils when the user returns from
     * the settings screen with request code 101.
     */
    private val permissionsList = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Holds the first press's timestamp in milliseconds, so onBackPressed can tell whether a
     * second press came within 2000 ms.
     */
    private var exitTime: Long = 0 //退出时间
    private lateinit var mContentContainer: ViewPager
    private lateinit var mHome: RadioButton
    private lateinit var mStudt: UnreadCountRadioButton
    private lateinit var mMine: RadioButton
    private lateinit var mMainIdentify: RadioGroup

    /**
     * The starters differ only in what they add to the intent: nothing, a "type" extra, a "type"
     * extra plus FLAG_ACTIVITY_NEW_TASK, or an "action" extra.
     */
    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, MainActivity::class.java))
        }

        fun start(context: Context?, type: String) {
            context?.startActivity(
                Intent(context, MainActivity::class.java)
                    .putExtra("type", type)
            )
        }

        fun startFromApp(context: Context?, type: String) {
            context?.startActivity(
                Intent(context, MainActivity::class.java)
                    .apply {
                        // Starting an activity from a non-Activity context such as the Application
                        // requires a new task. Without this flag the call fails there.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("type", type)
                    }
            )
        }

        fun start4Action(context: Context, action: String) {
            context.startActivity(
                Intent(context, MainActivity::class.java)
                    .apply {
                        // onNewIntent reads this same "action" key.
                        putExtra("action", action)
                    }
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The emulator check runs before any view lookup. When it matches, the activity finishes
        // and the rest of setup is skipped, including the version check and the step upload.
        if (isSimulator(this)) {
            finish()
            ToastUtils.showToast("环境异常，程序已禁止运行")
            return
        }

        mContentContainer = findViewById(R.id.content_container)
        mHome = findViewById(R.id.home)
        mStudt = findViewById(R.id.study)
        mMine = findViewById(R.id.mine)
        mMainIdentify = findViewById(R.id.mainIdentify)
        mContentContainer.adapter = MainAdapter(supportFragmentManager)
        // With 3 pages, a limit of 3 keeps every page attached, so switching tabs never recreates
        // a fragment.
        mContentContainer.offscreenPageLimit = 3
        // Passing false jumps to the page without the scroll animation. The listener below does
        // the same for each tab.
        mContentContainer.setCurrentItem(0, false)
        // Each branch records the tab index, moves the pager and restyles the status bar. Home
        // keeps light status icons (dark theme false), while the other tabs switch to dark icons.
        mMainIdentify.setOnCheckedChangeListener { group, checkedId ->
            if (isFinishing) return@setOnCheckedChangeListener
            when (checkedId) {
                R.id.home -> {
                    currntItem = 0
                    mContentContainer.setCurrentItem(0, false)
                    StatusBarUtil.setTranslucentStatus(this)
                    StatusBarUtil.setStatusBarDarkTheme(this, false)
                }
                R.id.study -> {
                    currntItem = 1
                    mContentContainer.setCurrentItem(1, false)
                    // Opening the study tab clears its unread badge.
                    mStudt.setUnReadCount(0)
                    EventBus.getDefault().post(MessageEvent(MessageEvent.UPDATE_INDEX_HOME))
                    StatusBarUtil.setTranslucentStatus(this)
                    StatusBarUtil.setStatusBarDarkTheme(this, true)
                }
                else -> {
                    currntItem = 2
                    mContentContainer.setCurrentItem(3, false)
                    EventBus.getDefault().post(MessageEvent(MessageEvent.UPDATE_INDEX_MINE))
                    StatusBarUtil.setTranslucentStatus(this)
                    StatusBarUtil.setStatusBarDarkTheme(this, true)
                }
            }
        }

        // The request runs asynchronously, so the rest of setup carries on before any update
        // dialog appears.
        checkNew()

        val todaySport = StepUtil.getTodayStep(this).toString()
        // The !! throws a NullPointerException if getAndroidId returns null, which stops setup
        // before the upload.
        val devicesid: String = HardwareUtils.getAndroidId(this)!!

        getActivitySave(todaySport, devicesid)
    }

    /**
     * Builds an ExamReport holding only the step count and device id, then posts it. An empty
     * response is ignored, and errors go to ApiObserver's default handling.
     */
    fun getActivitySave(todaySport: String, devicesid: String) {
        val examReport = ExamReport(
        )

        // 步数
        examReport.steps = todaySport
        // 设备id
        examReport.deviceId = devicesid

        liveApi().getActivitySave(examReport)
            .compose(goMain())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(t: String) {

                }
            })
    }

    /**
     * Strips the dots and compares the results as whole numbers. For example, server "2.1.0"
     * becomes 210 and app "2.0.5" becomes 205, and 210 > 205 returns true.
     */
    private fun checkNewBigger(activity: MainActivity, version: String): Boolean {
        val nowVersion = version.replace(".", "").trim().toSafeInt()
        val appVersion = SettingActivity.getAppVersionName(activity)
            .replace(".", "").trim().toSafeInt()
        return nowVersion > appVersion
    }

    /**
     * Does nothing unless the server version is higher. Status "1" opens UpWindowActivity with
     * true as its last argument, and "2" opens it with false and then stores the current time. Any
     * other status shows nothing.
     */
    private fun checkNewShow(activity: MainActivity, t: NewVersion) {
        if (!checkNewBigger(activity, t.version)) {
            return
        }
        if (t.status == "1") {
            UpWindowActivity.start(
                activity,
                t.message,
                t.url,
                t.version,
                t.urlType,
                true
            )
        } else if (t.status == "2") {
            try {
                SpUtils.get("KEY_UP_TIME")?.toLong()
            } catch (e: Throwable) {
            }
            UpWindowActivity.start(
                activity,
                t.message,
                t.url,
                t.version,
                t.urlType,
                false
            )
            // The time is saved as a millisecond string under KEY_UP_TIME.
            SpUtils.set("KEY_UP_TIME", System.currentTimeMillis().toString())
        }
    }

    private fun checkNew() {
        accountApi().checkNewVersion()
            .compose(goMain())
            .subscribe(object :
                ApiObserver<NewVersion>() {
                // Errors are swallowed, so a failed version check leaves the screen unchanged with
                // no message.
                override fun onError(t: Throwable) {
                }

                override fun onNext(t: NewVersion) {
                    checkNewShow(this@MainActivity, t)
                }

            })
    }

    override fun initData() {
        App().initTbs(this)
    }

    override fun getContentView(): Int {
        return R.layout.activity_main
    }

    override fun isNeedEventBus(): Boolean {
        return true
    }

    /**
     * Requests ACTIVITY_RECOGNITION with code 112 only when it is not granted and Android reports
     * that no rationale should be shown.
     */
    private fun getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACTIVITY_RECOGNITION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACTIVITY_RECOGNITION
                )
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                    112
                )
            }
        }
    }

    private val appCallback = @Suppress("DEPRECATION")
    object : OnAppBackground {
        override fun background() {
        }

        override fun foreground() {
        }
    }

    private fun addForeground() {
        ForegroundUtils.addAppBackgroundCallback(appCallback)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val actionId = intent?.getStringExtra("action")
        when (actionId) {
            null -> {
            }
            "upAvatar" -> {
            }
        }
    }

    /**
     * Example: exitTime is 0 and the first press comes at 10000 ms. The gap is 10000 > 2000, so
     * the toast shows and exitTime becomes 10000. A press at 11500 ms gives a gap of 1500, so the
     * app exits.
     */
    override fun onBackPressed() {
        when {
            (System.currentTimeMillis() - exitTime) > 2000 -> {
                ToastUtils.showToast("再按一次退出程序")
                exitTime = System.currentTimeMillis()
            }
            else -> {
                // The background callback is removed before leaving, so ForegroundUtils no longer
                // holds this activity's callback.
                ForegroundUtils.removeAppBackgroundCallback(appCallback)
                super.onBackPressed()
                ActivityCollector.removeAllActivity()
                finish()
            }
        }
    }

    /**
     * Runs on the main thread. Checking the study button also fires the RadioGroup listener, which
     * moves the pager again, clears the badge and restyles the status bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChanged(messageEvent: MessageEvent) {
        when (messageEvent.message) {
            MessageEvent.UPDATE_INDEX_STUDY -> {
                mContentContainer.setCurrentItem(1, false)
                mMainIdentify.check(R.id.study)
            }
            else -> {
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log("onRequestPermissionsResult ")
        when (requestCode) {
            100 -> {
                // all() returns true for an empty array, so an interrupted request with no results
                // takes the granted branch.
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    // 获取权限成功执行操作
                    log("onRequestPermissionsResult 已获得全部权限")
                } else {
                    //如果false说明权限请求被拒绝了
                    log("权限请求被拒绝了,不能继续依赖该权限的相关操作了，展示setting ")
                    // After a denial, the user is sent toward the settings dialog instead of being
                    // asked again in place.
                    GxpPermissionUtils.showPermissionSettingDialog(this)
                }
            }
            112 -> {
                permissions.forEachIndexed { index, string ->
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {

                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Code 101 marks a return from the system permission settings.
            101 -> {
                //当从设置权限页面返回后，重新请求权限
                log("从设置权限页面返回后，重新请求权限")
                // Runs the check again for the same three permissions. The callback is empty, so
                // nothing extra happens once they are granted.
                GxpPermissionUtils.checkPermission(this, permissionsList) {
                }
            }
        }
    }
}
