/*
 * Checks the message list: three messages in a fixed order, with the unread mark shown on the
 * first and hidden on the second. A tap clears that mark at once and opens the web screen with the
 * title, URL and message id as extras. A long press asks for confirmation in the "apply" dialog,
 * and once confirmed the message leaves both the screen and the server's "messages" rows.
 */
package com.syvavo.bjbus.ui.account

import android.view.View
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.testing.shown
import com.syvavo.bjbus.testing.waitFor
import com.syvavo.bjbus.ui.account.activity.MeMessageActivity
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MessagesTest : MineTest() {

    @Test
    fun messagesAreListedOpenedAsReadAndDeletedAfterConfirming() {
        signIn()
        val screen = Robolectric.buildActivity(MeMessageActivity::class.java).setup().get()
        waitFor(screen, "系统公告")
        // Only the three titles are kept, so other texts on screen do not disturb the order check.
        assertEquals(listOf("培训通知", "考试提醒", "系统公告"), shown(screen).filter { it in listOf("培训通知", "考试提醒", "系统公告") })
        val unread = row(screen, R.id.recyclerView, "培训通知")
        assertEquals(View.VISIBLE, unread.findViewById<View>(R.id.unRead).visibility)
        assertEquals(View.GONE, row(screen, R.id.recyclerView, "考试提醒").findViewById<View>(R.id.unRead).visibility)

        unread.performClick()
        // The same row view is checked again, so the mark is cleared without the list reloading.
        assertEquals(View.GONE, unread.findViewById<View>(R.id.unRead).visibility)
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(WebWithBridgeActivity::class.java.name, page.component!!.className)
        assertEquals("消息详情", page.getStringExtra("title"))
        assertEquals("https://h5.example/inform", page.getStringExtra("URL"))
        assertEquals("m1", page.getStringExtra("id"))

        row(screen, R.id.recyclerView, "系统公告").performLongClick()
        confirm(screen)
        // Removal follows the server's answer, so the test waits for it instead of checking at
        // once.
        Phone.idleUntil { "系统公告" !in shown(screen) }
        assertNull(server.db.find("messages", "id", "m3"))
        assertTrue("考试提醒" in shown(screen))
    }
}
