/*
 * Tests HomeLiveActivity for channel 1001: the state label each live shows, and which screen a tap
 * opens for each state. liveList signs in, runs MainActivity until the live app id is stored in
 * SpUtils, then opens the list and waits for the third title. enter scrolls to the end when a name
 * isn't among the bound rows, clicks it and returns the started Intent. The replay page is built
 * as well, to check the URL its WebView loads.
 */
package com.syvavo.bjbus.ui.home

import android.content.Intent
import android.os.Looper
import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity
import com.syvavo.bjbus.MainActivity
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.testing.texts
import com.syvavo.bjbus.ui.home.activity.HomeLiveActivity
import com.syvavo.bjbus.ui.home.activity.WebActivity
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LiveTest : AppTest() {

    /** The list scrolled to its last row, as the user swipes up. */
    private fun ExRecycleView.scrollToEnd() {
        // 100 times the list's own height scrolls past any row count these tests load. Idling the
        // main looper then binds the newly shown rows.
        scrollBy(0, 100 * height)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val lives = listOf("新能源公交车驾驶技巧", "冬季行车安全讲座", "乘客服务礼仪公开课", "应急处置演练直播", "车辆日常检查要点")

    /** The channel's live list, right after sign-in: the main screen's home has loaded the live account. */
    private fun liveList(): Pair<HomeLiveActivity, ExRecycleView> {
        signIn()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Phone.idleUntil { !SpUtils.get(SpUtils.KEY_LIVE_APP_ID).isNullOrEmpty() }
        val start = Intent(RuntimeEnvironment.getApplication(), HomeLiveActivity::class.java)
            .putExtra("deptId", "1001").putExtra("title", "直播课堂")
        val screen = Robolectric.buildActivity(HomeLiveActivity::class.java, start).setup().get()
        val rows = screen.findViewById<ExRecycleView>(R.id.recycle)
        Phone.idleUntil { rows.texts().contains(lives[2]) }
        return screen to rows
    }

    /** The live room that tapping [name] opens, with what it shows. */
    private fun enter(screen: HomeLiveActivity, rows: ExRecycleView, name: String): Intent {
        // texts() reads only bound rows, so a live below the visible part is missing until the
        // list is scrolled.
        if (!rows.texts().contains(name)) rows.scrollToEnd()
        rows.row(name).performClick()
        Phone.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun aRunningLiveOpensTheLiveRoomOnItsChannelAndAReplayOpensItsPage() {
        val (screen, rows) = liveList()
        val shown = listOf("正在直播", "即将开始", "直播回看", "直播结束") + lives
        // The first three lives show running, upcoming and replay labels, each directly after its
        // title.
        assertEquals(listOf(lives[0], "正在直播", lives[1], "即将开始", lives[2], "直播回看"), rows.texts().filter { it in shown })
        rows.scrollToEnd()
        assertEquals(listOf(lives[3], "直播结束", lives[4], "直播回看"), rows.texts().filter { it in shown }.takeLast(4))
        // Scrolls back to the top, so the first lives are bound again for enter.
        rows.scrollBy(0, -100 * rows.height)

        val room = enter(screen, rows, lives[0])
        assertEquals(PLVLCCloudClassActivity::class.java.name, room.component!!.className)
        // A running live opens the live room with its channel id 3151001.
        assertEquals("3151001", room.getStringExtra("channelId"))

        val replay = enter(screen, rows, lives[2])
        assertEquals(WebActivity::class.java.name, replay.component!!.className)
        // A replay with a page opens WebActivity. Building that screen shows the URL it loads,
        // with the user id and the stored SpUtils token appended.
        val page = Robolectric.buildActivity(WebActivity::class.java, replay).setup().get()
        assertEquals(
            "https://live.example/playback/3151003?userId=20001&Blade_Auth=bearer " + SpUtils.get(SpUtils.KEY_TOKEN),
            shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl
        )
    }

    @Test
    fun livesNotStartedOrEndedStillOpenTheirRoomWhichShowsTheirState() {
        val (screen, rows) = liveList()
        // Upcoming and ended lives both open the room, each with its own channel id.
        for ((name, channel) in listOf(lives[1] to "3151002", lives[3] to "3151004")) {
            val room = enter(screen, rows, name)
            assertEquals(PLVLCCloudClassActivity::class.java.name, room.component!!.className)
            assertEquals(channel, room.getStringExtra("channelId"))
        }
    }

    @Test
    fun aReplayWithoutAPageOpensTheChannelsRecordingsInTheLiveRoom() {
        val (screen, rows) = liveList()
        val room = enter(screen, rows, lives[4])
        assertEquals(PLVLCCloudClassActivity::class.java.name, room.component!!.className)
        // A replay without a page opens the room on its channel with an empty vid.
        assertEquals("3151005" to "", room.getStringExtra("channelId") to room.getStringExtra("vid"))
    }
}
