/*
 * Checks the step challenge pages. A shadow step-counter sensor feeds StepService, the challenge
 * list opens a bridge web page, and signing up and taking part store today's steps on the stub
 * server. walk registers the sensor and creates the service before it sends any reading. The
 * detail board then shows the user's own steps and place ahead of the participants' list.
 */
package com.syvavo.bjbus.ui.exercise

import android.Manifest
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.testing.texts
import com.syvavo.bjbus.ui.exercise.activity.SportListDetailActivity
import com.syvavo.bjbus.ui.exercise.activity.SportListtActivity
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.home.row
import com.syvavo.bjbus.util.sport.StepService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import stubs.server.str

class StepChallengeTest : AppTest() {

    /** The pedometer running while the phone's step counter reads [counts] (steps since boot). */
    private fun walk(vararg counts: Float) {
        // The counter is added to the shadow sensor manager before StepService is created, and
        // each count is sent as its own event to the listeners registered by then.
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensors).addSensor(counter)
        Robolectric.buildService(StepService::class.java).create()
        for (count in counts) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, floatArrayOf(count)).build())
        }
    }

    /** The challenge list, and the sport page that tapping [title] opens. */
    private fun openChallenge(title: String): WebWithBridgeActivity {
        // Waits until the list shows the title, taps that row, and checks that the started intent
        // aims at the bridge page with the sport URL before building that page from it.
        val list = Robolectric.buildActivity(SportListtActivity::class.java).setup().get()
        val rows = list.findViewById<View>(R.id.rv_list)
        Phone.idleUntil { rows.texts().contains(title) }
        rows.row(title).performClick()
        val page = shadowOf(list).nextStartedActivity
        assertEquals(WebWithBridgeActivity::class.java.name, page.component!!.className)
        assertEquals("https://h5.example/sport", page.getStringExtra("URL"))
        return Robolectric.buildActivity(WebWithBridgeActivity::class.java, page).setup().get()
    }

    @Test
    fun signUpTakePartWithTodaysStepsAndSeeMyPlace() {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // The two readings differ by 13456 − 10000 = 3456, the figure later found as today's steps
        // on the server and on the board.
        walk(10000f, 13456f)

        val page = openChallenge("春季健步走挑战赛")
        val button = page.findViewById<TextView>(R.id.tv_sign)
        assertEquals("立即报名", button.text.toString())
        // The first tap signs up: the button changes to the take-part label, and a dialog confirms
        // the sign-up and is closed with its positive button.
        button.performClick()
        Phone.idleUntil { button.text.toString() == "立即参与" }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(true, dialog.findViewById<View>(R.id.tv_title).texts().contains("活动报名成功，参与后可统计步数"))
        dialog.findViewById<View>(R.id.positive).performClick()

        Thread.sleep(500)
        // The second tap takes part; it opens the detail, and by then the server holds today's row
        // for user 20001, dated in yyyy-MM-dd form.
        button.performClick()
        Phone.idleUntil { shadowOf(page).peekNextStartedActivity() != null }
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(SportListDetailActivity::class.java.name, opened.component!!.className)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        val steps = server.db.rows("steps").first { it.str("userId") == "20001" && it.str("date") == today }
        assertEquals("3456", steps.str("steps"))

        val detail = Robolectric.buildActivity(SportListDetailActivity::class.java, opened).setup().get()
        val board = detail.findViewById<View>(R.id.rv_view)
        Phone.idleUntil { board.texts().count { it == "张伟" } == 2 }
        // The header: today's steps, then my place (a medal for the top three), name and total.
        val header = board.texts().filter { it.isNotBlank() }
        assertEquals(listOf("今日步数", "3456", "张伟", "3456"), header.take(4))
        // With 6200 steps ahead of 3456 the user is second, so the rank's left drawable is the
        // second-place medal.
        val medal = detail.findViewById<TextView>(R.id.tv_rank).compoundDrawables[0]
        assertEquals(R.drawable.iv_sport_second, shadowOf(medal).createdFromResId)
        // The board below: the participants by their steps on the challenge's days.
        assertEquals(listOf("李娜", "6200", "张伟", "3456"), header.drop(4).take(4))
    }

    @Test
    fun anEndedChallengeOffersNoSignUpToThoseNotSignedUp() {
        // An ended challenge that the signed-in user hasn't joined shows no sign-up button at all.
        signIn()
        val page = openChallenge("冬季万步行")
        assertEquals(View.GONE, page.findViewById<TextView>(R.id.tv_sign).visibility)
    }
}
