/*
 * Checks course search and the catalogue screens at a fixed w411dp-h891dp configuration. search
 * types into the box and fires the IME search action; openedCourse takes the next started intent,
 * checks that it targets the course video screen and returns its courseID. The tests cover
 * matching and history kept in SpUtils, paging by scroll, the empty hint, a category tree with
 * sub-category filtering, and a single category's list. The @Before step signs every test in.
 */
package com.syvavo.bjbus.ui.study

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.home.activity.CourseListActivity
import com.syvavo.bjbus.ui.home.activity.SearchActivity
import com.syvavo.bjbus.ui.study.fragment.StudyNewActivity
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.bjbus.view.LabelsView
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView
import com.syvavo.core.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Searching courses and browsing the catalogue by category. */
@Config(qualifiers = "w411dp-h891dp")
class CourseCatalogueTest : AppTest() {

    @Before
    fun user() = signIn()

    private fun SearchActivity.search(text: String) {
        findViewById<EditText>(R.id.editSearch).apply {
            setText(text)
            // The query is started by the editor action, not by the text change.
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
    }

    /** The course screen the last tap opened, by the course it was asked for. */
    private fun openedCourse(activity: android.app.Activity): String {
        val intent = shadowOf(activity).nextStartedActivity
        // Compared as a class-name string, since the target activity is not imported here.
        assertEquals("com.syvavo.bjbus.ui.study.activity.StudyNewVideoActivity", intent.component!!.className)
        return intent.getStringExtra("courseID")!!
    }

    @Test
    fun searchListsMatchingCoursesAndKeepsTheHistoryUntilCleared() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.search("安全")
        Phone.idleUntil { "夜间行车安全" in activity.shownTexts() }
        // The pinned course also matches, while 文明服务用语 does not contain the word and stays out.
        assertTrue("置顶安全驾驶基础" in activity.shownTexts())
        assertFalse("文明服务用语" in activity.shownTexts())
        activity.tap("夜间行车安全")
        assertEquals("32006", openedCourse(activity))

        activity.search("服务")
        Phone.idleUntil { "文明服务用语" in activity.shownTexts() }
        // Clearing the box and then searching the same word again must still list the results.
        activity.findViewById<android.view.View>(R.id.imgClear).performClick()
        activity.search("服务")
        Phone.idleUntil { "文明服务用语" in activity.shownTexts() }

        // A new screen reads back the saved history, newest first.
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertEquals(listOf("服务", "安全"), shownTexts(again.findViewById(R.id.labelHistory)))
        again.findViewById<android.view.View>(R.id.imgDel).performClick()
        Phone.idleUntil { again.supportFragmentManager.findFragmentByTag("apply") != null }
        // Deleting asks for confirmation in a dialog tagged apply, and tapping 确定 accepts it.
        tap((again.supportFragmentManager.findFragmentByTag("apply") as DialogFragment).requireView(), "确定")
        Phone.idleUntil { shownTexts(again.findViewById(R.id.labelHistory)).isEmpty() }
        // After clearing, the history key holds an empty string rather than being removed.
        assertEquals("", SpUtils.get("KEY_HISTORY"))
    }

    @Test
    fun searchLoadsTheNextPageOnScroll() {
        // Rows are added while holding the lock on server.db, so the table is not changed while
        // another holder of that lock is using it.
        synchronized(server.db) {
            // 21 matching courses: one more than the 20-row first page, so exactly one row arrives
            // with the second page.
            for (i in 1..21) server.db.table("courses").add(JsonParser.parseString(
                """{"id": "3299$i", "tenantId": "100001", "channelId": "39999", "categoryId": "31999", "name": "巡检规程$i", "enableStatus": "1", "resources": []}"""))
        }
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.search("巡检规程")
        val list = activity.findViewById<ExRecycleView>(R.id.exRecycle)
        val rows = { (list.adapter as MyBaseAdapterRecycleView<*, *>).data.size }
        Phone.idleUntil { rows() == 20 }
        // The next page is asked for when the list goes idle at its end, so the test scrolls past
        // the end and then reports the idle state itself.
        list.scrollBy(0, 100_000)
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        Phone.idleUntil { rows() == 21 }
        assertTrue("巡检规程21" in activity.shownTexts())
    }

