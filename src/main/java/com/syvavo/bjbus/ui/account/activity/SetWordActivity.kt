/*
 * Lets the user set a new password, either through phone verification or by replacing an old
 * password, depending on the type passed in. start puts the phone, old password, code, key and
 * type into the Intent, and initView copies them into fields. The OK button checks the entry
 * against regex and then against the repeat field, and only then calls one of two LoginModel
 * methods. When the model's toLogin fires, the login screen opens.
 */
package com.syvavo.bjbus.ui.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import androidx.activity.viewModels
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.login.activity.LoginModel
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.bjbus.util.JStringUtils
import com.syvavo.core.component.BaseActivity2
import kotlinx.android.synthetic.main.activity_set_word.*

class SetWordActivity : BaseActivity2() {

    override fun getContentView(): Int {
        return R.layout.activity_set_word
    }

    var mode:Lazy<LoginModel> = viewModels()

    // Shared view model for both password calls; initData observes its toLogin event.
    val model: LoginModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, so a launch without a type still validates the
        // input but then calls nothing.
        oldword = intent?.getStringExtra("OldWord") ?: ""
        phone = intent?.getStringExtra("phone") ?: ""
        type = intent?.getStringExtra("type") ?: ""
        code = intent?.getStringExtra("code") ?: ""
        key = intent?.getStringExtra("key") ?: ""
    }

    // Whether the first field shows its text; each click on the eye flips it and swaps the icon
    // and input type together.
    var isLook = false
    var reisLook = false

    var oldword = ""
    var phone = ""

    var type = ""
    var code = ""
    var key = ""
    // Starts with letters; the rest must mix letters/digits with special characters
    var regex =
        "^(?=[a-zA-Z])(?![a-zA-Z0-9]+$)(?![^A-Za-z0-9]+$)[\\w\\W]{8,16}\$"

    override fun initData() {
        JStringUtils.setEditTextInhibitInputSpace(ed_word)
        JStringUtils.setEditTextInhibitInputSpace(ed_reword)
        iv_eye.setOnClickListener {
            if (isLook) {
                isLook = false
                iv_eye.setImageDrawable(resources.getDrawable(R.drawable.icon_hidden))
                ed_word.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            } else {
                isLook = true
                iv_eye.setImageDrawable(resources.getDrawable(R.drawable.icon_show))
                ed_word.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL)
            }
        }
        iv_reeye.setOnClickListener {
            if (reisLook) {
                reisLook = false
                iv_reeye.setImageDrawable(resources.getDrawable(R.drawable.icon_hidden))
                ed_reword.inputType =
                    (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            } else {
                reisLook = true
                iv_reeye.setImageDrawable(resources.getDrawable(R.drawable.icon_show))
                ed_reword.inputType =
                    (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL)
            }
        }
        // The pattern does not require a digit: "Abcdefg!" matches because it has 8 characters,
        // starts with a letter and contains a symbol.
        tv_ok.setOnClickListener {
            // Example: "Abc12345!" passes (9 characters starting with "A", mixing letters, digits
            // and a symbol). "Abcdefgh" fails because everything after the leading letters is
            // alphanumeric.
            if(!regex.toRegex().matches(ed_word.text)){
                ToastUtils.showShort("请输入密码以字母开头包含数字和特殊符号的8~16位密码")
                return@setOnClickListener
            }

            // This check runs only after the pattern passes, so a mismatch is reported only once
            // the first field is valid.
            if (ed_word.text.toString() != ed_reword.text.toString()) {
                ToastUtils.showShort("两次输入的密码不一致")
                return@setOnClickListener
            }
            // Type "1" sends the phone, verification code and key; type "2" sends the old
            // password; any other type does nothing.
            if (type == "1") {
                model.changePassword(phone, ed_word.text.toString(), ed_reword.text.toString(),code,key)
            } else if (type == "2") {
                model.updatePassword(oldword, ed_word.text.toString(), ed_reword.text.toString())
            }
        }



        // Each toLogin emission opens the login screen; this activity does not finish itself here.
        model.toLogin.observe(this) {
            NewLoginActivity.start(this)
        }


    }

    companion object {
        /**
         * The extra keys here must match those read in initView; a null context makes the call a
         * no-op.
         */
        fun start(context: Context?, oldWord: String, phone: String, type: String,code:String,key:String) {
            if (context == null) return
            val intent = Intent(context, SetWordActivity::class.java)
            intent.putExtra("OldWord", oldWord)
            intent.putExtra("phone", phone)
            intent.putExtra("code", code)
            intent.putExtra("key", key)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
