/*
 * Walks the settings screen: the cache size label, clearing the cache through the "apply"
 * confirmation, the version screen, three rows that open web pages, and logging out. A 2048-byte
 * file is written to the cache first so the label has a known size. The activity is recreated
 * while the confirmation is up, to check that the confirmation does not outlive it. Logout is
 * checked three ways: the login screen starts, the token is emptied, and the default EventBus
 * delivers a single LOGIN_OUT event.
 */
package com.syvavo.bjbus.ui.account

import android.view.View
import android.widget.TextView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.account.activity.SettingActivity
import com.syvavo.bjbus.ui.account.activity.VersionCenterActivity
import com.syvavo.bjbus.ui.home.activity.WebActivity
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.core.utils.SpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class SettingsTest : MineTest() {

    /**
     * Records the message of each MessageEvent posted on the bus while it is registered.
     */
    class Events {
        val got = ArrayList<String>()

        @Subscribe
        fun on(event: MessageEvent) {
            got.add(event.message)
        }
    }

    @Test
    fun settingsClearTheCacheShowTheVersionAndPagesAndLogOut() {
        signIn()
        // 2048 bytes is 2048 / 1024 = 2 K, which the label below shows as "2.00K".
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "page.tmp").apply { writeBytes(ByteArray(2048)) }
        // The controller is kept so that the activity can be recreated while the dialog is
        // showing.
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        Phone.idleUntil { true }
        assertEquals("2.00K", controller.get().findViewById<TextView>(R.id.text_catch).text.toString())
        controller.get().findViewById<View>(R.id.rel_clear).performClick()
        // Turning the phone closes the question, whose buttons would have no listener left.
        Phone.idleUntil { controller.get().supportFragmentManager.findFragmentByTag("apply")?.view != null }
        // recreate yields a new activity; every later lookup must use this instance, not the old
        // one.
        val screen = controller.recreate().get()
        Phone.idleUntil { true }
        assertNull(screen.supportFragmentManager.findFragmentByTag("apply"))
        screen.findViewById<View>(R.id.rel_clear).performClick()
        // MineTest's confirm waits until the "apply" dialog is added, not being removed and has a
        // view, then taps its positive button.
        confirm(screen)
        // Once the cache is cleared, the label reads 0.0M and the file is gone.
        assertEquals("0.0M", screen.findViewById<TextView>(R.id.text_catch).text.toString())
        assertFalse(cached.exists())

        screen.findViewById<View>(R.id.version_center).performClick()
        val version = Robolectric.buildActivity(VersionCenterActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("版本号 1.2.1", version.findViewById<TextView>(R.id.tv_version).text.toString())
        // Each row id is paired with the activity class and URL it must open, and the loop checks
        // the intent each tap starts.
        for ((row, page) in listOf(
            R.id.about_us to (WebWithBridgeActivity::class.java to "https://h5.example/contactus"),
            R.id.rel_private to (WebActivity::class.java to "https://h5.example/privacyAgreement"),
            R.id.rel_service to (WebActivity::class.java to "https://h5.example/userAgreement")
        )) {
            screen.findViewById<View>(row).performClick()
            val opened = shadowOf(screen).nextStartedActivity
            assertEquals(page.first.name, opened.component!!.className)
            assertEquals(page.second, opened.getStringExtra("URL"))
        }

        // Registered before the logout tap so that the event cannot be missed; the finally block
        // unregisters it so it does not leak into other tests.
        val events = Events().also { EventBus.getDefault().register(it) }
        try {
            screen.findViewById<View>(R.id.tv_login_out).performClick()
            confirm(screen)
            assertEquals(NewLoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
            assertEquals("", SpUtils.get(SpUtils.KEY_TOKEN))
            // Comparing the whole list also proves that the event was posted only once.
            assertEquals(listOf(MessageEvent.LOGIN_OUT), events.got)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }
}
