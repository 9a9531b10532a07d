/*
 * Starts InteractiveActivity for a result from a bare host activity and builds it from the
 * captured intent. The check finishes during setup with RESULT_OK, yet it reports isPass and code
 * as false, toasts the start failure and stores no face for user 20001.
 */
package com.syvavo.bjbus.ui.face

import android.app.Activity
import com.syvavo.bjbus.ui.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FaceCheckTest : ScreenTest() {

    /** Face collection (the safety centre's call) runs up to the SDK's licence, which refuses it. */
    @Test
    fun faceCollectionStopsAtTheLicenceAndAnswersAFailedCheck() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        InteractiveActivity.start(caller, 1000, "1", "")
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(1000, started.requestCode)

        val check = Robolectric.buildActivity(InteractiveActivity::class.java, started.intent).setup().get()

        assertTrue(check.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)
        // getBooleanExtra is given true as the default, so reading false means the extra was put
        // as false.
        assertFalse(shadowOf(check).resultIntent.getBooleanExtra("isPass", true))
        assertFalse(shadowOf(check).resultIntent.getBooleanExtra("code", true))
        assertEquals("人脸识别启动失败（-1001）", ShadowToast.getTextOfLatestToast())
        assertTrue(server.db.rows("faces").none { it.get("userId").asString == "20001" })
    }
}
