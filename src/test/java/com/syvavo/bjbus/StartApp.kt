package com.syvavo.bjbus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.testing.laidOut
import com.syvavo.bjbus.testing.texts
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start (README): the app as Android starts it, under Robolectric with the backend stand-in
 * running: App, then SplashActivity from the launcher intent. It prints each screen it reaches
 * (activity and visible text) as a new user goes: the privacy window, agreeing, the login screen,
 * signing in (-Dphone, -Dpassword), the main screen; then a second launch with the session.
 * Not a test of a job; surefire's test run leaves it out by its name.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        var screen: Activity = launch()
        while (true) {
            val next = shadowOf(screen).nextStartedActivity ?: break
            screen = show(Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get())
            when (screen.javaClass.simpleName) {
                "FirstWindowActivity" -> screen.findViewById<View>(R.id.agree).performClick()
                "NewLoginActivity" -> signIn(screen)
                else -> break
            }
        }
        println("== launched again, with the session")
        show(Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch()).nextStartedActivity).setup().get())
    }

    private fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return show(splash)
    }

    private fun signIn(login: Activity) {
        login.findViewById<EditText>(R.id.staff_num).setText(System.getProperty("phone", "13800000001"))
        Phone.idleUntil { login.findViewById<TextView>(R.id.tvTendPwd).text.isNotEmpty() }
        login.findViewById<EditText>(R.id.password).setText(System.getProperty("password", "Abc@12345"))
        login.findViewById<View>(R.id.btn_login).performClick()
        Phone.idleUntil { shadowOf(login).peekNextStartedActivity() != null }
    }

    /** Prints the screen once its calls have come back. */
    private fun show(activity: Activity): Activity {
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val texts = activity.window.decorView.laidOut().texts().filter { it.isNotBlank() }.map { it.trim().replace("\n", " ").take(60) }
        println("== ${activity.javaClass.name}\n   " + texts.joinToString(" | "))
        return activity
    }
}
