/*
 * Each flow signs in with the phone 13800000004 and walks SafeCenterActivity,
 * ChangePasswordActivity and SetWordActivity, building each activity by hand from the intent the
 * one before it started. The server row of user 20004 is fetched again on every read, so
 * assertions see its current password. After each test the starting password is written back, so
 * later tests can still sign in with it. A successful change ends at the login screen with the
 * stored token emptied.
 */
package com.syvavo.bjbus.ui.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.account.activity.ChangePasswordActivity
import com.syvavo.bjbus.ui.account.activity.SafeCenterActivity
import com.syvavo.bjbus.ui.account.activity.SetWordActivity
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.core.utils.SpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.str

/** Changing the password by SMS code or by the old password, and the rules it rests on. */
class PasswordTest : MineTest() {
    /**
     * Used both to sign in and to find the SMS row the server recorded for this user.
     */
    private val phone = "13800000004"
    private val user get() = server.db.user("20004")!!

    /**
     * Runs even when a test fails, putting back the password that signIn here relies on.
     */
    @After
    fun restore() = user.addProperty("password", "Wq@123456")

    /**
     * Set by changePassword so a test can later check that the safety screen was finished.
     */
    private lateinit var safe: SafeCenterActivity

    private fun changePassword(): ChangePasswordActivity {
        signIn(phone, "Wq@123456")
        safe = Robolectric.buildActivity(SafeCenterActivity::class.java).setup().get()
        // The bound phone is shown with its middle four digits masked: 13800000004 becomes
        // 138****0004.
        assertEquals("138****0004", safe.findViewById<TextView>(R.id.tv_phone).text.toString())
        safe.findViewById<View>(R.id.relPwd).performClick()
        return Robolectric.buildActivity(ChangePasswordActivity::class.java, shadowOf(safe).nextStartedActivity).setup().get()
    }

    /** Asks for a code for the bound phone, types it (or another code) and taps next. */
    private fun verifyBySms(screen: ChangePasswordActivity, code: (String) -> String) {
        Phone.idleUntil { true }
        screen.findViewById<TextView>(R.id.tv_verify).performClick()
        // A non-empty key on the screen is taken as the code request having been answered, so the
        // SMS row exists by the next line.
        Phone.idleUntil { screen.key.isNotEmpty() }
        // Takes the newest code sent to this phone for this purpose, so an older code from an
        // earlier request is never typed.
        val sent = server.db.rows("sms").last { it.str("phone") == phone && it.str("type") == "modifyPassword" }.str("code")
        screen.findViewById<EditText>(R.id.ed_password).setText(code(sent))
        screen.findViewById<TextView>(R.id.tv_next).performClick()
    }

    private fun setWord(screen: ChangePasswordActivity): SetWordActivity {
        // Peeking waits for the start without consuming it; the next line then takes the intent.
        Phone.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(SetWordActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
    }

    private fun submit(screen: SetWordActivity, word: String, again: String = word) {
        Phone.idleUntil { true }
        screen.findViewById<EditText>(R.id.ed_word).setText(word)
        screen.findViewById<EditText>(R.id.ed_reword).setText(again)
        screen.findViewById<TextView>(R.id.tv_ok).performClick()
    }

    private fun assertBackToLogin(screen: SetWordActivity) {
        Phone.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(NewLoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The stored token is emptied, so the user must sign in again.
        assertEquals("", SpUtils.get(SpUtils.KEY_TOKEN))
    }

    @Test
    fun passwordIsChangedWithAnSmsCodeAndTheUserSignsInAgain() {
        val screen = changePassword()
        verifyBySms(screen) { it }
        val word = setWord(screen)
        submit(word, "Bus#2024ok")
        assertBackToLogin(word)
        assertEquals("Bus#2024ok", user.str("password"))
        // Back from the login screen reaches none of the signed-in screens.
        assertEquals(listOf(true, true), listOf(safe, word).map { it.isFinishing })
    }

    @Test
    fun aWrongSmsCodeGoesNoFurther() {
        val screen = changePassword()
        // Always types a code other than the one sent: if the sent code is 483920 it types 000000,
        // and if the sent code is 000000 it types 111111.
        verifyBySms(screen) { sent -> if (sent == "000000") "111111" else "000000" }
        Phone.idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // The wrong code starts no further screen.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun passwordIsChangedWithTheOldOneWhichMustBeRight() {
        val screen = changePassword()
        screen.findViewById<TextView>(R.id.tv_other).performClick()
        // The dialog's change option switches the screen to checking the old password, which the
        // title then shows.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_change).performClick()
        assertEquals("旧密码验证修改密码", screen.findViewById<TextView>(R.id.tv_name).text.toString())

        screen.findViewById<EditText>(R.id.ed_password).setText("Wq@654321")
        screen.findViewById<TextView>(R.id.tv_next).performClick()
        Phone.idleUntil { ShadowToast.getTextOfLatestToast() == "旧密码错误" }
        assertNull(shadowOf(screen).nextStartedActivity)
        // Waits out the double-tap guard so that the next tap of tv_next is not ignored.
        later()

        screen.findViewById<EditText>(R.id.ed_password).setText("Wq@123456")
        screen.findViewById<TextView>(R.id.tv_next).performClick()
        val word = setWord(screen)
        submit(word, "Bus#2024ok")
        assertBackToLogin(word)
        assertEquals("Bus#2024ok", user.str("password"))
    }

    @Test
    fun aNewPasswordMustFollowTheRuleAndBeTypedTheSameTwice() {
        signIn(phone, "Wq@123456")
        val word = Robolectric.buildActivity(SetWordActivity::class.java,
            Intent().putExtra("OldWord", "Wq@123456").putExtra("type", "2")).setup().get()
        // Each breaks the rule differently: no digit or symbol, a digit first, 4 characters, and
        // 18 characters; the word itself is the assertion message, so a failure names it.
        for (weak in listOf("Abcdefgh", "12345678#", "Ab#1", "Bus#2024okBus#2024")) {
            submit(word, weak)
            assertEquals(weak, "请输入密码以字母开头包含数字和特殊符号的8~16位密码", ShadowToast.getTextOfLatestToast())
        }
        submit(word, "Bus#2024ok", "Bus#2024no")
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        // Bus#2024 has 8 characters, the lower bound; getting the mismatch toast instead of the
        // rule toast shows that 8 passes the rule.
        submit(word, "Bus#2024", "Bus#2025")
        assertEquals("8 characters follow the rule", "两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        Phone.idleUntil { true }
        // None of the attempts reached the server, so the password is unchanged.
        assertEquals("Wq@123456", user.str("password"))
        assertNull(shadowOf(word).nextStartedActivity)
    }
}
