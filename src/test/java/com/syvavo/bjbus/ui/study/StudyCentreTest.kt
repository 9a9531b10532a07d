/*
 * Hosts the study-tab fragment in a bare FragmentActivity after sign-in. It waits until both the
 * records and the study-time figure have loaded, then checks the texts in layout order and follows
 * two taps.
 */
package com.syvavo.bjbus.ui.study

import androidx.fragment.app.FragmentActivity
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.study.activity.MyCourseListActivity
import com.syvavo.bjbus.ui.study.fragment.StudyCenterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The study tab with the user's study time, shortcuts and latest study records. */
@Config(qualifiers = "w411dp-h891dp")
class StudyCentreTest : AppTest() {

    @Test
    fun theStudyTabShowsStudyTimeShortcutsAndTheLatestRecords() {
        signIn()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, StudyCenterFragment()).commitNow()
        Phone.idleUntil { "文明服务用语" in host.shownTexts() && "11" in host.shownTexts() }
        val texts = host.shownTexts()
        // The study-time figure is read as the text just before its label, so this relies on
        // shownTexts keeping layout order.
        assertEquals("11", texts[texts.indexOf("累计学习(分钟)") - 1])
        // The eight shortcut labels must follow one another, starting at the first one.
        assertEquals(listOf("课程", "考试", "面授班", "岗位地图", "活动报名", "证书", "问卷", "作业"),
            texts.subList(texts.indexOf("课程"), texts.indexOf("课程") + 8))
        val mine = listOf("安全驾驶基础", "公交车辆火灾应急处置", "文明服务用语")
        assertEquals(mine, texts.filter { it in mine })
        // This label must be absent while the three records are listed.
        assertFalse("更多" in texts)

        host.tap("课程")
        // nextStartedActivity takes the intent off the queue, so the intent read after the next
        // tap is that tap's own.
        assertEquals(MyCourseListActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        host.tap("安全驾驶基础")
        assertEquals("32001", shadowOf(host).nextStartedActivity.getStringExtra("courseID"))
        assertTrue(host.findViewById<android.view.View>(R.id.rel_zhenshu).hasOnClickListeners())
    }
}
