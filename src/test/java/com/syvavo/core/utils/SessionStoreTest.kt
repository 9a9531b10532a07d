/*
 * Checks three utilities under a plain Robolectric app built on BaseApp. These are SpUtils login
 * state and logout, ActivityCollector finishing by class and all at once, and DataUtils day counts
 * and time parsing.
 */
package com.syvavo.core.utils

import android.app.Activity
import com.syvavo.core.component.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class SessionStoreTest {

    @Test
    fun loginStateFollowsTokenAndLogoutClearsSessionOnly() {
        SpUtils.set(SpUtils.KEY_TOKEN, "t1")
        SpUtils.set(SpUtils.KEY_PHONE, "13800000000")
        // Storing a token alone is enough for isUserLogin to be true.
        assertTrue(SpUtils.isUserLogin)

        SpUtils.logout()
        assertFalse(SpUtils.isUserLogin)
        // Logout empties the stored user info but keeps the phone number.
        assertEquals("", SpUtils.get(SpUtils.KEY_USERINFO))
        assertEquals("13800000000", SpUtils.get(SpUtils.KEY_PHONE))
    }

    @Test
    fun collectorFinishesByClassAndAll() {
        // A local subclass gives a second class to register under.
        class Other : Activity()
        val first = Robolectric.buildActivity(Activity::class.java).setup().get()
        val other = Robolectric.buildActivity(Other::class.java).setup().get()
        ActivityCollector.addActivity(first, Activity::class.java)
        ActivityCollector.addActivity(other, Other::class.java)

        // Only the entry registered under Activity::class is finished. Other, a subclass
        // registered under its own class, stays.
        ActivityCollector.finish(Activity::class.java)
        assertTrue(first.isFinishing)
        assertFalse(other.isFinishing)
        assertTrue(ActivityCollector.isActivityExist(Other::class.java))

        // Finishes the remaining activity and empties the collector, so Other is no longer found.
        ActivityCollector.removeAllActivity()
        assertTrue(other.isFinishing)
        assertFalse(ActivityCollector.isActivityExist(Other::class.java))
    }

    @Test
    fun daysLeftRoundDownAndGoNegativeAfterTheEnd() {
        val now = DataUtils.getTime("2026-01-01 12:00:00")
        // One second short of two days counts as 1, because partial days round down.
        assertEquals(1, DataUtils.getDays(DataUtils.getTime("2026-01-03 11:59:59"), now))
        // A time without seconds still parses, and six hours ahead counts as 0.
        assertEquals(0, DataUtils.getDays(DataUtils.getTime("2026-01-01 18:00"), now))
        // A date with no time lies before now here and counts as -1, so negative spans round down
        // rather than toward zero.
        assertEquals(-1, DataUtils.getDays(DataUtils.getTime("2026-01-01"), now))
        // Text that cannot be parsed yields 0 instead of throwing.
        assertEquals(0L, DataUtils.getTime("soon"))
    }
}
