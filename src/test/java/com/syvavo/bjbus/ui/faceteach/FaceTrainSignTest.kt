/*
 * Tests signing in and out of offline lesson tt4006 in class tc1004. The device location is fed
 * through bjbus.location.* system properties, which at sets and the @After method clears.
 * signScreen reaches FaceTrainSignActivity the way a user does, through the lesson's detail screen
 * and its sign button. Results are checked both in screen text and in the trainingAttendance rows
 * of user 20001. The window test edits the lesson's attendance rule in the server data and
 * restores a whole-day window in finally.
 */
package com.syvavo.bjbus.ui.faceteach

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.AttendReqBody
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.net.faceToFaceTeachApi
import com.syvavo.bjbus.ui.faceteach.activity.AttendanceRecordActivity
import com.syvavo.bjbus.ui.faceteach.activity.DetailOfflineCourseActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceTrainSignActivity
import com.syvavo.core.net.ApiException
import com.syvavo.core.view.TitleView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** The sign screen reads the app's locating client, which App holds. */
class FaceTrainSignTest : FaceTeachScreens() {

    @Before
    fun permissions() {
        // Grants location and storage permissions before each test, so the screen's permission
        // checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun noLocation() {
        // Clears all three location properties after each test, so a location set here does not
        // carry into other tests in the same JVM.
        for (name in listOf("latitude", "longitude", "address")) System.clearProperty("bjbus.location.$name")
    }

    /**
     * Each value is stored as text; doubles go through Double.toString.
     */
    private fun at(latitude: Double, longitude: Double, address: String) {
        System.setProperty("bjbus.location.latitude", latitude.toString())
        System.setProperty("bjbus.location.longitude", longitude.toString())
        System.setProperty("bjbus.location.address", address)
    }

