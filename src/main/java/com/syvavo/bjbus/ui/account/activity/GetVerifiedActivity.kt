/*
 * Runs the SMS verification step of the forgot-password flow. Only type 3 is handled: it shows a
 * phone field, and with any other type the buttons send no requests. Requesting a code checks the
 * number and calls model.getSMSCode. Each smsDate value is stored as key and saved in SpUtils, and
 * it starts a countdown that disables the request button. Next checks the inputs and calls
 * checkSMSCode with that key. A checkCode result opens SetWordActivity with the phone, the code
 * and the key, then closes this screen.
 */
package com.syvavo.bjbus.ui.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.login.activity.LoginModel
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ResourcesUtils
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.ToastUtils

class GetVerifiedActivity : BaseActivity2() {
    val model by viewModels<LoginModel>()
    override fun initView(savedInstanceState: Bundle?) {
        // The type has to be read here, because every click handler and observer branches on it.
        type = intent.getIntExtra("type", 0)
        if (type == 3) {
            findViewById<ConstraintLayout>(R.id.con_iphone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_mobile).visibility = View.INVISIBLE
            findViewById<EditText>(R.id.ed_iphone).hint = "请输入手机号"
        }
        // This is one of two observers on smsDate. This one rechecks the phone field before saving
        // the key and starting the countdown, so a value that arrives while the field is empty
        // shows a toast and does neither.
        model.smsDate.observe(this) {
            if (type == 3) {
                if (findViewById<EditText>(R.id.ed_iphone).text.isNullOrEmpty()) {
                    ToastUtils.showToast("请输入手机号")
                    return@observe
                }
            }
            SpUtils.set("SMS_KEY", it)
            findViewById<TextView>(R.id.tv_iphone).text = "验证码已经发送到您的手机"
            // The countdown runs for 60000 ms in 1-second ticks. The button stays unclickable
            // until TimeCount.onFinish makes it clickable again.
            timecount = TimeCount(findViewById<TextView>(R.id.tv_getverfity), 60000)
            findViewById<TextView>(R.id.tv_getverfity).isClickable = false
            timecount?.start()
        }
        findViewById<TextView>(R.id.tv_getverfity).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (type == 3) {
                    if (findViewById<EditText>(R.id.ed_iphone).text.isNullOrEmpty()) {
                        ToastUtils.showToast("请输入手机号")
                        return
                    }
                    if (!isMobileNumber(findViewById<EditText>(R.id.ed_iphone).text.toString())) {
                        ToastUtils.showToast("请输入正确的手机号")
                        return
                    }
                    // The phone must be 11 digits starting with 1 before this request goes out.
                    model.getSMSCode(findViewById<EditText>(R.id.ed_iphone).text.toString(), "forgetPassword")
                }
            }

        })
        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                check()
            }

        })
    }

    /**
     * 下一步
     */
    private fun check() {
        if (findViewById<EditText>(R.id.ed_verfity).text.isNullOrEmpty()) {
            ToastUtils.showToast("请输入验证码")
            return
        }
        if (type == 3) {
            if (findViewById<EditText>(R.id.ed_iphone).text.isNullOrEmpty()) {
                ToastUtils.showToast("请输入手机号")
                return
            }
            if (!isMobileNumber(findViewById<EditText>(R.id.ed_iphone).text.toString())) {
                ToastUtils.showToast("请输入正确的手机号")
                return
            }
            // With no key yet, which means no code has been requested, check stops here without a
            // request or a message.
            if (!TextUtils.isEmpty(key)) {
                model.checkSMSCode(
                    findViewById<EditText>(R.id.ed_verfity).text.toString(),
                    key, findViewById<EditText>(R.id.ed_iphone).text.toString()
                )
            }
        }

    }

    var key = ""
    override fun initData() {
        // The second smsDate observer keeps the returned value in key; check() needs it before it
        // can submit.
        model.smsDate.observe(this) {
            key = it
        }
        model.checkCode.observe(this) {
            // The phone, the constant "1", the entered code and the SMS key are passed on, and
            // finish removes this step from the back stack.
            SetWordActivity.start(
                this,
                "",
                findViewById<EditText>(R.id.ed_iphone).text.toString()!!,
                "1",
                findViewById<EditText>(R.id.ed_verfity).text.toString(),
                key
            )
            finish()
        }
    }

    private var timecount: TimeCount? = null
    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so that it does not keep updating the label after the activity is
        // destroyed.
        timecount?.cancel()
    }

    /**
     * 初始化倒计时
     */
    fun setNewTime(time: Long) {
        // The existing timer is cancelled first, so two timers never write the same label at once.
        timecount?.cancel()
        timecount = TimeCount(findViewById<TextView>(R.id.tv_getverfity), time)
        timecount?.start()
    }

    private var type = 0
    override fun getContentView(): Int {
        return R.layout.activity_get_verified
    }

    companion object {
        /**
         * @param type 3 忘记密码
         */
        fun start(context: Context?, type: Int) {
            context ?: return
            val intent = Intent(context, GetVerifiedActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * 倒计时定时器
     */
    class TimeCount(
        /**
         * 根据传来的TextView来设置其样式
         */
        var text: TextView, var time: Long
    ) : CountDownTimer(time, 1 * 1000L) {


        /**
         * Called about once per second. Each tick sets the text colour to black, and onFinish does
         * not restore the colour.
         */
        override fun onTick(millisUntilFinished: Long) {
            text.setTextColor(ResourcesUtils.getColor(R.color.black))
            // The display uses integer division, so for example 45500 ms left shows "45s".
            text.text = "${(millisUntilFinished / 1000)}s"
        }

        /**
         * 倒计时完毕
         */
        override fun onFinish() {
            text.text = "重新获取"
            text.isClickable = true //重新获得点击
        }
    }

    private fun isMobileNumber(mobiles: String): Boolean {
        if (TextUtils.isEmpty(mobiles)) return false
        // The whole string has to match, so "12345678901" (11 digits, first digit 1) passes, while
        // a 10-digit number or one starting with any other digit fails.
        val regex = "[1]\\d{10}"
        return mobiles.matches(regex.toRegex())
    }

}
