/*
 * Splash screen that waits 2 seconds and then routes to the first-run window, the login screen or
 * MainActivity. Once the KEY_PRIVATE_SHOW flag is set, it first runs an emulator check and sets up
 * the link SDK. A link callback carrying an id can open a screen itself and set index, so next()
 * will not route again.
 */
package com.syvavo.bjbus

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import cn.jiguang.jmlinksdk.api.JMLinkAPI
import com.syvavo.bjbus.ui.account.AccountPresenter
import com.syvavo.bjbus.ui.account.activity.FirstWindowActivity
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.bjbus.util.isSimulator
import com.syvavo.core.component.BaseActivity
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.ToastUtils

class SplashActivity : BaseActivity<BaseViewModel>() {

    private var initialized = false
    private val account = AccountPresenter()
    /**
     * Becomes 1 once a link callback has already opened the login or video screen, so next() skips
     * its own routing.
     */
    var index = 0
    /**
     * Becomes 1 when the emulator check has finished this activity. next() then does nothing.
     */
    var isSimulator = 0
    private var skipRoute = false

    override fun initView(savedInstanceState: Bundle?) {
        // The link SDK is set up only when KEY_PRIVATE_SHOW holds a non-empty value.
        if (SpUtils.get("KEY_PRIVATE_SHOW")?.isNotEmpty() == true) {

            if (isSimulator(this)) {
                finish()
                ToastUtils.showToast("环境异常，程序已禁止运行")
                isSimulator = 1
                return
            }

            JMLinkAPI.getInstance().init(this)
            JMLinkAPI.getInstance().register {
            }

            // Passes the launch intent's data URI to the SDK, which delivers matching parameters
            // to the registered callback.
            JMLinkAPI.getInstance().routerV2(intent.data)

                JMLinkAPI.getInstance().register { replay ->
                    val id = replay.paramMap["id"]
                    id?.let {
                        // A link id opens login for a signed-out user, and otherwise the video
                        // screen for that id. Either way, index is marked as handled.
                        if (!AccountPresenter().isUserLogin()) {
                            NewLoginActivity.start(this)
                            index = 1
                        } else {
                            ActionQueue.instance().toStudyNewVideoActivity(this,id)
                            index = 1
                        }
                    }

                    Log.i(
                        "魔链操作——————————",
                        "initView: replay = ${replay.paramMap} ${replay.uri} ${replay.source} ${replay.type}"
                    )
                }

            JMLinkAPI.getInstance().enabledClip(false)
        }

        // When the launcher fires MAIN on a task that already exists, this splash sits on top of
        // that task. It closes after 2 seconds and skips routing.
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action == Intent.ACTION_MAIN
        ) {
            skipRoute = true
            Handler().postDelayed({
                finish()
            }, 2000)
        }

    }

    override fun initData() {
        next()
    }

    private fun next() {
        // The flags are read when the delay ends, 2 seconds after initData, so anything initView
        // or a link callback has set by then is taken into account.
        Handler().postDelayed({
            if (isSimulator == 0 && !skipRoute) {
                // An empty flag means first run. FirstWindowActivity opens and this activity is
                // not finished here.
                if (SpUtils.get("KEY_PRIVATE_SHOW").isNullOrEmpty()) {
                    FirstWindowActivity.start(this)
                } else {
                    if (index == 0) {
                        if (!AccountPresenter().isUserLogin()) {
                            NewLoginActivity.start(this)
                        } else {
                            MainActivity.start(this)
                        }
                    }
                    overridePendingTransition(
                        0,
                        0
                    )
                    finish()
                }
            }
        }, 2000)
    }

    override fun getContentView(): Int {
        return R.layout.activity_splash
    }

}
