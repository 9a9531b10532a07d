/*
 * Checks ActiveListActivity in the two modes chosen by its type extra. "1" lists a channel's
 * activities with their state and places left, and "2" lists only the activities the signed-in
 * user joined. Each test signs in, builds the screen with Robolectric, waits for an expected
 * title, then clicks a row and reads the WebWithBridgeActivity Intent it started.
 */
package com.syvavo.bjbus.ui.home

import android.content.Intent
import android.view.View
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.testing.texts
import com.syvavo.bjbus.ui.home.activity.ActiveListActivity
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ActivitySignUpTest : AppTest() {

    /**
     * The expected titles in display order; filtering the row texts to these checks both
     * membership and order.
     */
    private val titles = listOf("“安全行车 我先行”知识竞赛", "职工春季趣味运动会", "年度优秀驾驶员评选")

    private fun open(type: String, deptId: String, title: String): ActiveListActivity {
        val start = Intent(RuntimeEnvironment.getApplication(), ActiveListActivity::class.java)
            .putExtra("type", type).putExtra("deptId", deptId).putExtra("title", title)
        return Robolectric.buildActivity(ActiveListActivity::class.java, start).setup().get()
    }

    @Test
    fun aChannelsActivitiesShowTheirStateAndPlacesLeftAndOpenTheirPage() {
        signIn()
        val screen = open("1", "1001", "活动报名")
        val rows = screen.findViewById<View>(R.id.rv_list)
        Phone.idleUntil { rows.texts().contains(titles[2]) }
        val texts = rows.texts()
        assertEquals(titles, texts.filter { it in titles })
        // Running with places counted from the sign-ups, ended, and not started with no limit shown.
        assertEquals(listOf("仅剩余49名额", "进行中"), texts.subList(texts.indexOf(titles[0]) + 2, texts.indexOf(titles[0]) + 4))
        assertEquals(listOf("已结束", titles[2], "2099-01-01 00:00:00 - 2099-02-01 23:59:59", "未开始"),
            texts.subList(texts.indexOf(titles[1]) + 2, texts.size))

        rows.row(titles[0]).performClick()
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(WebWithBridgeActivity::class.java.name, page.component!!.className)
        assertEquals("活动详情", page.getStringExtra("title"))
        // The page URL carries the list's type, so the joined list below opens a different URL and
        // title.
        assertEquals("https://h5.example/activity?type=1", page.getStringExtra("URL"))
        assertEquals("h1001", page.getStringExtra("id"))
    }

    @Test
    fun myActivitiesListOnlyThoseISignedUpFor() {
        signIn()
        val screen = open("2", "", "活动报名")
        val rows = screen.findViewById<View>(R.id.rv_list)
        Phone.idleUntil { rows.texts().contains(titles[1]) }
        assertEquals(listOf(titles[1]), rows.texts().filter { it in titles })
        rows.row(titles[1]).performClick()
        val page = shadowOf(screen).nextStartedActivity
        assertEquals("报名详情", page.getStringExtra("title"))
        assertEquals("https://h5.example/activity?type=2", page.getStringExtra("URL"))
    }
}
