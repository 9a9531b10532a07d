/*
 * Seeds attendance rows for the signed-in user on lesson tt4006 and checks the attendance screen's
 * day view and month totals. The screen opens on the current month, and tapping previous moves it
 * to last month's counts.
 */
package com.syvavo.bjbus.ui.faceteach

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.faceteach.activity.AttendanceRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

class AttendanceRecordTest : FaceTeachScreens() {

    /**
     * Each row is one day of class tc1004; a null time leaves out both that time and its address
     * field, as today's missing sign-out does.
     */
    private fun attended(date: LocalDate, signIn: String?, signOut: String?) {
        server.db.table("trainingAttendance").add(JsonObject().apply {
            addProperty("classId", "tc1004")
            addProperty("taskId", "tt4006")
            addProperty("userId", "20001")
            addProperty("date", date.toString())
            signIn?.let { addProperty("signUpTime", "$date $it"); addProperty("signUpAddress", "北京市东城区东长安街1号") }
            signOut?.let { addProperty("signOutTime", "$date $it"); addProperty("signOutAddress", "北京市东城区东长安街1号") }
        })
    }

    private fun text(screen: AttendanceRecordActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Today's sign-in, then last month's late, early-leave and absence totals. */
    @Test
    fun attendanceShowsTheDayAndTheMonthsTotals() {
        val today = LocalDate.now()
        val lastMonth = today.minusMonths(1).withDayOfMonth(1)
        // Last month: the 3rd signs in at 09:20 (late), the 4th signs out at 16:30 (early) and the
        // 5th is on time both ways, so late and early each come to 1.
        attended(lastMonth.withDayOfMonth(3), "09:20:00", "17:05:00")
        attended(lastMonth.withDayOfMonth(4), "08:50:00", "16:30:00")
        attended(lastMonth.withDayOfMonth(5), "08:55:00", "17:10:00")
        attended(today, "08:45:00", null)

        val screen = open(AttendanceRecordActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AttendanceRecordActivity::class.java)
            .putExtra("json", lesson("tt4006").toJson()))
        until { text(screen, R.id.tv_sign_in_place) == "北京市东城区东长安街1号" }
        assertEquals("签到时间：$today 08:45:00", text(screen, R.id.tv_sign_in_time))
        assertEquals("签退时间：", text(screen, R.id.tv_sign_up_time))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_sign_status).visibility)
        // Today is signed in, so this month's absences are the days before today: on the 10th, 9.
        until { text(screen, R.id.tv_absenteeism_num) == "${today.dayOfMonth - 1}" }
        assertEquals("0", text(screen, R.id.tv_be_late_num))

        screen.findViewById<View>(R.id.iv_pre).performClick()
        assertEquals("${lastMonth.year}年${lastMonth.monthValue}月", text(screen, R.id.tv_current_day))
        until { text(screen, R.id.tv_be_late_num) == "1" }
        assertEquals("1", text(screen, R.id.tv_leave_early_num))
        // Three of last month's days are attended, so a 30-day month gives 27 absences.
        assertEquals("${lastMonth.lengthOfMonth() - 3}", text(screen, R.id.tv_absenteeism_num))
    }
}
