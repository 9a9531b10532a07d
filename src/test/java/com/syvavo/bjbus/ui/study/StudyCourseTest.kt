/*
 * Drives the course player screen against the test server. Most tests open a course by id through
 * `course`, wait for its catalogue fragment to list the resources, then play a video, read a
 * document, like or share the course, or pass a face check before playing. Reported progress is
 * read back from the server's courseProgress rows for user 20003 through `progress`. One test
 * calls the course and account APIs directly to see which reports the server refuses. The last
 * test opens a special-topic list and replays a course launch after refused permissions are
 * granted.
 */
package com.syvavo.bjbus.ui.study

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.easefun.polyvsdk.video.PolyvVideoView
import com.example.polyv_video.player.PolyvPlayerPreviewView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ProgressBean
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.net.courseApi
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.face.InteractiveActivity
import com.syvavo.bjbus.ui.home.activity.SpecialListActivity
import com.syvavo.bjbus.ui.study.activity.StudyNewVideoActivity
import com.syvavo.bjbus.ui.study.activity.WebPreviewActivity
import com.syvavo.bjbus.ui.study.activity.jobmap.BreakThroughDetailActivity
import com.syvavo.core.net.ApiException
import com.syvavo.core.utils.SpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Watching a course, reading its document, liking it, and special topics. */
@Config(qualifiers = "w411dp-h891dp")
class StudyCourseTest : AppTest() {

