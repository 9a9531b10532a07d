/*
 * Covers the app's entry with no session. That means the splash and its first-run terms window,
 * password and SMS-code login, password reset, and a session ended by a newer sign-in. launch
 * opens the splash as the launcher would and runs two seconds of main-looper time to get past its
 * delay. sentCode reads the newest code filed for a phone from the sms table. Login is driven
 * through the fragments' form views, and Phone.idleUntil polls for toasts, labels or the started
 * activity.
 */
package com.syvavo.bjbus.ui.login

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.syvavo.bjbus.MainActivity
import com.syvavo.bjbus.R
import com.syvavo.bjbus.SplashActivity
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.ScreenTest
import com.syvavo.bjbus.ui.account.activity.FirstWindowActivity
import com.syvavo.bjbus.ui.account.activity.GetVerifiedActivity
import com.syvavo.bjbus.ui.account.activity.MeMessageActivity
import com.syvavo.bjbus.ui.account.activity.SetWordActivity
import com.syvavo.bjbus.ui.home.activity.WebActivity
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.core.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.str
import java.time.Duration

class LoginTest : ScreenTest() {
    /**
     * Turns off the base class's sign-in, so every test here begins signed out.
     */
    override val signedIn = false

    private fun launch(): SplashActivity {
        val splash = open(SplashActivity::class.java, intent(SplashActivity::class.java).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // The splash acts after a delay; idling two seconds of looper time runs it without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return splash
    }

    private fun type(view: View, id: Int, text: String) = view.findViewById<EditText>(id).setText(text)

    /** The SMS code the stand-in last filed for the phone (it sends no SMS). */
    private fun sentCode(phone: String) = server.db.rows("sms").last { it.str("phone") == phone }.str("code")

    @Test
    fun firstRunShowsTheTermsAndAgreeingGoesOnToLogin() {
        val window = follow(launch(), FirstWindowActivity::class.java)
        val terms = window.findViewById<TextView>(R.id.tvMessage).text as Spanned
        val links = terms.getSpans(0, terms.length, ClickableSpan::class.java)
        // Exactly two clickable spans, in this order, each covering only its bracketed title.
        assertEquals(listOf("《用户服务协议》", "《隐私政策协议》"), links.map { terms.subSequence(terms.getSpanStart(it), terms.getSpanEnd(it)).toString() })
        links[0].onClick(window.findViewById(R.id.tvMessage))
        // The first link opens the agreement in a WebActivity.
        assertEquals(WebActivity::class.java.name, shadowOf(window).nextStartedActivity.component!!.className)

        window.findViewById<View>(R.id.agree).performClick()
        // Agreeing stores 1 under KEY_PRIVATE_SHOW; with that value set, the second launch below
        // goes straight to login.
        assertEquals("1", SpUtils.get("KEY_PRIVATE_SHOW"))
        follow(window, NewLoginActivity::class.java)

        // A second launch skips the window.
        follow(launch(), NewLoginActivity::class.java)
    }

    /** A launch from the launcher over the running app closes the splash and opens nothing. */
    @Test
    fun aLaunchOverTheRunningAppOpensNoSecondScreen() {
        // Set beforehand so the terms window does not come first.
        SpUtils.set("KEY_PRIVATE_SHOW", "1")
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent(SplashActivity::class.java).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // Marked as not the task root before setup runs onCreate, the state the splash is in when
        // launched over the running app.
        shadowOf(controller.get()).setIsTaskRoot(false)
        val splash = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun disagreeingClosesTheApp() {
        val splash = launch()
        val window = follow(splash, FirstWindowActivity::class.java)
        // Tapping R.id.cancer finishes the terms window and the splash under it too.
        window.findViewById<View>(R.id.cancer).performClick()
        assertTrue(window.isFinishing)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun loginWithPasswordInTheChosenOrganisation() {
        val login = open(NewLoginActivity::class.java, intent(NewLoginActivity::class.java))
        // The password form is the first fragment's view.
        val form = login.supportFragmentManager.fragments[0].requireView()
        type(form, R.id.staff_num, "13800000001")
        // Typing the phone number looks up its organisations; the label fills with the first one.
        Phone.idleUntil { text(login, R.id.tvTendPwd) == "城市公交一公司" }
        // The other organisation, picked on the wheel.
        form.findViewById<View>(R.id.tvTendPwd).performClick()
        val wheel = login.findViewById<View>(R.id.options1)
        // The wheel only takes touches once it has real bounds, so the whole window is laid out
        // first.
        layOut(login.window.decorView)
        val now = SystemClock.uptimeMillis()
        // An upward drag from y 300 to 250, with all three events at the same timestamp, moves the
        // wheel off its first entry. The assert after confirming shows it lands on the second
        // organisation.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_UP to 250f)) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, y, 0))
        }
        login.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("城市公交二公司", text(login, R.id.tvTendPwd))

        type(form, R.id.password, "Abc@12345")
        login.findViewById<View>(R.id.btn_login).performClick()
        // A successful login goes straight to MainActivity, so the test waits on the started
        // activity rather than a toast.
        Phone.idleUntil { shadowOf(login).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        // User 20002 and tenant 100002 come from the organisation picked on the wheel. The client
        // info is the token with a bearer prefix.
        assertEquals("20002", SpUtils.get(SpUtils.KEY_USERID))
        assertEquals("100002", SpUtils.get(SpUtils.KEY_TENANT_ID))
        assertEquals("13800000001", SpUtils.get(SpUtils.KEY_PHONE))
        assertEquals("bearer ${SpUtils.get(SpUtils.KEY_TOKEN)}", SpUtils.get(SpUtils.KEY_CLIENT_INFO))
    }

    @Test
    fun wrongPasswordAndUnknownPhoneAreRefusedWithTheirMessages() {
        val login = open(NewLoginActivity::class.java, intent(NewLoginActivity::class.java))
        val form = login.supportFragmentManager.fragments[0].requireView()
        type(form, R.id.staff_num, "13800000001")
        Phone.idleUntil { text(login, R.id.tvTendPwd).isNotEmpty() }
        type(form, R.id.password, "Abc@00000")
        login.findViewById<View>(R.id.btn_login).performClick()
        Phone.idleUntil { toast() == "密码错误" }
        // A refused password is cleared from the field, and no session is kept.
        assertEquals("", form.findViewById<EditText>(R.id.password).text.toString())
        assertFalse(SpUtils.isUserLogin)

        // Changing the phone number alone brings the unregistered message; no login tap is needed.
        type(form, R.id.staff_num, "13900000000")
        Phone.idleUntil { toast() == "该手机号未注册" }
    }

    @Test
    fun loginWithAnSmsCode() {
        // The controller is kept so the activity can be recreated as after a configuration change.
        val controller = Robolectric.buildActivity(NewLoginActivity::class.java, intent(NewLoginActivity::class.java)).setup()
        controller.get().findViewById<View>(R.id.tv_by_phone).performClick()
        // Turned on the code tab, the screen keeps its two forms, with the code form shown.
        val login = controller.recreate().get()
        // Recreation restores the existing fragments rather than adding new ones, so exactly two
        // are attached.
        assertEquals(2, login.supportFragmentManager.fragments.size)
        val form = login.supportFragmentManager.fragments[1].requireView()
        assertTrue(form.isShown && !login.supportFragmentManager.fragments[0].requireView().isShown)
        type(form, R.id.edit_phone, "13800000002")
        Phone.idleUntil { text(login, R.id.tvTend) == "城市公交一公司" }
        form.findViewById<View>(R.id.tvCode).performClick()
        // The code button turns into a countdown once the request is answered.
        Phone.idleUntil { text(login, R.id.tvCode) == "倒计时 119 秒" }

        // Always a wrong code: 000000, or 111111 in the one case where 000000 is the code that was
        // sent.
        type(form, R.id.edit_code, "000000".takeIf { it != sentCode("13800000002") } ?: "111111")
        login.findViewById<View>(R.id.btn_login).performClick()
        Phone.idleUntil { toast() == "验证码错误" }
        assertEquals("", form.findViewById<EditText>(R.id.edit_code).text.toString())

        type(form, R.id.edit_code, sentCode("13800000002"))
        Thread.sleep(600) // the button ignores a second tap within half a second
        login.findViewById<View>(R.id.btn_login).performClick()
        Phone.idleUntil { shadowOf(login).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertEquals("20003", SpUtils.get(SpUtils.KEY_USERID))
    }

    @Test
    fun forgottenPasswordIsResetWithAnSmsCode() {
        // Type 3 is the mode this test uses for the reset flow.
        val verify = open(GetVerifiedActivity::class.java, intent(GetVerifiedActivity::class.java).putExtra("type", 3))
        verify.findViewById<EditText>(R.id.ed_iphone).setText("13800000004")
        verify.findViewById<View>(R.id.tv_getverfity).performClick()
        Phone.idleUntil { text(verify, R.id.tv_iphone) == "验证码已经发送到您的手机" }
        verify.findViewById<EditText>(R.id.ed_verfity).setText(sentCode("13800000004"))
        verify.findViewById<View>(R.id.tv_next).performClick()
        // peekNextStartedActivity leaves the intent in place, so follow below can still take it.
        Phone.idleUntil { shadowOf(verify).peekNextStartedActivity() != null }
        val setWord = follow(verify, SetWordActivity::class.java)
        setWord.findViewById<EditText>(R.id.ed_word).setText("Xyz@54321")
        setWord.findViewById<EditText>(R.id.ed_reword).setText("Xyz@54321")
        setWord.findViewById<View>(R.id.tv_ok).performClick()
        Phone.idleUntil { shadowOf(setWord).nextStartedActivity?.component?.className == NewLoginActivity::class.java.name }
        // Signing in with the new password shows the reset reached the server.
        signIn("13800000004", "Xyz@54321")
        assertEquals("20004", SpUtils.get(SpUtils.KEY_USERID))
        // Writes Wq@123456 back into user 20004's record, so the record does not keep this test's
        // password.
        server.db.user("20004")!!.addProperty("password", "Wq@123456")
    }

    @Test
    fun aSessionTakenOverElsewhereEndsOnTheNextCall() {
        signIn()
        // The second sign-in replaces the first session. Putting the first token back locally
        // makes the app call with a token that has been displaced.
        val mine = SpUtils.get(SpUtils.KEY_TOKEN)!!
        signIn()
        SpUtils.set(SpUtils.KEY_TOKEN, mine)
        val messages = open(MeMessageActivity::class.java, intent(MeMessageActivity::class.java).putExtra("title", "消息"))
        // The message screen's first call fails on that token. The session is cleared, a toast is
        // shown, the screen finishes and login is started.
        Phone.idleUntil { !SpUtils.isUserLogin }
        assertEquals("此账号已在另一设备登录", toast())
        assertTrue(messages.isFinishing)
        // Login is started from the application context, so it is read from the application's
        // shadow.
        assertEquals(NewLoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
