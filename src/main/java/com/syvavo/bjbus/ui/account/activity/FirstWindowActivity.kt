/*
 * Shows a privacy notice that the user must accept or refuse before the app goes on. Two clickable
 * spans inside the notice open the user agreement and the privacy policy in WebActivity, and a
 * single 3-second throttle is shared by both. Agreeing saves a flag, runs the App initialisation
 * calls, then routes to the login screen or the main screen depending on login state. Refusing
 * closes this screen and SplashActivity, and Back is ignored, so one of the two buttons must be
 * pressed.
 */
package com.syvavo.bjbus.ui.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.syvavo.bjbus.App
import com.syvavo.bjbus.MainActivity
import com.syvavo.bjbus.R
import com.syvavo.bjbus.SplashActivity
import com.syvavo.bjbus.ui.account.AccountPresenter
import com.syvavo.bjbus.ui.home.activity.WebActivity
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.ActivityCollector
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.view.ShapeTextView

class FirstWindowActivity : BaseActivity2() {
    /**
     * Shared by both spans, so opening one agreement also blocks the other for 3 seconds; it
     * starts at 0, so the first click always passes.
     */
    private var lastClickTime: Long = 0
    /**
     * Both spans are placed by searching this text, so it must contain both bracketed titles
     * exactly. Otherwise indexOf returns -1 and the span start becomes negative.
     */
    var str =
        "   公交云课堂为了更好的保护您的隐私和信息安全，根据国家相关法律规定，更新了《用户服务协议》和《隐私政策协议》，特向您说明：\n   为向您提供基本服务，我们会遵循正当、合法的收集必要原则和使用必要信息，若你同意上述协议，请点击“同意”并开始使用我们的产品和服务，我们会全力保护您的个人信息安全。"
    private val MIN_CLICK_DELAY_TIME = 3000

    var isLogin = true
    override fun initView(savedInstanceState: Bundle?) {
        val user = "《用户服务协议》"
        val ss = SpannableStringBuilder()
        ss.append(str)
        isLogin = !AccountPresenter().isUserLogin()
        val indexuser = str.indexOf(user)
        // The span runs from the title's index to index + 8, because each bracketed title is 8
        // characters including both brackets.
        ss.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.app_color) //设置文字颜色
                ds.isUnderlineText = false //去掉下划线
            }

            override fun onClick(view: View) {
                val currentClickTime = System.currentTimeMillis()
                //使两次点击间隔大于3秒时才能实现正常点击
                if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    // The timestamp is updated only when a page actually opens, so taps dropped
                    // inside the window do not extend it.
                    lastClickTime = currentClickTime
                    WebActivity.start(
                        this@FirstWindowActivity,
                        "用户服务协议",
                        "https://h5.busclass.example/userAgreement",
                        "",
                        false
                    )
                }
            }
        }, indexuser, indexuser + user.length, 0)
        val privacy = "《隐私政策协议》"
        val indexpri = str.indexOf(privacy)
        ss.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.app_color) //设置文字颜色
                ds.isUnderlineText = false //去掉下划线
            }

            override fun onClick(view: View) {
                val currentClickTime = System.currentTimeMillis()
                //使两次点击间隔大于3秒时才能实现正常点击
                if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentClickTime
                    val url = "https://h5.busclass.example/privacyAgreement"
                    WebActivity.start(this@FirstWindowActivity, "隐私政策协议", url, "", false)
                }
            }
        }, indexpri, indexpri + privacy.length, 0)
        // Without LinkMovementMethod the TextView never passes touches to the ClickableSpans, and
        // their onClick would not fire.
        findViewById<TextView>(R.id.tvMessage).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvMessage).setText(ss, TextView.BufferType.SPANNABLE)

        findViewById<ShapeTextView>(R.id.agree).setOnClickListener {
            // The flag is saved before the initialisation calls and navigation, so it is stored
            // even if a later step fails.
            SpUtils.set("KEY_PRIVATE_SHOW", "1")
            App().initJiguang(this)
            App().initLive(application)
            App().initStFace()
            next()
            finish()
        }
        // Besides closing itself, this also finishes SplashActivity through ActivityCollector,
        // which leaves the launch flow entirely.
        findViewById<ShapeTextView>(R.id.cancer).setOnClickListener {
            overridePendingTransition(0, 0)
            finish()
            ActivityCollector.finish(SplashActivity::class.java)

        }
    }

    private fun next() {

        overridePendingTransition(0, 0)
        // Login state is checked again at tap time rather than read from the earlier isLogin
        // value.
        if (!AccountPresenter().isUserLogin()) NewLoginActivity.start(this)
        else MainActivity.start(this)
        finish()
    }

    override fun getContentView(): Int {
        return R.layout.activity_first_window
    }

    override fun initData() {
    }

    companion object {
        fun start(context: Context?) {
            // A null context is ignored silently.
            context ?: return
            val intent = Intent(context, FirstWindowActivity::class.java)
            context.startActivity(intent)
        }

    }


    /**
     * The override is empty, so Back does nothing; the user has to press agree or cancel.
     */
    override fun onBackPressed() {

    }
}
