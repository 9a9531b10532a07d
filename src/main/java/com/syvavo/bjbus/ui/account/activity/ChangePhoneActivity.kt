/*
 * Runs a two-step phone number change on one screen. In step 1 the user enters the current number
 * and password, and mode checks them. When the checkpassword LiveData fires, the same views are
 * relabelled for a new number and an SMS code. A successful code request stores the returned key
 * and starts a 60-second TimeCount on the code button. The confirm button then sends the new
 * number, key and code to updatePhone. The type field decides which step tv_next runs, and only
 * the checkpassword observer sets it to 2.
 */
package com.syvavo.bjbus.ui.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.login.activity.LoginModel
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.ResourcesUtils
import com.syvavo.core.utils.ToastUtils

class ChangePhoneActivity : BaseActivity2() {
    val mode: LoginModel by viewModels()
    var isLook = false //是否点击了眼睛
    var regex =
        "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$" //8 到 16 个字符，须同时包含字母和数字
    var type = 1//1是校验密码界面，2是校验验证码的界面
    /**
     * Key delivered with a successful SMS request; it stays empty until then, and the step-2
     * submit sends nothing while it is empty.
     */
    var key = ""
    /**
     * Countdown on the code button; a new one is created for each successful SMS request and
     * cancelled in onDestroy.
     */
    private var timecount: TimeCount? = null

    override fun getContentView(): Int {
        return R.layout.activity_change_phone
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        //退出登录
        mode.toLogin.observe(this) {
            NewLoginActivity.start(this)
        }
        //校验手机号密码
        mode.checkpassword.observe(this) {
            // Switching to step 2 first makes the next tap on tv_next validate a new number and
            // code instead of rechecking the password.
            type = 2
            findViewById<TextView>(R.id.tv_verify).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_eye).visibility = View.GONE
            findViewById<TextView>(R.id.tv_iphone).text = "请输入想要绑定的手机号"
            findViewById<TextView>(R.id.tv_next).text = "确 定"
            findViewById<EditText>(R.id.ed_password).hint = "请输入验证码"
            findViewById<EditText>(R.id.ed_phone).hint = "请输入新的手机号"
            // Both fields are cleared because step 1 used them for the old number and the
            // password.
            findViewById<EditText>(R.id.ed_phone).setText("")
            findViewById<EditText>(R.id.ed_password).setText("")
        }
        //获取验证码成功
        mode.smsDate.observe(this) {

            key = it
            // 60000 ms at a 1000 ms interval gives about sixty ticks, and the button stays
            // unclickable until onFinish.
            this.let {  timecount = TimeCount(findViewById<TextView>(R.id.tv_verify)!!, 60000)
            }
            findViewById<TextView>(R.id.tv_verify).isClickable = false
            timecount?.start()
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            when (type) {
                1 -> {
                    verifyPhone()
                }
                2 -> {//第二步
                    if (!isMobileNumber(findViewById<EditText>(R.id.ed_phone).text.toString())) {
                        ToastUtils.showToast("请输入正确的手机号")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_password).text)) {
                        ToastUtils.showToast("请填写验证码")
                        return@setOnClickListener
                    }
                    // If no code has been requested yet, key is empty and the tap does nothing.
                    if (!TextUtils.isEmpty(key)) {
                        mode.updatePhone(
                            findViewById<EditText>(R.id.ed_phone).text.toString(),
                            key,
                            findViewById<EditText>(R.id.ed_password).text.toString()
                        )
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.iv_eye).setOnClickListener {
            // isLook true means the password is currently shown in plain text, so a tap masks it
            // again, and the reverse.
            if (isLook) {
                isLook = false
                findViewById<ImageView>(R.id.iv_eye).setImageDrawable(resources.getDrawable(R.drawable.icon_hidden))
                findViewById<EditText>(R.id.ed_password).setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            } else {
                isLook = true
                findViewById<ImageView>(R.id.iv_eye).setImageDrawable(resources.getDrawable(R.drawable.icon_show))
                findViewById<EditText>(R.id.ed_password).setInputType(InputType.TYPE_CLASS_TEXT)
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            findViewById<EditText>(R.id.ed_password).setSelection(findViewById<EditText>(R.id.ed_password).length())
        }
        findViewById<TextView>(R.id.tv_verify).setOnClickListener {
            if (isMobileNumber(findViewById<EditText>(R.id.ed_phone).text.toString())) {
                // On success the model's smsDate emits the key that the step-2 submit needs.
                mode.getSMSCode(findViewById<EditText>(R.id.ed_phone).text.toString(), "changePhone")
            } else {
                ToastUtils.showToast("请输入正确的手机号")
            }
        }
    }

    /**
     * Step 1 checks only the phone format here; the result arrives through the checkpassword
     * observer, not as a return value.
     */
    fun verifyPhone() {
        if (!isMobileNumber(findViewById<EditText>(R.id.ed_phone).text.toString())) {
            ToastUtils.showToast("请输入正确的手机号")
            return
        }
        mode.checkPassword(
            findViewById<EditText>(R.id.ed_phone).text.toString(),
            findViewById<EditText>(R.id.ed_password).text.toString()
        )
    }

    /*验证码按钮倒计时，每秒刷新剩余秒数，结束后恢复可点击*/
    class TimeCount(var text: TextView, var time: Long) :
        CountDownTimer(time, 1000) {

        override fun onFinish() {
            text?.text = "重新获取"
            //设置可以点击
            text?.isClickable = true

        }

        override fun onTick(p0: Long) {
            text?.setTextColor(ResourcesUtils.getColor(R.color.black))
            // Integer division truncates, so 4,999 ms left shows "4s".
            text?.text = "${p0 / 1000}s"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to the button after the activity is
        // destroyed.
        timecount?.cancel()
    }

    // 验证手机号输入是否正确
    private fun isMobileNumber(mobiles: String?): Boolean {
        // The whole string must match: 11 digits starting with 1, so "13812345678" passes while
        // "1381234567" (10 digits) or "+8613812345678" fail.
        return !TextUtils.isEmpty(mobiles) && "[1]\\d{10}".toRegex().matches(mobiles!!)
    }

    companion object {
        fun start(context: Context?) {
            // A null context is ignored and nothing is started.
            if (context == null) {
                return
            }
            context.startActivity(Intent(context, ChangePhoneActivity::class.java))
        }
    }
}
