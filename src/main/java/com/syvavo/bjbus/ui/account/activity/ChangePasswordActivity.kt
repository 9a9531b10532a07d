/*
 * First step of a password change, where the user proves identity either with an SMS code sent to
 * the stored phone (type 1) or with the old password (type 2). A tv_next click hands the input to
 * a LoginModel check, and the observers in initData respond to a successful result by opening
 * SetWordActivity with mode-specific arguments and closing this screen. The tv_other dialog
 * switches modes and rebuilds the labels and input type. TimeCount keeps the code button disabled
 * for a minute after each code arrives.
 */
package com.syvavo.bjbus.ui.account.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels

import com.plv.thirdpart.blankj.utilcode.util.ToastUtils
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.login.activity.LoginModel
import com.syvavo.bjbus.util.MessageDialog
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.HideDataUtil
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ResourcesUtils
import com.syvavo.core.utils.SpUtils

import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity2() {
    companion object {
        fun start(context: Context?) {
            context ?: return
            val intent = Intent(context, ChangePasswordActivity::class.java)
            context.startActivity(intent)
        }
    }

    val model: LoginModel by viewModels()
    // A new timer is created only after a code arrives, and tv_verify stays unclickable while it
    // runs, so at most one countdown is active.
    private var timecount: TimeCount? = null
    // Returned with the SMS code request. Checking a code needs it, and it is passed on to
    // SetWordActivity.
    var key = ""
    var type = 1       //type为1代表是使用验证码修改密码   type为2代表是使用旧密码修改密码
    // True while the field shows plain text; setEdInputType reads it and flips it.
    var isLook = false

    // Ticks every 1000 ms for time ms. The seconds value is truncated, so 45500 ms left shows
    // "45s". onFinish makes the view clickable again but keeps the black colour set on each tick.
    class TimeCount(var text: TextView, var time: Long) : CountDownTimer(time, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            text.setTextColor(ResourcesUtils.getColor(R.color.black))
            text.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            text.text = "重新获取"
            text.isClickable = true
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_change_password
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // The screen opens in SMS mode, so the field starts with a numeric keyboard.
        ed_password.inputType = InputType.TYPE_CLASS_NUMBER
        val phone = SpUtils.get("KEY_PHONE")
        // The masked number is built from the stored phone, or from an empty string when none is
        // stored.
        tv_phone.text = HideDataUtil.hidePhoneNo(phone ?: "")
        iv_eye.setOnClickListener {
            setEdInputType()
            // Puts the cursor back at the end of the text after the input type changes.
            ed_password.setSelection(ed_password.length())
        }
        tv_next.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                if (type == 1) {
                    if (TextUtils.isEmpty(ed_password.text)) {
                        ToastUtils.showLong("请填写验证码")
                        return
                    }
                    // If no code has been requested yet, key is empty and the click does nothing,
                    // with no message.
                    if (!TextUtils.isEmpty(key)) {
                        model.checkSMSCode(
                            ed_password.text.toString(),
                            key,
                            SpUtils.get("KEY_PHONE") ?: ""
                        )
                    }
                } else if (type == 2) {
                    if (TextUtils.isEmpty(ed_password.text)) {
                        ToastUtils.showLong("请填写旧密码")
                        return
                    }
                    model.checkOldPassword(ed_password.text.toString())
                }
            }
        })

        tv_verify.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // The phone is read again on each click; with none stored, no code is requested.
                val phone = SpUtils.get("KEY_PHONE") ?: ""
                if (!TextUtils.isEmpty(phone)) {
                    model.getSMSCode(phone, "modifyPassword")
                }
            }
        })
        tv_other.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // The dialog title names the other mode: "旧密码验证" while in SMS mode, "手机号验证"
                // otherwise. The chosen index becomes the new type, and an index other than 1 or 2
                // still changes type and clears the field but leaves the layout as it was.
                MessageDialog.showVerifyPhoneDialog(type.run {
                    if (type == 1) {
                        "旧密码验证"
                    } else {
                        "手机号验证"
                    }
                }, this@ChangePasswordActivity, object : MessageDialog.MessageDialogClick {
                    override fun onSureClickListener(index: Int) {
                        type = index
                        if (index == 1) {
                            tv_name.text = "手机号验证修改密码"
                            tv_context.text = "绑定的手机号"
                            tv_phone.visibility = View.VISIBLE
                            tv_phone.text =
                                HideDataUtil.hidePhoneNo(SpUtils.get("KEY_PHONE") ?: "")
                            ed_password.hint = "请输入验证码"
                            tv_verify.visibility = View.VISIBLE
                            ed_password.inputType = InputType.TYPE_CLASS_NUMBER
                            iv_eye.visibility = View.GONE
                            isLook = false
                        } else if (index == 2) {
                            // Setting isLook to true first makes setEdInputType land on the hidden
                            // state: password variation with icon_hidden.
                            isLook = true
                            setEdInputType()
                            tv_name.text = "旧密码验证修改密码"
                            tv_context.text = "请输入您的账号密码"
                            tv_phone.visibility = View.GONE
                            ed_password.hint = "请输入旧密码"
                            tv_verify.visibility = View.GONE
                            iv_eye.visibility = View.VISIBLE
                        }
                        // Cleared on every choice so text typed for one mode is not sent as input
                        // for the other.
                        ed_password.setText("")
                    }
                })
            }
        })
    }

    fun setEdInputType() {

        // Each call flips the state. When text is visible it becomes masked with icon_hidden;
        // otherwise it becomes plain text with icon_show.
        if (isLook) {
            isLook = false
            iv_eye.setImageDrawable(resources.getDrawable(R.drawable.icon_hidden))
            ed_password.inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            isLook = true
            iv_eye.setImageDrawable(resources.getDrawable(R.drawable.icon_show))
            ed_password.inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_NORMAL
        }
    }

    override fun initData() {
        // Each emitted key is stored and starts a 60000 ms countdown on tv_verify, which stays
        // unclickable until the countdown ends.
        model.smsDate.observe(this) {
            key = it
            timecount = TimeCount(tv_verify, 60000)
            tv_verify.isClickable = false
            timecount?.start()
        }

        // Reads ed_password when the result arrives, so the field must still hold the code that
        // was checked. It passes an empty old password, the phone, mode "1", the code and the key.
        model.checkCode.observe(this) {
            SetWordActivity.start(
                this,
                "",
                SpUtils.get("KEY_PHONE") ?: "",
                "1",
                ed_password.text.toString(),
                key
            )
            finish()
        }

        // Passes the entered old password with mode "2" and empty phone, code and key.
        model.checkOldWord.observe(this) {
            SetWordActivity.start(
                this,
                ed_password.text.toString(),
                "",
                "2",
                "",
                ""
            )
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks from writing to tv_verify after the activity is gone.
        timecount?.cancel()
    }
}
