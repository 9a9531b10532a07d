/*
 * Checks, for a signed-in user, that the study-record screen lists the user's three courses and
 * opens a tapped one by its id. It also checks that the course list shows counts by status and
 * filters by each status tab. The lists fill in after setup, so each check first waits with
 * Phone.idleUntil.
 */
package com.syvavo.bjbus.ui.study

import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.study.activity.MyCourseListActivity
import com.syvavo.bjbus.ui.study.activity.StudyRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The user's study records and their courses by status. */
@Config(qualifiers = "w411dp-h891dp")
class MyStudyTest : AppTest() {
    /**
     * The user's course titles in the order the record screen lists them. Filtering shown texts by
     * this list drops every other label on the screen.
     */
    private val mine = listOf("安全驾驶基础", "公交车辆火灾应急处置", "文明服务用语")

    @Before
    fun user() = signIn()

    @Test
    fun studyRecordsListTheCoursesStudiedLatestFirst() {
        val activity = Robolectric.buildActivity(StudyRecordActivity::class.java).setup().get()
        Phone.idleUntil { "文明服务用语" in activity.shownTexts() }
        assertEquals(mine, activity.shownTexts().filter { it in mine })
        activity.tap("公交车辆火灾应急处置")
        assertEquals("32002", shadowOf(activity).nextStartedActivity.getStringExtra("courseID"))
    }

    @Test
    fun myCoursesAreCountedAndListedByStatus() {
        val activity = Robolectric.buildActivity(MyCourseListActivity::class.java).setup().get()
        val shown = { activity.shownTexts().filter { it in mine } }
        Phone.idleUntil { shown() == listOf("安全驾驶基础") }
        // The counters read 1, 1 and 3, which matches the tabs tapped below each holding one of
        // the three courses.
        assertEquals(listOf("1", "1", "3"), listOf(com.syvavo.bjbus.R.id.tv_doing, com.syvavo.bjbus.R.id.tv_finishing,
            com.syvavo.bjbus.R.id.tv_total).map { activity.findViewById<android.widget.TextView>(it).text.toString() })
        activity.tap("已完成")
        Phone.idleUntil { shown() == listOf("公交车辆火灾应急处置") }
        activity.tap("已过期")
        Phone.idleUntil { shown() == listOf("文明服务用语") }
        activity.tap("全部")
        Phone.idleUntil { shown() == mine }
    }
}