    @Test
    fun anUnmatchedOrEmptySearchShowsTheEmptyHint() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.search("火星")
        Phone.idleUntil { "暂无数据" in activity.shownTexts() }

        activity.findViewById<android.view.View>(R.id.imgClear).performClick()
        // Clearing hides the hint at once, without any wait.
        assertFalse("暂无数据" in activity.shownTexts())
        // An empty search shows the hint too but is not added to history, so history still holds
        // only 火星.
        activity.search("")
        Phone.idleUntil { "暂无数据" in activity.shownTexts() }
        assertEquals(listOf("火星"), activity.findViewById<LabelsView>(R.id.labelHistory).labels)
    }

    @Test
    fun theCatalogueShowsCategoriesSubCategoriesAndTheirCourses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), StudyNewActivity::class.java)
            .putExtra("deptId", "30001").putExtra("title", "课程中心")
        val activity = Robolectric.buildActivity(StudyNewActivity::class.java, intent).setup().get()
        // Waits both for the category labels and for the first category's page fragment.
        Phone.idleUntil { "服务礼仪" in activity.shownTexts() && activity.supportFragmentManager.fragments.isNotEmpty() }
        assertTrue("安全培训" in activity.shownTexts())
        val page = { shownTexts(activity.supportFragmentManager.fragments[0].requireView()) }
        Phone.idleUntil { "公交车辆火灾应急处置" in page() }
        // The sub-category row starts with 全部, followed by the first category's sub-categories in
        // order.
        assertEquals(listOf("全部", "驾驶安全", "消防安全"), page().filter { it in listOf("全部", "驾驶安全", "消防安全") })
        // Keeps course names only: texts containing 安全, 检查 or 火灾 and longer than four characters.
        // The four-character labels such as 驾驶安全 and 安全培训 drop out.
        assertEquals(listOf("置顶安全驾驶基础", "夜间行车安全", "车辆日常检查", "公交车辆火灾应急处置"),
            page().filter { it.contains("安全") || it.contains("检查") || it.contains("火灾") }.filter { it.length > 4 })
        // 冬季防滑驾驶 is not on the first category's page.
        assertFalse("冬季防滑驾驶" in page())

        tap(activity.supportFragmentManager.fragments[0].requireView(), "消防安全")
        // A course of another sub-category vanishing shows the filtered reload has finished.
        Phone.idleUntil { "夜间行车安全" !in page() }
        assertTrue("公交车辆火灾应急处置" in page())
        tap(activity.supportFragmentManager.fragments[0].requireView(), "公交车辆火灾应急处置")
        assertEquals("32002", openedCourse(activity))
        // Opening a course also stores KEY_LIVE_UID, here plvuid100001.
        assertEquals("plvuid100001", SpUtils.get("KEY_LIVE_UID"))
    }

    @Test
    fun oneCategoryListsItsCourses() {
        val intent = CourseListActivity::class.java.let { Intent(RuntimeEnvironment.getApplication(), it) }
            .putExtra("categoryId", "31002").putExtra("title", "服务礼仪").putExtra("deptId", "30001")
        val activity = Robolectric.buildActivity(CourseListActivity::class.java, intent).setup().get()
        Phone.idleUntil { "文明服务用语" in activity.shownTexts() }
        val texts = activity.shownTexts()
        assertTrue("服务礼仪" in texts)
        // indexOf returns -1 for a missing text, which the range rejects. So 乘客投诉处理技巧 must be
        // shown, and shown before 文明服务用语.
        assertTrue(texts.indexOf("乘客投诉处理技巧") in 0 until texts.indexOf("文明服务用语"))
    }
}