    /** The lesson's screen as the class screen opens it, and the sign screen its button opens. */
    private fun signScreen(lesson: SecLevelDirectory, signIn: Boolean): FaceTrainSignActivity {
        // A plain, fully set-up Activity is the Context passed to
        // DetailOfflineCourseActivity.start, and follow then returns the detail screen that start
        // launched.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DetailOfflineCourseActivity.start(host, lesson.toJson(), lesson.firstLevelDirectoryId)
        val detail = follow(host, DetailOfflineCourseActivity::class.java)
        // signIn true clicks btn_sign_in. false clicks btn_sign_up, which the sign-out pass below
        // uses.
        detail.findViewById<View>(if (signIn) R.id.btn_sign_in else R.id.btn_sign_up).performClick()
        return follow(detail, FaceTrainSignActivity::class.java)
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun attendance() = server.db.rows("trainingAttendance").filter { it.get("userId").asString == "20001" }

    /** At the lesson's place and hours, sign in and out; the record then shows the day. */
    @Test
    fun signInAndOutOfALessonThenSeeTheRecord() {
        at(39.9090, 116.3970, "北京市东城区东长安街1号")
        val signIn = signScreen(lesson("tt4006"), true)
        // runUntil returns once tv_sign_type shows the sign-in label, which happens only after the
        // location and the lesson's rule have both loaded.
        runUntil { text(signIn, R.id.tv_sign_type) == "签到" }
        assertEquals("北京市东城区东长安街1号", text(signIn, R.id.tv_location_content))
        assertEquals("线下课：车辆例行检查实操", text(signIn, R.id.tv_train_name))
        signIn.findViewById<View>(R.id.ll_sign).performClick()
        until { signIn.findViewById<View>(R.id.ll_sign_in_success).visibility == View.VISIBLE }
        val row = attendance().single()
        assertEquals(LocalDate.now().toString(), row.get("date").asString)
        assertEquals("北京市东城区东长安街1号", row.get("signUpAddress").asString)
        close(signIn)

        // The second point is about 0.001° of latitude and 0.003° of longitude away, which is
        // roughly 110 m north and 255 m east. That keeps it inside the lesson's range.
        at(39.9100, 116.4000, "北京市东城区正义路2号")
        val signOut = signScreen(lesson("tt4006"), false)
        runUntil { text(signOut, R.id.tv_sign_type) == "签退" }
        signOut.findViewById<View>(R.id.ll_sign).performClick()
        until { attendance().single().get("signOutAddress")?.asString == "北京市东城区正义路2号" }
        // Signing out also records the lesson task as done in trainingStudy.
        assertTrue(server.db.rows("trainingStudy").any { it.get("taskId").asString == "tt4006" && it.get("userId").asString == "20001" })

        // The title bar's right view opens the attendance record for the lesson.
        signOut.findViewById<TitleView>(R.id.tv_title).rightView.performClick()
        val record = follow(signOut, AttendanceRecordActivity::class.java)
        runUntil { text(record, R.id.tv_sign_up_place) == "北京市东城区正义路2号" }
        assertEquals("北京市东城区东长安街1号", text(record, R.id.tv_sign_in_place))
    }

    /** Far from the lesson's place (over 50 km) the sign button stays off. */
    @Test
    fun outOfRangeCannotSignIn() {
        at(31.2304, 121.4737, "上海市黄浦区人民大道")
        val screen = signScreen(lesson("tt4006"), true)
        runUntil { text(screen, R.id.tv_location_content) == "您还未进入考勤范围，暂不能打卡" }
        assertEquals("暂不能打卡", text(screen, R.id.tv_sign_type))
        screen.findViewById<View>(R.id.ll_sign).performClick()
        // runUntil { true } lets pending main-looper work run, so a sign request the click had
        // sent would have written its row before the empty check.
        runUntil { true }
        assertTrue(attendance().isEmpty())
    }

    /** Outside the lesson's sign-in hours the sign button stays off, and the server refuses the sign-in. */
    @Test
    fun aClosedSignInWindowCannotSignIn() {
        val now = LocalTime.now()
        // The window is one to two hours ahead of now, or one to two hours back from 21:00 on, so
        // it never crosses midnight. For example, at 22:30 it is 20:30 to 21:30, and at 20:10 it
        // is 21:10 to 22:10.
        val hours = if (now.hour < 21) now.plusHours(1) to now.plusHours(2) else now.minusHours(2) to now.minusHours(1)
        val format = DateTimeFormatter.ofPattern("HH:mm:ss")
        // Walks the class's phaseList to task tt4006 and takes its first attendance rule. Both
        // single calls fail if the class or the task is not found exactly once.
        val rule = server.db.rows("trainingClasses").single { it.get("id").asString == "tc1004" }.getAsJsonArray("phaseList")
            .flatMap { it.asJsonObject.getAsJsonArray("taskList") }.single { it.asJsonObject.get("id").asString == "tt4006" }
            .asJsonObject.getAsJsonObject("extend").getAsJsonArray("attendanceList")[0].asJsonObject
        rule.addProperty("signInStartTime", hours.first.format(format))
        rule.addProperty("signInEndTime", hours.second.format(format))
        try {
            at(39.9090, 116.3970, "北京市东城区东长安街1号")
            val screen = signScreen(lesson("tt4006"), true)
            runUntil { text(screen, R.id.tv_location_content) == "当前时间不在考勤有效期内" }
            assertEquals("暂不能打卡", text(screen, R.id.tv_sign_type))

            // Calls the API directly to check that the server itself refuses, whatever the
            // disabled button does. runCatching captures the error thrown by blockingFirst, and
            // the ApiException is read as its cause.
            val refused = runCatching {
                faceToFaceTeachApi().attendIn(AttendReqBody(false, "tc1004", "tt4006", "北京市东城区东长安街1号")).blockingFirst()
            }.exceptionOrNull()
            assertEquals("当前不在签到时间内", (refused?.cause as ApiException).msg)
            assertTrue(attendance().isEmpty())
        } finally {
            // Restores a 00:00:00 to 23:59:59 window, so the other tests can sign in at any hour.
            rule.addProperty("signInStartTime", "00:00:00")
            rule.addProperty("signInEndTime", "23:59:59")
        }
    }
}
