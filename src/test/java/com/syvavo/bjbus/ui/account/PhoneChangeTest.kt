/*
 * Changes the bound phone in two steps on one ChangePhoneActivity. The current phone and password
 * come first, which sets the screen's type to 2 and its prompt to asking for the new number. Then
 * an SMS code sent to the new number is typed into the same fields. Success empties the stored
 * token and starts the login screen, which is built to check that it offers the new number. The
 * server row of user 20004 is fetched again on each read, and after the test the old phone is put
 * back.
 */
package com.syvavo.bjbus.ui.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.account.activity.ChangePhoneActivity
import com.syvavo.bjbus.ui.account.activity.SafeCenterActivity
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.core.utils.SpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.str

class PhoneChangeTest : MineTest() {
    private val user get() = server.db.user("20004")!!

    /**
     * Runs even after a failure, because other tests sign in with 13800000004.
     */
    @After
    fun restore() = user.addProperty("phone", "13800000004")

    @Test
    fun theBoundPhoneIsChangedAfterThePasswordAndAnSmsCodeToTheNewPhone() {
        signIn("13800000004", "Wq@123456")
        val safe = Robolectric.buildActivity(SafeCenterActivity::class.java).setup().get()
        safe.findViewById<View>(R.id.rel_phone).performClick()
        val screen = Robolectric.buildActivity(ChangePhoneActivity::class.java, shadowOf(safe).nextStartedActivity).setup().get()
        Phone.idleUntil { true }
        // Step one reads ed_phone and ed_password as the current phone and password; step two
        // reuses them for the new number and the code.
        screen.findViewById<EditText>(R.id.ed_phone).setText("13800000004")
        screen.findViewById<EditText>(R.id.ed_password).setText("Wq@123456")
        screen.findViewById<TextView>(R.id.tv_next).performClick()
        // The type changes only after the server accepts the phone and password.
        Phone.idleUntil { screen.type == 2 }
        assertEquals("请输入想要绑定的手机号", screen.findViewById<TextView>(R.id.tv_iphone).text.toString())

        screen.findViewById<EditText>(R.id.ed_phone).setText("13900000009")
        screen.findViewById<TextView>(R.id.tv_verify).performClick()
        Phone.idleUntil { screen.key.isNotEmpty() }
        // The newest changePhone code sent to the new number, so a stale code is never used.
        val code = server.db.rows("sms").last { it.str("phone") == "13900000009" && it.str("type") == "changePhone" }.str("code")
        screen.findViewById<EditText>(R.id.ed_password).setText(code)
        screen.findViewById<TextView>(R.id.tv_next).performClick()
        // Peeking waits for the start without consuming it; the next line takes the intent.
        Phone.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(NewLoginActivity::class.java.name, next.component!!.className)
        val login = Robolectric.buildActivity(NewLoginActivity::class.java, next).setup().get()
        assertEquals("13900000009", user.str("phone"))
        assertEquals("", SpUtils.get(SpUtils.KEY_TOKEN))
        // The login screen offers the new phone, and its organisation.
        Phone.idleUntil { login.findViewById<TextView>(R.id.tvTendPwd).text.isNotEmpty() }
        // The number field is read only after tvTendPwd has text, so the login screen has finished
        // filling itself in.
        assertEquals("13900000009", login.findViewById<EditText>(R.id.staff_num).text.toString())
    }
}