    @Before
    fun user() {
        signIn("13800000002", "Lina#2024")
        // These are granted before each test; the last test denies two of them again to take the
        // refused path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Passes the id as the courseID extra and returns the controller rather than the activity, so
     * a test can drive pause, stop and destroy itself.
     */
    private fun course(id: String): ActivityController<StudyNewVideoActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), StudyNewVideoActivity::class.java).putExtra("courseID", id)
        return Robolectric.buildActivity(StudyNewVideoActivity::class.java, intent).setup()
    }

    /** The course's catalogue rows as shown. */
    private fun catalogue(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "StudyCatalogNewFragment" }?.view?.let { shownTexts(it) }.orEmpty()

    /**
     * Waits until the start cover is shown and a video read token is stored, clicks the cover,
     * then waits until the video plays. `find` checks the cover before its children, so the cover
     * itself is clicked if it takes clicks; otherwise its first clickable descendant, depth first,
     * is clicked.
     */
    private fun play(activity: Activity): PolyvVideoView {
        val start = activity.findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view)
        Phone.idleUntil { start.isShown && SpUtils.get(SpUtils.KEY_VIDEO_READ_TOKEN)!!.isNotEmpty() }
        find(start) { it.hasOnClickListeners() }!!.performClick()
        val video = activity.findViewById<PolyvVideoView>(R.id.polyv_video_view)
        Phone.idleUntil { video.isPlaying }
        return video
    }

    /**
     * The lookup runs while holding server.db. It returns null while no row exists yet, so a wait
     * on a number keeps waiting.
     */
    private fun progress(resId: String) = synchronized(server.db) {
        server.db.rows("courseProgress").firstOrNull { it.get("userId").asString == "20003" && it.get("resourcesId").asString == resId }
            ?.get("studyDuration")?.asInt
    }

    @Test
    fun progressIsReportedAfterPlayingAndKeptOnReopening() {
        // Video 33008 is given a length of 540 seconds. With that length, 60 seconds watched is
        // 60/540, about 11%, which the reopened catalogue must show.
        System.setProperty("polyv.duration.vid33008", "540")
        val first = course("32006")
        Phone.idleUntil { "夜间行车要点" in catalogue(first.get()) }
        assertEquals("夜间行车安全", first.get().findViewById<TextView>(R.id.tv_name).text.toString())
        play(first.get())
        // Moves the main looper's clock on by 60 seconds of playback.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        first.pause().stop()
        // The 60-second report is awaited only after the screen has been paused and stopped.
        Phone.idleUntil { progress("33008") == 60 }
        first.destroy()

        val again = course("32006")
        Phone.idleUntil { "完成11%" in catalogue(again.get()) }
        val video = play(again.get())
        // Playback resumes at the reported point, 60 000 ms, with one second of slack.
        assertTrue(video.currentPosition in 60_000..61_000)
    }

    @Test
    fun aJobMapTasksCourseReportsItsProgressToTheTask() {
        // With a length of 480 seconds, 60 seconds watched is 12.5%, and the task list below shows
        // it rounded down as 12%.
        System.setProperty("polyv.duration.vid33004", "480")
        // The job-map, level and task extras tie this viewing to one task, and the level screen
        // then shows that task's progress.
        val intent = Intent(RuntimeEnvironment.getApplication(), StudyNewVideoActivity::class.java).putExtra("courseID", "32002")
            .putExtra("courseJobmapId", "35001").putExtra("courseLevelId", "35101").putExtra("courseLevelTaskId", "35201").putExtra("type", "0")
        val screen = Robolectric.buildActivity(StudyNewVideoActivity::class.java, intent).setup()
        Phone.idleUntil { "火灾应急处置" in catalogue(screen.get()) }
        play(screen.get())
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        screen.pause().stop().destroy()

        val level = Intent(RuntimeEnvironment.getApplication(), BreakThroughDetailActivity::class.java)
            .putExtra("courseJobmapId", "35001").putExtra("courseId", "35101").putExtra("sort", "1").putExtra("title", "安全入门")
        val tasks = Robolectric.buildActivity(BreakThroughDetailActivity::class.java, level).setup().get()
        Phone.idleUntil { "12%" in tasks.shownTexts() }
        // In layout order, the course title sits two texts before its percentage.
        assertEquals("公交车辆火灾应急处置", tasks.shownTexts()[tasks.shownTexts().indexOf("12%") - 2])
    }

    @Test
    fun aDocumentsReadingTimeIsReported() {
        val screen = course("32001")
        Phone.idleUntil { "安全驾驶手册" in catalogue(screen.get()) }
        // The tap is searched inside the catalogue fragment's view only, so the same title
        // elsewhere on the screen is not matched.
        tap(screen.get().supportFragmentManager.fragments.first { it.javaClass.simpleName == "StudyCatalogNewFragment" }.requireView(), "安全驾驶手册")
        // Advances 500 ms so that work posted for that span runs before the wait.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // peek leaves the intent queued, so nextStartedActivity below still returns it.
        val opened = { shadowOf(screen.get()).peekNextStartedActivity() }
        Phone.idleUntil { opened()?.component?.className == WebPreviewActivity::class.java.name }
        val intent = shadowOf(screen.get()).nextStartedActivity
        assertEquals("https://files.course-portal.example/preview/33003.html", intent.getStringExtra("pdfUrl"))

        val reader = Robolectric.buildActivity(WebPreviewActivity::class.java, intent).setup()
        val page = reader.get().findViewById<android.webkit.WebView>(R.id.webView)
        // The WebView does not finish loading on its own here, so onPageFinished is called by hand
        // with the URL it was asked to load.
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        // Thirty seconds pass on the reader before it closes, and 30 is the duration then awaited
        // for resource 33003.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        reader.pause().stop().destroy()
        Phone.idleUntil { progress("33003") == 30 }
        // The player screen opened earlier is still alive, and its catalogue must now show the new
        // share.
        Phone.idleUntil { "完成50%" in catalogue(screen.get()) }
    }

    @Test
    fun likingTogglesTheCoursesLike() {
        val screen = course("32002").get()
        val likes = screen.findViewById<TextView>(R.id.tv_likes)
        Phone.idleUntil { likes.isShown }
        // Read once the count is shown: the first click must raise it by one and the second must
        // bring it back.
        val before = likes.text.toString().toInt()
        screen.findViewById<View>(R.id.iv_live).performClick()
        Phone.idleUntil { likes.text.toString() == "${before + 1}" }
        assertTrue(synchronized(server.db) { server.db.rows("courseLikes").any { it.get("userId").asString == "20003" && it.get("courseId").asString == "32002" } })
        screen.findViewById<View>(R.id.iv_live).performClick()
        Phone.idleUntil { likes.text.toString() == "$before" }

        // Course 32004's screen must hide both the like and the share buttons.
        val closed = course("32004").get()
        Phone.idleUntil { "投诉处理流程" in catalogue(closed) }
        assertFalse(closed.findViewById<View>(R.id.iv_live).isShown)
        assertFalse(closed.findViewById<View>(R.id.iv_shared).isShown)
    }

    @Test
    fun aCourseIsSharedToWeChatOrMoments() {
        val screen = course("32002").get()
        val share = screen.findViewById<View>(R.id.iv_shared)
        Phone.idleUntil { share.isShown }
        share.performClick()
        // The share button opens this dialog, which holds two targets and a confirm label.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(listOf("朋友圈", "微信", "确定"), shownTexts(dialog.window!!.decorView))
        tap(dialog.window!!.decorView, "微信")
        // Picking a target alone closes the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aMonitoredCourseAsksForTheFaceCheckBeforePlayingAndPlaysOnceItPasses() {
        val screen = course("32005").get()
        Phone.idleUntil { "例行检查项目" in catalogue(screen) }
        val start = screen.findViewById<PolyvPlayerPreviewView>(R.id.polyv_player_start_view)
        find(start) { it.hasOnClickListeners() }!!.performClick()
        // The wait ends once the DialogFragment tagged "apply" has built its view, and not when it
        // is merely added.
        Phone.idleUntil { screen.supportFragmentManager.findFragmentByTag("apply")?.view != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("apply") as DialogFragment
        assertTrue("学习该课程需要进行人脸识别认证,是否开启人脸识别？" in shownTexts(dialog.requireView()))
        // Nothing plays while the face-check question is open.
        assertFalse(screen.findViewById<PolyvVideoView>(R.id.polyv_video_view).isPlaying)
        tap(dialog.requireView(), "确定")
        // The check is started for a result, so receiveResult below can hand its answer back.
        val check = shadowOf(screen).nextStartedActivityForResult
        assertEquals(InteractiveActivity::class.java.name, check.intent.component!!.className)
        assertEquals("32005", check.intent.getStringExtra("sourceId"))

        // A result with isPass true counts as passing: a toast follows, the drag layout is shown,
        // and the video then plays.
        shadowOf(screen).receiveResult(check.intent, Activity.RESULT_OK, Intent().putExtra("isPass", true))
        assertEquals("人脸认证成功", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.findViewById<View>(R.id.dragLineLayout).isShown)
        play(screen)
    }

    @Test
    fun theServerRefusesReportsWhereTheCourseRulesSay() {
        val posted = mutableListOf<MessageEvent>()
        // The anonymous subscriber collects every MessageEvent posted while it is registered. It
        // is removed once the error event has arrived.
        val listener = object { @Subscribe fun on(event: MessageEvent) { posted += event } }
        EventBus.getDefault().register(listener)
        course("32007")
        Phone.idleUntil { posted.any { it.message == MessageEvent.COURSE_PAGE_ERROR } }
        EventBus.getDefault().unregister(listener)
        // The toast and the posted event carry the same message, and single() also requires that
        // exactly one event arrived.
        assertEquals("课程不存在或已下架" to "课程不存在或已下架", ShadowToast.getTextOfLatestToast() to posted.single().msg)
        // Takes an ApiException thrown directly or wrapped as a cause. A call that succeeds, or
        // that fails in any other way, throws here and fails the test.
        fun code(block: () -> Any) = runCatching(block).exceptionOrNull().let { (it as? ApiException ?: it!!.cause as ApiException).code }
        // Two course ids are each refused with their own code.
        assertEquals(3017, code { courseApi().studyDetail("32007", "WAP").blockingFirst() })
        assertEquals(3911, code { courseApi().studyDetail("32008", "WAP").blockingFirst() })
        val report = ProgressBean().apply {
            courseId = "32004"; resourcesId = "33006"; resourcesType = "1"; studyDuration = "30"; watchTime = "30"
            startTime = "2025-04-01 08:00:00"; submitTime = "2025-04-01 08:00:30"
        }
        // The first report for resource 33006 is accepted, and the same report sent again is
        // refused with 3521.
        accountApi().updateProgress(report).blockingFirst()
        assertEquals(3521, code { accountApi().updateProgress(report).blockingFirst() })
        // Moving the report to another course and resource gets a different refusal, 3516.
        report.courseId = "32003"; report.resourcesId = "33005"
        assertEquals(3516, code { accountApi().updateProgress(report).blockingFirst() })
    }

    @Test
    fun aSpecialTopicListsItsCoursesUnderItsBanner() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SpecialListActivity::class.java).putExtra("id", "34001").putExtra("name", "安全生产月")
        val special = Robolectric.buildActivity(SpecialListActivity::class.java, intent).setup().get()
        Phone.idleUntil { "夜间行车安全" in special.shownTexts() }
        assertEquals(listOf("安全生产月", "安全驾驶基础", "公交车辆火灾应急处置", "夜间行车安全"),
            special.shownTexts().filter { it.isNotEmpty() })
        special.tap("公交车辆火灾应急处置")
        val opened = shadowOf(special).nextStartedActivity
        assertEquals(StudyNewVideoActivity::class.java.name, opened.component!!.className)
        assertEquals("32002", opened.getStringExtra("courseID"))

        // Refused at first and then granted in the settings, the permissions open the course tapped.
        val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
        // Both permissions are refused, so the tap below asks for them instead of opening the
        // course.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*permissions)
        special.tap("夜间行车安全")
        shadowOf(special).nextStartedActivity // the system's permission request
        // The refusal is delivered by hand under request code 100. The positive button of the
        // dialog that follows is then clicked to reach the settings.
        special.onRequestPermissionsResult(100, permissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.idleUntil { true }
        val settings = shadowOf(special).nextStartedActivity
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        // Coming back from the settings with the permissions now granted opens the course tapped
        // before, 32006.
        shadowOf(special).receiveResult(settings, Activity.RESULT_CANCELED, null)
        Phone.idleUntil { true }
        assertEquals("32006", shadowOf(special).nextStartedActivity.getStringExtra("courseID"))
    }
}
