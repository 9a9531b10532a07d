/*
 * Tests what happens around the main screen: a newer release being offered, a forced update below
 * a supported version, a shared course link handled by the splash screen, and reports on coming to
 * the front and leaving. withRelease changes one field of the server data's appVersion object and
 * restores it in finally. The two release tests therefore differ only in that field. The reporting
 * test reads the server's activeUsers and durations tables.
 */
package com.syvavo.bjbus.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.syvavo.bjbus.MainActivity
import com.syvavo.bjbus.SplashActivity
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.testing.shown
import com.syvavo.bjbus.ui.ScreenTest
import com.syvavo.bjbus.ui.account.activity.MeMessageActivity
import com.syvavo.bjbus.ui.account.activity.UpWindowActivity
import com.syvavo.bjbus.ui.home.activity.VersionDialogActivity
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.bjbus.ui.study.activity.StudyNewVideoActivity
import com.syvavo.core.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.str
import java.time.Duration

class MainScreenTest : ScreenTest() {
    /**
     * A getter, so each read goes back to the current appVersion object in the server data.
     */
    private val release get() = server.db.root.getAsJsonObject("appVersion")

    /** Changes the stand-in's release for the test, and puts it back. */
    private fun withRelease(field: String, value: String, block: () -> Unit) {
        val old = release.str(field)
        release.addProperty(field, value)
        // The finally block puts the old value back even when the block's assertions fail.
        try { block() } finally { release.addProperty(field, old) }
    }

    @Test
    fun aNewerReleaseIsOfferedWhenTheMainScreenOpens() = withRelease("version", "1.3.0") {
        val main = open(MainActivity::class.java, intent(MainActivity::class.java))
        Phone.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val offer = shadowOf(main).nextStartedActivity
        assertEquals(UpWindowActivity::class.java.name, offer.component!!.className)
        // The default of true in getBooleanExtra means a missing FORCE extra would fail the check
        // instead of passing as false.
        assertEquals("1.3.0" to false, offer.getStringExtra("VERSION") to offer.getBooleanExtra("FORCE", true))
        // Nothing is downloaded yet: the offer shows its update button, not the install button.
        val screen = shown(open(UpWindowActivity::class.java, offer))
        assertEquals(true to false, ("立即更新" in screen) to ("安装" in screen))
    }

    @Test
    fun aClientBelowTheSupportedVersionIsToldToUpdate() = withRelease("forceBelow", "1.5.0") {
        open(MeMessageActivity::class.java, intent(MeMessageActivity::class.java).putExtra("title", "消息"))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Phone.idleUntil { app.peekNextStartedActivity() != null }
        val dialog = app.nextStartedActivity
        assertEquals(VersionDialogActivity::class.java.name, dialog.component!!.className)
        // Status 2 and the release's message as data are what the dialog receives for a forced
        // update.
        assertEquals(2 to release.str("message"), dialog.getIntExtra("status", 0) to dialog.getStringExtra("data"))
        // A forced update can't be declined.
        val screen = shown(open(VersionDialogActivity::class.java, dialog))
        assertEquals(true to false, ("同意" in screen) to ("不同意" in screen))
    }

    @Test
    fun aSharedCourseLinkOpensTheCourseOrTheLoginScreen() {
        SpUtils.set("KEY_PRIVATE_SHOW", "1")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://link.course-portal.example/share?id=70001"))
        // Each call builds a fresh splash from the same VIEW link. It idles the main looper for 2
        // simulated seconds so any delayed start fires, then returns the Intent it started.
        fun follow(): Intent {
            val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            return shadowOf(splash).nextStartedActivity
        }
        val course = follow()
        // While signed in, the link opens the course, with the id query value passed as courseID.
        assertEquals(StudyNewVideoActivity::class.java.name to "70001", course.component!!.className to course.getStringExtra("courseID"))
        // After logout, the same link leads to the login screen.
        SpUtils.logout()
        assertEquals(NewLoginActivity::class.java.name, follow().component!!.className)
    }

    @Test
    fun comingToTheFrontAndLeavingAreReported() {
        val days = server.db.table("activeUsers")
        // Removes user 20001's rows first, so the wait below can only pass on a row written during
        // this test.
        days.removeAll { it.asJsonObject.str("userId") == "20001" }
        // durations is only counted, not cleared; the check below relies on new rows being
        // appended at the end.
        val spells = server.db.table("durations").size()
        val screen = Robolectric.buildActivity(MeMessageActivity::class.java, intent(MeMessageActivity::class.java).putExtra("title", "消息")).setup()
        Phone.idleUntil { days.any { it.asJsonObject.str("userId") == "20001" } }
        // Pausing and stopping the screen sends the app to the background, which must add a
        // durations row for user 20001.
        screen.pause().stop()
        Phone.idleUntil { server.db.table("durations").size() > spells }
        assertEquals("20001", server.db.rows("durations").last().str("userId"))
    }
}
