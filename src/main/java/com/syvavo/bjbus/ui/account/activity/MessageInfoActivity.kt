/*
 * Shows one message screen, opened through start with the message id in the "id" extra. initView
 * reads that extra back into msgId and fills the content view with fixed text. initData does
 * nothing.
 */
package com.syvavo.bjbus.ui.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.login.activity.LoginModel
import com.syvavo.core.component.BaseActivity2
import kotlinx.android.synthetic.main.activity_message_info.*

class MessageInfoActivity : BaseActivity2() {
    private var msgId = ""

    override fun getContentView(): Int = R.layout.activity_message_info

    companion object {
        fun start(context: Context?, id: String) {
            // With a null context the call returns quietly and no activity is launched.
            context ?: return
            val intent = Intent(context, MessageInfoActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    val model: LoginModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        // Both a missing intent and a missing extra leave msgId as an empty string.
        msgId = intent?.getStringExtra("id") ?: ""

        content.text = "欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！\n" +
                "欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！\n" +
                "欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！\n" +
                "欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！\n" +
                "欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！欢迎来到公交云课堂！\n"
    }

    override fun initData() {}

}
