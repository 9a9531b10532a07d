/*
 * Drives the face-to-face training screens under Robolectric against the test server's data,
 * covering a channel's class list, a class's phases and tasks, and a finished class's summary.
 * Each test opens a screen, waits for text loaded from the server with waitFor or until, taps rows
 * by their visible text, and reads the Intent the screen started through
 * shadowOf(...).nextStartedActivity. The task-completion test adds rows to the server's studyLogs
 * and trainingStudy tables. It trims studyLogs back to its starting size in a finally block, so
 * later tests see the same study time.
 */
package com.syvavo.bjbus.ui.faceteach

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.example.polyv_video.player.PolyvPlayerPreviewView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.testing.shown
import com.syvavo.bjbus.testing.waitFor
import com.syvavo.bjbus.ui.faceteach.activity.DetailOfflineCourseActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceTeachActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceTeachDetailActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceTeachStartedActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceTrainEndActivity
import com.syvavo.bjbus.ui.home.row
import com.syvavo.bjbus.ui.homework.activity.HomeWorkActivity
import com.syvavo.bjbus.ui.study.activity.StudyNewVideoActivity
import com.syvavo.bjbus.ui.study.find
import com.syvavo.bjbus.util.CommonConfig
import com.syvavo.core.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class FaceTeachStudyTest : FaceTeachScreens() {

    /**
     * Opens the class list with its three extras. The tests use startType 0 with a deptId for a
     * channel's sign-up list, and startType 1 with an empty deptId for the user's own classes.
     */
    private fun list(type: Int, channel: String, title: String) = open(FaceTeachActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FaceTeachActivity::class.java)
            .putExtra("startType", type).putExtra("deptId", channel).putExtra("title", title))

    /** A channel's classes, each opening the screen its status asks for. */
    @Test
    fun theSignUpListOpensEachClassByItsStatus() {
        // waitFor blocks until one known class title is on screen, so the rows(list) reads that
        // follow see the loaded page and not an empty list.
        val screen = list(0, "1001", "面授培训")
        val list = screen.findViewById<View>(R.id.recycle)
        waitFor(screen, "新能源公交驾驶员培训班")
        assertTrue(rows(list).containsAll(listOf("乘务服务礼仪提升班", "安全管理骨干研修班", "2024年驾驶员岗位技能培训班")))
        // A list that showed every class in the data would fail this check, so it proves the list
        // is narrowed to this channel.
        assertTrue("二公司驾驶员安全培训班" !in rows(list))

        // nextStartedActivity removes the latest started Intent, so each tap's Intent is read
        // before the next tap adds another. The two classes lead to different screens by status:
        // the detail screen with id tc1001, or the started class screen.
        tap(list, "新能源公交驾驶员培训班")
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(FaceTeachDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("tc1001", detail.getStringExtra("id"))
        tap(list, "2024年驾驶员岗位技能培训班")
        assertEquals(FaceTeachStartedActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /** My classes by status; a class's phases and tasks; a task opens (an offline lesson here). */
    @Test
    fun studyMyClassAndOpenALesson() {
        // In the user's own list (type 1, no deptId), both a finished and an ongoing class show at
        // first, and the channel-only class is absent.
        val screen = list(1, "", "面授班")
        val list = screen.findViewById<View>(R.id.recycle)
        waitFor(screen, "2023年新员工入职培训班")
        assertTrue("2024年驾驶员岗位技能培训班" in rows(list))
        assertTrue("新能源公交驾驶员培训班" !in rows(list))
        // Tapping a status tab reloads the list asynchronously, so until waits for the finished
        // class to drop out instead of sleeping a fixed time.
        tap(screen.findViewById(R.id.rv_toprecycle), "进行中")
        until { "2023年新员工入职培训班" !in rows(list) }
        assertTrue("2024年驾驶员岗位技能培训班" in rows(list))

        tap(list, "2024年驾驶员岗位技能培训班")
        val started = follow(screen, FaceTeachStartedActivity::class.java)
        val phases = started.findViewById<View>(R.id.rv_folder)
        waitFor(started, "阶段 2 : 实操训练")
        // tv_integral holds the class's points as text. 15 is the value before the tasks in the
        // later test are done, and that test expects 25 afterwards.
        assertEquals("15", started.findViewById<TextView>(R.id.tv_integral).text.toString())
        // Phases start folded. Tapping a phase header lists its tasks in the same RecyclerView, so
        // until waits for the task row to appear before it is tapped.
        tap(phases, "阶段 2 : 实操训练")
        until { "车辆例行检查实操" in rows(phases) }
        tap(phases, "车辆例行检查实操")
        val opened = shadowOf(started).nextStartedActivity
        assertEquals(DetailOfflineCourseActivity::class.java.name, opened.component!!.className)
        // The offline lesson travels as one JSON extra. Decoding it back into SecLevelDirectory
        // checks that the task id, its class id and the class name are passed together.
        val lesson = CommonConfig.fromJson(opened.getStringExtra("json"), SecLevelDirectory::class.java)
        assertEquals("tt4006", lesson.id)
        assertEquals("tc1004", lesson.trainId)
        assertEquals("2024年驾驶员岗位技能培训班", lesson.faceTrainName)

        // The exam task in the last phase shows a dialog instead of starting a screen. assertNull
        // confirms that no Intent followed once the dialog appeared.
        tap(phases, "阶段 3 : 结业考核")
        until { "结业考试" in rows(phases) }
        tap(phases, "结业考试")
        until { ShadowDialog.getLatestDialog() != null }
        assertNull(shadowOf(started).nextStartedActivity)
    }

    /** Class tc1004's screen with its first phase unfolded, once it shows the task. */
    private fun phaseOne(task: String): FaceTeachStartedActivity {
        // Opens class tc1004 directly by id, unfolds its first phase and returns only once [task]
        // is listed. The same helper serves before and after tasks are done.
        val started = open(FaceTeachStartedActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FaceTeachStartedActivity::class.java).putExtra("id", "tc1004"))
        val phases = started.findViewById<View>(R.id.rv_folder)
        waitFor(started, "阶段 1 : 理论学习")
        tap(phases, "阶段 1 : 理论学习")
        until { task in rows(phases) }
        return started
    }

    /** A live task not yet done is marked done as it opens. */
    @Test
    fun openingALiveTaskMarksItDone() {
        val started = phaseOne("新能源公交车驾驶技巧直播")
        tap(started.findViewById(R.id.rv_folder), "新能源公交车驾驶技巧直播")
        // Being marked done is a server row, so the test polls trainingStudy for task tt4003 and
        // user 20001 instead of reading the screen.
        until { server.db.rows("trainingStudy").any { it.get("taskId").asString == "tt4003" && it.get("userId").asString == "20001" } }
    }

    /** A course watched to the end and a homework handed in inside a class are its tasks done, with their points. */
    @Test
    fun aCourseAndAHomeworkDoneInsideAClassAreDoneWithTheirPoints() {
        // The course watched here leaves the user's study time as the other tests know it.
        val logs = server.db.table("studyLogs").size()
        // logs is the studyLogs size before the test. The finally block removes rows from the end
        // down to that size, so it relies on new rows being appended.
        try {
            // Sets vid33004's duration to 480 seconds. The idleFor of 481 seconds below runs one
            // second past the end.
            System.setProperty("polyv.duration.vid33004", "480")
            val started = phaseOne("公交车辆火灾应急处置")
            val phases = started.findViewById<View>(R.id.rv_folder)
            assertEquals("15", started.findViewById<TextView>(R.id.tv_integral).text.toString())

            tap(phases, "公交车辆火灾应急处置")
            val course = follow(started, StudyNewVideoActivity::class.java)
            val play = course.findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view)
            // Clicks only once the preview is shown and a video read token is stored in SpUtils.
            until { play.isShown && !SpUtils.get(SpUtils.KEY_VIDEO_READ_TOKEN).isNullOrEmpty() }
            // find returns a descendant that has a click listener; the !! fails the test if there
            // is none.
            find(play) { it.hasOnClickListeners() }!!.performClick()
            // Advances the main looper's clock by 481 simulated seconds, so the whole 480-second
            // video plays without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(481))
            until { server.db.rows("trainingStudy").any { it.get("taskId").asString == "tt4009" } }
            close(course)

            tap(phases, "安全驾驶月度作业")
            val work = follow(started, HomeWorkActivity::class.java)
            // The homework has four questions. The loop moves to index 3 one page at a time and
            // waits for each page change. One more tv_next click on the last page then opens the
            // hand-in confirmation.
            until { work.questionList.size == 4 }
            val pager = work.findViewById<ViewPager>(R.id.viewPagerExam)
            while (pager.currentItem < 3) {
                val next = pager.currentItem + 1
                work.findViewById<View>(R.id.tv_next).performClick()
                runUntil { pager.currentItem == next }
            }
            work.findViewById<View>(R.id.tv_next).performClick()
            // The confirmation is a fragment tagged "apply". Its view must exist before its
            // positive button is clicked, and the homework screen finishes once it is handed in.
            until { work.supportFragmentManager.findFragmentByTag("apply")?.view != null }
            work.supportFragmentManager.findFragmentByTag("apply")!!.requireView().findViewById<View>(R.id.positive).performClick()
            until { work.isFinishing }

            // Back on the class: both tasks show done (no number), and their points count.
            val again = phaseOne("公交车辆火灾应急处置")
            // Reopening the class reloads its points, which rise from 15 to 25 through the two
            // tasks done above.
            assertEquals("25", again.findViewById<TextView>(R.id.tv_integral).text.toString())
            val list = again.findViewById<View>(R.id.rv_folder)
            for (task in listOf("公交车辆火灾应急处置", "安全驾驶月度作业")) {
                // A done task shows an empty tv_id in place of its number. The task name is the
                // assertion message, so a failure names the row.
                assertEquals(task, "", list.row(task).findViewById<TextView>(R.id.tv_id).text.toString())
            }
        } finally {
            server.db.table("studyLogs").apply { while (size() > logs) remove(size() - 1) }
        }
    }

    /** A finished class's summary and certificate, and its tasks to look back on. */
    @Test
    fun aFinishedClassShowsItsSummaryAndCertificate() {
        // tc1005 is a finished class, so its end screen is opened directly by id.
        val end = open(FaceTrainEndActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FaceTrainEndActivity::class.java).putExtra("id", "tc1005"))
        waitFor(end, "2023年新员工入职培训班")
        // shown collects the text visible on the screen. The summary's time span, its counts and
        // the certificate label are matched in it as plain strings.
        val shown = shown(end)
        assertTrue("2023/03/01 08:00 - 2023/03/31 18:00" in shown)
        assertTrue(shown.containsAll(listOf("2节", "1项", "1节", "1场", "1张", "结业证书")))
        assertEquals(View.VISIBLE, end.findViewById<View>(R.id.fl_certificate_of_completion).visibility)

        // tv_watch_detail reopens the class screen for tc1005 with type 1, the look-back mode, and
        // not the default 0.
        end.findViewById<View>(R.id.tv_watch_detail).performClick()
        val opened = shadowOf(end).nextStartedActivity
        assertEquals(FaceTeachStartedActivity::class.java.name, opened.component!!.className)
        assertEquals("tc1005", opened.getStringExtra("id"))
        assertEquals(1, opened.getIntExtra("type", 0))
    }
}
