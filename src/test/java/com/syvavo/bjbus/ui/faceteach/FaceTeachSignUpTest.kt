/*
 * Checks the face-to-face class detail through sign-up, cancelling, rotation, a full class and a
 * closed sign-up. Each detail is opened the way the list opens it: the class's list row is fetched
 * through the API, FaceTeachDetailActivity.start runs on a throwaway host, and the started intent
 * is reused. Sign-ups are read straight from the stub server's trainingSignUps table, whose tc1001
 * rows the base class clears before each test.
 */
package com.syvavo.bjbus.ui.faceteach

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.net.faceToFaceTeachApi
import com.syvavo.bjbus.testing.shown
import com.syvavo.bjbus.testing.waitFor
import com.syvavo.bjbus.ui.faceteach.activity.FaceTeachDetailActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceToFaceTrainJoinSuccessShowingActivity
import com.syvavo.bjbus.ui.home.sentToPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FaceTeachSignUpTest : FaceTeachScreens() {

    /** A class's detail as the sign-up list opens it, with the list's row for it. */
    private fun detail(classId: String): FaceTeachDetailActivity = open(FaceTeachDetailActivity::class.java, started(classId))

    private fun started(classId: String): Intent {
        // single() needs the list, filtered to the class and department 1001, to return exactly
        // one record; its id, audit status, deleted flag and status become the start arguments,
        // with 0 last.
        val row = faceToFaceTeachApi().getFaceToFaceTeachSignUpList(null, 1, 20, classId, "1001").blockingFirst().records.single()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FaceTeachDetailActivity.start(host, row.id, row.auditStatus, row.isDeleted, row.status, 0)
        return shadowOf(host).nextStartedActivity
    }

    private fun signUps(classId: String) = server.db.rows("trainingSignUps").filter { it.get("classId").asString == classId }

    /** A class's detail (synopsis, contents, countdown), signing up, and cancelling. */
    @Test
    fun signUpForAClassThenCancel() {
        val detail = detail("tc1001")
        waitFor(detail, "阶段 1 : 基础理论")
        assertTrue("2个任务" in shown(detail))
        assertTrue("阶段 2 : 上车实操" in shown(detail))
        // The web view is handed the class id and the signed-in user's id under dataToJs.
        val page = detail.findViewById<BridgeWebView>(R.id.webView).sentToPage("dataToJs")
        assertEquals("tc1001", page.getString("id"))
        assertEquals("20001", page.getString("userId"))
        // runUntil advances the main clock in 100 ms steps until the countdown fills in, in days,
        // hours, minutes and seconds form.
        runUntil { detail.findViewById<TextView>(R.id.tv_time).text.isNotEmpty() }
        assertTrue(detail.findViewById<TextView>(R.id.tv_time).text.matches(Regex("\\d+ 天 \\d+ 时 \\d+ 分 \\d+ 秒")))

        val join = detail.findViewById<TextView>(R.id.btn_join)
        assertEquals("我要报名", join.text.toString())
        // Signing up finishes the detail and opens the success screen, and the user's row is
        // stored once.
        join.performClick()
        until { detail.isFinishing }
        assertEquals(FaceToFaceTrainJoinSuccessShowingActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        assertEquals(listOf("20001"), signUps("tc1001").map { it.get("userId").asString })

        val again = detail("tc1001")
        waitFor(again, "阶段 1 : 基础理论")
        val cancel = again.findViewById<TextView>(R.id.btn_join)
        assertEquals("取消报名", cancel.text.toString())
        // Cancelling keeps the screen open, flips the button back and removes the row.
        cancel.performClick()
        until { cancel.text.toString() == "我要报名" }
        assertTrue(signUps("tc1001").isEmpty())
    }

    /** Turning the phone rebuilds the detail, which still shows the class's contents. */
    @Test
    fun aTurnedDetailStillShowsTheClass() {
        val controller = Robolectric.buildActivity(FaceTeachDetailActivity::class.java, started("tc1001")).setup()
        waitFor(controller.get(), "阶段 1 : 基础理论")
        // recreate rebuilds the activity as a configuration change does, and the phases must load
        // again.
        controller.recreate()
        waitFor(controller.get(), "阶段 1 : 基础理论")
    }

    /** A full class refuses the sign-up with the server's reason. */
    @Test
    fun aFullClassRefusesTheSignUp() {
        // tc1002 is seeded with two sign-ups, so the refusal adds none and the detail stays open.
        val detail = detail("tc1002")
        waitFor(detail, "阶段 1 : 礼仪课堂")
        detail.findViewById<View>(R.id.btn_join).performClick()
        until { ShadowToast.getTextOfLatestToast() == "报名人数已满" }
        assertEquals(2, signUps("tc1002").size)
        assertTrue(!detail.isFinishing)
    }

    /** Once its sign-up has ended, a class's detail takes the sign-up button away. */
    @Test
    fun aClosedSignUpHidesTheButton() {
        val detail = detail("tc1003")
        waitFor(detail, "阶段 1 : 安全管理")
        // runUntil advances the clock while it waits for the sign-up-ended toast; then the bottom
        // bar is hidden and the user has no row for tc1003.
        runUntil { ShadowToast.getTextOfLatestToast() == "报名已结束" }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.cl_bottom_btn).visibility)
        assertTrue(signUps("tc1003").none { it.get("userId").asString == "20001" })
    }
}
