/*
 * Drives the feedback flow end to end against the stub server: the list loads existing entries,
 * its title's right button opens the form, and the form submits a typed entry with a picture
 * picked from the album. The list's controller is paused and stopped while the form runs and
 * restarted afterwards, so the list reloads and shows the new entry. The detail screen then shows
 * an entry's replies and posts a new one. Each step checks both the screen and the rows the
 * server's database holds.
 */
package com.syvavo.bjbus.ui.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.testing.shown
import com.syvavo.bjbus.testing.waitFor
import com.syvavo.bjbus.ui.account.activity.FeedBackActivity
import com.syvavo.bjbus.ui.account.activity.FeedBackDetailActivity
import com.syvavo.bjbus.ui.account.activity.FeedBackListActivity
import com.syvavo.core.view.TitleView
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.FileRoutes
import stubs.server.str

class FeedBackTest : MineTest() {

    @Test
    fun feedbackIsSubmittedWithAPictureAndItsRepliesFollowed() {
        // Signs in only after MineTest's settle step has run, so the previous test's stored
        // session cannot replace this one.
        signIn()
        // The controller is kept, not just the activity, so the list's lifecycle can be driven by
        // hand when the form opens and closes.
        val screen = Robolectric.buildActivity(FeedBackListActivity::class.java).setup()
        val list = screen.get()
        waitFor(list, "希望课程视频可以倍速播放。")
        assertTrue("功能建议" in shown(list))

        // A new entry: type, text and a picture from the album, uploaded as it is chosen.
        list.findViewById<TitleView>(R.id.tv_title).rightView.performClick()
        // Moves the list out of the foreground as opening another screen would, so that the later
        // restart and resume reproduce the return to it.
        screen.pause().stop()
        // The form is built from the intent the title button started, so it gets whatever extras
        // the list passed.
        val form = Robolectric.buildActivity(FeedBackActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // MineTest's row lays the window out and picks the direct child of rv_type that holds
        // exactly this text.
        row(form, R.id.rv_type, "系统问题").performClick()
        form.findViewById<EditText>(R.id.ed_content).setText("课程播放时偶尔卡顿")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // Before any picture is chosen, the first row of rv_pic holds the add button.
        form.findViewById<RecyclerView>(R.id.rv_pic).getChildAt(0).findViewById<ImageView>(R.id.add_image).performClick()
        // The add tap opened a popup; its album choice starts an activity for a result, which the
        // next lines answer.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.pickAlbum).performClick()
        // Three known bytes let the uploaded file be compared byte for byte at the end.
        val picture = File(form.cacheDir, "shot.jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // Answers the album request with RESULT_OK and a file Uri, as a gallery app would.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Two items means the picked picture sits beside the add cell; the window is laid out on
        // each check so the list's adapter is read after a layout pass.
        Phone.idleUntil { laidOut(form.window.decorView).findViewById<RecyclerView>(R.id.rv_pic).adapter!!.itemCount == 2 }
        form.findViewById<View>(R.id.tv_commit).performClick()
        // The form finishing is taken as the submission having been answered; the toast then holds
        // the success text.
        Phone.idleUntil { form.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // The new row is found by its text; the option tapped above is stored as type "1", and its
        // first image URL resolves to the uploaded bytes.
        val saved = server.db.rows("feedback").first { it.str("content") == "课程播放时偶尔卡顿" }
        assertEquals("1", saved.str("type"))
        assertArrayEquals(byteArrayOf(7, 8, 9), FileRoutes.content(saved.getAsJsonArray("imageUrlList")[0].asString))

        // The list shows it on return; an entry opens with its replies and takes a new one.
        screen.restart().resume()
        // After the restart the list loads again and includes the entry just sent.
        waitFor(list, "课程播放时偶尔卡顿")
        row(list, R.id.rv_view, "希望课程视频可以倍速播放。").performClick()
        val detail = Robolectric.buildActivity(FeedBackDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The detail screen shows the entry's existing reply together with the label of who wrote
        // it.
        waitFor(detail, "感谢您的建议，我们会尽快评估。")
        assertTrue("客服-运营中心" in shown(detail))
        detail.findViewById<EditText>(R.id.ed_content).setText("期待上线")
        detail.findViewById<View>(R.id.tv_send).performClick()
        // The new reply is on screen once its sender label appears; the input box is expected to
        // be emptied after sending.
        waitFor(detail, "张伟-第一车队")
        assertEquals("", detail.findViewById<EditText>(R.id.ed_content).text.toString())
        // The server keeps an entry's replies in feedBackLogVOList, and the one just sent is
        // expected to be last.
        val replies = server.db.find("feedback", "id", "f1")!!.getAsJsonArray("feedBackLogVOList")
        assertEquals("期待上线", (replies.last() as JsonObject).str("content"))
    }
}
