/*
 * Checks job maps from the map list through a map's levels and a level's tasks to the course a
 * task opens. It also checks that a task stays locked until earlier ones are done, and that a map
 * is refused outside its study period. open builds an activity from String extras, and levelOne
 * holds the extras the first level's detail screen needs. Some tests call courseApi and
 * homeWorkApi directly to change or read progress, then check screens or API results. One test
 * removes its progress row in a finally block, and one adds maps under a lock on server.db.
 */
package com.syvavo.bjbus.ui.study

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CommitHomeWork
import com.syvavo.bjbus.entity.ProgressBean
import com.syvavo.bjbus.net.courseApi
import com.syvavo.bjbus.net.homeWorkApi
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.study.activity.jobmap.BreakHomeActivity
import com.syvavo.bjbus.ui.study.activity.jobmap.BreakThroughDetailActivity
import com.syvavo.bjbus.ui.study.activity.jobmap.BreakThroughNewActivity
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.bjbus.view.LoadMoreView
import com.syvavo.core.net.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.str
import java.time.Duration

/** The job maps, their levels and tasks, unlocked in order and open only in their period. */
@Config(qualifiers = "w411dp-h891dp")
class JobMapTest : AppTest() {

    /**
     * Only String extras can be passed.
     */
    private inline fun <reified T : Activity> open(vararg extras: Pair<String, String>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * The extras the level screen passes when 安全入门 is tapped, as the first test checks, so other
     * tests can open that level directly.
     */
    private fun levelOne() = arrayOf("courseJobmapId" to "35001", "courseId" to "35101", "sort" to "1",
        "title" to "安全入门", "progress" to "50")

    @Test
    fun mapsShowTheirLevelsAndTasksWithTheUsersProgress() {
        signIn()
        val maps = open<BreakThroughNewActivity>("type" to "2", "title" to "岗位地图")
        Phone.idleUntil { "春运专项地图" in maps.shownTexts() }
        val texts = maps.shownTexts()
        // A map's completion is the text shown right after its name.
        assertEquals("完成16%", texts[texts.indexOf("新驾驶员成长地图") + 1])
        maps.tap("开始学习")
        assertEquals("35001", shadowOf(maps).nextStartedActivity.getStringExtra("id"))

        val levels = open<BreakHomeActivity>("id" to "35001")
        Phone.idleUntil { "综合考核" in levels.shownTexts() }
        assertEquals(listOf("第1关", "安全入门", "50%", "第2关", "服务进阶", "0%", "第3关", "综合考核", "0%"),
            levels.shownTexts().filter { it.isNotEmpty() })
        levels.tap("服务进阶")
        // Tapping 服务进阶 starts nothing while 安全入门 is at 50%.
        assertNull(shadowOf(levels).nextStartedActivity)
        levels.tap("安全入门")
        val detail = shadowOf(levels).nextStartedActivity
        // The map id, the level's course id, sort and progress all arrive as strings.
        assertEquals(listOf("35001", "35101", "1", "50"), listOf("courseJobmapId", "courseId", "sort", "progress").map { detail.getStringExtra(it) })

        val tasks = Robolectric.buildActivity(BreakThroughDetailActivity::class.java, detail).setup().get()
        Phone.idleUntil { "夜间行车安全" in tasks.shownTexts() }
        // Each task row shows its number, course name, sections and minutes, progress and kind;
        // the first task is already at 100%.
        assertEquals(listOf("第1关", "安全入门", "50%", "任务1", "公交车辆火灾应急处置", "共1小节  8分钟", "100%", "课程",
            "任务2", "夜间行车安全", "共1小节  9分钟", "0%", "课程"), tasks.shownTexts().filter { it.isNotEmpty() })
        tasks.tap("夜间行车安全")
        val course = shadowOf(tasks).nextStartedActivity
        // The started course carries its map, level and task ids, with type 0.
        assertEquals(listOf("32006", "35001", "35101", "35202", "0"),
            listOf("courseID", "courseJobmapId", "courseLevelId", "courseLevelTaskId", "type").map { course.getStringExtra(it) })
    }

    @Test
    fun lockedTasksAndMapsOutsideTheirPeriodDoNotOpen() {
        // For this user the first task is unfinished, so the second stays locked.
        signIn("13800000002", "Lina#2024")
        val tasks = open<BreakThroughDetailActivity>(*levelOne())
        Phone.idleUntil { "夜间行车安全" in tasks.shownTexts() }
        tasks.tap("夜间行车安全")
        assertEquals("请完成前面的任务再尝试", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(tasks).nextStartedActivity)

        val maps = open<BreakThroughNewActivity>("type" to "2", "title" to "岗位地图")
        Phone.idleUntil { "春运专项地图" in maps.shownTexts() }
        val rows = maps.findViewById<RecyclerView>(R.id.rx_recycle)
        // Each row has its own 开始学习, so the tap is limited to the row showing 春运专项地图.
        tap(rows.getChildAt((0 until rows.childCount).first { "春运专项地图" in shownTexts(rows.getChildAt(it)) }), "开始学习")
        assertTrue("岗位地图不在学习周期内" in shownTexts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertNull(shadowOf(maps).nextStartedActivity)

        // Opening the closed map's levels directly is refused with a toast, and the API for its
        // level tasks refuses too.
        open<BreakHomeActivity>("id" to "35002")
        Phone.idleUntil { ShadowToast.getTextOfLatestToast() == "岗位地图不在学习周期内" }
        val refused = runCatching { courseApi().courseJobMapleveltask("35002", "35104").blockingFirst() }.exceptionOrNull()
        // The code 70001 may come as the thrown ApiException itself or as its cause, so both are
        // unwrapped.
        assertEquals(70001, ((refused as? ApiException) ?: refused!!.cause as ApiException).code)
    }

    @Test
    fun backOnALevelAfterATaskEachTaskShowsOnceAndTheNextIsOpen() {
        signIn("13800000002", "Lina#2024")
        val intent = Intent(RuntimeEnvironment.getApplication(), BreakThroughDetailActivity::class.java)
        levelOne().forEach { intent.putExtra(it.first, it.second) }
        val screen = Robolectric.buildActivity(BreakThroughDetailActivity::class.java, intent).setup()
        val tasks = screen.get()
        Phone.idleUntil { "夜间行车安全" in tasks.shownTexts() }
        // The first task's course watched to the end, and the user back on the level.
        courseApi().courseJobMapUpdateProgress(ProgressBean().apply {
            courseJobmapId = "35001"; courseLevelId = "35101"; courseLevelTaskId = "35201"; courseId = "32002"
            resourcesId = "33004"; resourcesType = "1"; studyDuration = "480"; watchTime = "480"; type = "0"
        }).blockingFirst()
        try {
            // Walks the activity back to resumed, as returning from the course screen would.
            screen.pause().stop().restart().start().resume()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            Phone.idleUntil { "100%" in tasks.shownTexts() }
            // The refresh replaces the rows instead of appending, so the second task is listed
            // once.
            assertEquals(1, tasks.shownTexts().count { it == "夜间行车安全" })
            tasks.tap("夜间行车安全")
            assertEquals("32006", shadowOf(tasks).nextStartedActivity.getStringExtra("courseID"))
        } finally {
            // Removes only this test's progress row, so the first task is unfinished for this user
            // again afterwards.
            server.db.table("jobmapProgress").removeAll { it.asJsonObject.str("userId") == "20003" && it.asJsonObject.str("courseLevelTaskId") == "35201" }
        }
    }

    @Test
    fun aMapsHomeworkTaskIsDoneOnceItIsSubmitted() {
        signIn("13800000002", "Lina#2024")
        // Reads task 35206 of level 35103 afresh on each call.
        val task = { courseApi().courseJobMapleveltask("35001", "35103").blockingFirst().courseLevelTaskVOList!!.first { it.id == "35206" } }
        assertEquals("0", task().studyProgress)
        // Submitting homework 60001 with refType COURSE_JOBMAP and the task id as refId sets that
        // task to 100, even with an empty answer list.
        homeWorkApi().commitHomeWork(CommitHomeWork().apply { workId = "60001"; refType = "COURSE_JOBMAP"; refId = "35206"; question = listOf() }).blockingFirst()
        assertEquals("100", task().studyProgress)
    }

    @Test
    fun loadingMoreStopsAfterTheLastPage() {
        // Signed in under tenant 100002, the tenant of the maps added below.
        signIn(tenantId = "100002")
        synchronized(server.db) {
            for (i in 1..21) {
                server.db.table("jobmaps").add(JsonParser.parseString("""{"id": "3599$i", "tenantId": "100002", "channelId": "30002",
                    "name": "入职地图$i", "isStudytime": "1", "levelPastMode": "1", "missionPastMode": "1", "userIds": ["20002"], "levels": []}"""))
            }
        }
        val maps = open<BreakThroughNewActivity>("type" to "1", "deptId" to "30002", "title" to "岗位地图")
        val list = maps.findViewById<ExRecycleView>(R.id.rx_recycle)
        val rows = { (list.adapter as com.syvavo.bjbus.view.MyBaseAdapterRecycleView<*, *>).data.size }
        Phone.idleUntil { rows() == 20 }
        // Each call scrolls to the end, reports idle, and waits for the footer to show its ready
        // text again, which marks the load as over.
        val loadMore = {
            list.scrollBy(0, 100_000)
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
            val footer = find(list) { it is LoadMoreView } as LoadMoreView
            Phone.idleUntil { footer.text == "上拉加载更多" }
        }
        loadMore()
        assertEquals(21, rows())
        assertTrue("入职地图21" in maps.shownTexts())
        // The load after the one-row page shows no toast; only the next one shows 没有更多了, and the
        // count stays 21.
        loadMore()
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        loadMore()
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast())
        assertEquals(21, rows())
    }
}
