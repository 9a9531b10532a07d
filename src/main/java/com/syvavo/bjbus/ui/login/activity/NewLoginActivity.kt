/*
 * Builds the sign-in screen from two login fragments stacked in one container, with one of them
 * hidden, and keeps the visible one in shown. The login button reads the visible fragment's fields
 * and the organisation id held in that fragment class's tendId, then hands them to LoginModel. A
 * user value posted by the model opens the main screen and finishes this one. Refusal events from
 * the event bus clear the password or code field. initView must run before login or the event
 * handler, because both read the fragments it sets up.
 */
package com.syvavo.bjbus.ui.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.syvavo.bjbus.MainActivity
import com.syvavo.bjbus.R
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.account.activity.GetVerifiedActivity
import com.syvavo.bjbus.ui.login.fragment.LoginByPasswordFragment
import com.syvavo.bjbus.ui.login.fragment.LoginByPhoneFragment
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The sign-in screen: a password tab and an SMS-code tab (the two login fragments, which find the
 * user's organisations), the login button for the tab shown, and the forgotten-password link.
 */
class NewLoginActivity : BaseActivity2() {
    private val model: LoginModel by viewModels()
    private lateinit var byPassword: LoginByPasswordFragment
    private lateinit var byPhone: LoginByPhoneFragment
    private lateinit var shown: Fragment

    override fun getContentView(): Int = R.layout.activity_login

    override fun initView(savedInstanceState: Bundle?) {
        // A rebuilt screen keeps the forms and the tab that the fragment manager restored.
        byPassword = supportFragmentManager.fragments.filterIsInstance<LoginByPasswordFragment>().firstOrNull() ?: LoginByPasswordFragment()
        byPhone = supportFragmentManager.fragments.filterIsInstance<LoginByPhoneFragment>().firstOrNull() ?: LoginByPhoneFragment()
        // Only a fresh start adds the fragments; after recreation the restored ones are already
        // attached to fl_login.
        if (savedInstanceState == null) {
            // commitNow applies the transaction at once, so isHidden on the next lines already
            // reflects it.
            supportFragmentManager.beginTransaction().add(R.id.fl_login, byPassword)
                .add(R.id.fl_login, byPhone).hide(byPhone).commitNow()
        }
        // The phone tab counts as shown only when it is not hidden; on a fresh start it was just
        // hidden, so the password tab is the one shown.
        shown = if (byPhone.isHidden) byPassword else byPhone
        findViewById<TextView>(R.id.tv_by_password).setOnClickListener { show(byPassword) }
        findViewById<TextView>(R.id.tv_by_phone).setOnClickListener { show(byPhone) }
        findViewById<TextView>(R.id.tv_forget).setOnClickListener { GetVerifiedActivity.start(this, 3) }
        findViewById<TextView>(R.id.btn_login).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                login()
            }
        })
    }

    override fun initData() {
        // Any posted user, whichever tab signed in, leads to the main screen, and finishing here
        // keeps back from returning to this screen.
        model.user.observe(this) {
            MainActivity.start(this)
            finish()
        }
    }

    private fun show(fragment: Fragment) {
        // Hiding the current fragment in the same transaction that shows the new one keeps exactly
        // one tab visible; choosing the tab already shown hides and reshows it, so it stays
        // visible.
        supportFragmentManager.beginTransaction().hide(shown).show(fragment).commitNow()
        shown = fragment
    }

    /**
     * Surrounding blanks are trimmed, so a field of only spaces counts as empty; requireView
     * throws if the fragment has no view yet.
     */
    private fun text(fragment: Fragment, id: Int) =
        fragment.requireView().findViewById<EditText>(id).text.toString().trim()

    private fun login() {
        // Identity with the fragment field decides which tab's form is read.
        if (shown == byPassword) {
            val phone = text(byPassword, R.id.staff_num)
            val password = text(byPassword, R.id.password)
            // The checks stop at the first failure, in the order phone, password, organisation,
            // and the request goes out only when all three pass.
            when {
                phone.isEmpty() -> ToastUtils.showToast("请输入手机号")
                password.isEmpty() -> ToastUtils.showToast("请输入密码")
                LoginByPasswordFragment.tendId.isEmpty() -> ToastUtils.showToast("请选择机构")
                else -> model.login(phone, password, LoginByPasswordFragment.tendId)
            }
        } else {
            val phone = text(byPhone, R.id.edit_phone)
            val code = text(byPhone, R.id.edit_code)
            // This tab checks the organisation before the code, an order unlike the password
            // tab's.
            when {
                phone.isEmpty() -> ToastUtils.showToast("请输入手机号")
                LoginByPhoneFragment.tendId.isEmpty() -> ToastUtils.showToast("请选择机构")
                code.isEmpty() -> ToastUtils.showToast("请输入验证码")
                else -> model.loginByPhone(phone, code, LoginByPhoneFragment.tendId)
            }
        }
    }

    override fun isNeedEventBus(): Boolean = true

    /**
     * A refused password or code is cleared, so the next try starts from an empty field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChanged(event: MessageEvent) {
        when (event.message) {
            // Only the refused field of the matching tab is cleared; other messages fall through
            // and do nothing.
            MessageEvent.USER_WORD_ERROR -> byPassword.requireView().findViewById<EditText>(R.id.password).setText("")
            MessageEvent.USER_CODE_ERROR -> byPhone.requireView().findViewById<EditText>(R.id.edit_code).setText("")
        }
    }

    companion object {
        /**
         * Opens the sign-in screen; from a context that is not an activity it opens in a new task.
         */
        fun start(context: Context?) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, NewLoginActivity::class.java)
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK; an activity context opens the screen in its own task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
