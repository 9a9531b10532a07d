/*
 * Drives the news channel and its bridge-backed detail page under Robolectric. The first test
 * opens a channel list from an intent and checks the order of its rows. It then reuses the intent
 * a tapped row starts to build a WebWithBridgeActivity, and inspects the JSON that screen sends to
 * the page's dataToJs handler for the session fields. The second test goes the other way: it feeds
 * dataToApp calls from a page and checks the screen each call starts, first for the activity and
 * then for a fragment host.
 */
package com.syvavo.bjbus.ui.home

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.testing.texts
import com.syvavo.bjbus.ui.home.activity.InformationActivity
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.study.fragment.WebWithBridgeFragment
import com.syvavo.core.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class NewsTest : AppTest() {

    @Test
    fun aChannelsNewsListsNewestFirstAndAnItemOpensItsPageWithTheSession() {
        signIn()
        // deptId and title are the only extras the list gets, so the rows checked below are
        // whatever is served for channel 1001.
        val start = Intent(RuntimeEnvironment.getApplication(), InformationActivity::class.java)
            .putExtra("deptId", "1001").putExtra("title", "通知公告")
        val list = Robolectric.buildActivity(InformationActivity::class.java, start).setup().get()
        val rows = list.findViewById<android.view.View>(R.id.recycleview)
        // The load is asynchronous, so the test waits until one of the compared titles is shown
        // before reading the rows.
        Phone.idleUntil { rows.texts().contains("新版线路调度系统上线公告") }
        val news = listOf("关于开展“安全行车月”活动的通知", "夏季高温驾驶注意事项", "新版线路调度系统上线公告", "二公司年度表彰名单公示")
        // Keeping only the known titles removes dates and other labels from the comparison. The
        // expected order is news index 1, 0, 2, and news[3] must not appear at all, or the
        // filtered list would have four items.
        assertEquals(listOf(news[1], news[0], news[2]), rows.texts().filter { it in news })

        rows.row("夏季高温驾驶注意事项").performClick()
        // nextStartedActivity takes the intent the click asked for. Building the page from that
        // same intent carries its extras over unchanged.
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(WebWithBridgeActivity::class.java.name, opened.component!!.className)

        val page = Robolectric.buildActivity(WebWithBridgeActivity::class.java, opened).setup().get()
        val web = page.findViewById<BridgeWebView>(R.id.webView)
        // Every item loads the same message page URL; the item is told apart only by the id in the
        // session JSON below.
        assertEquals("https://portal.example/message", shadowOf(web).lastLoadedUrl)
        // sentToPage reports the page load as finished and waits out the app's delay. It then
        // parses the last script the WebView evaluated.
        val session = web.sentToPage("dataToJs")
        assertEquals("n1002", session.getString("id"))
        assertEquals("20001", session.getString("userId"))
        // Blade_Auth is the stored access token with a lowercase bearer prefix, while
        // Authorization carries the stored client info as it is.
        assertEquals("bearer " + SpUtils.get("KEY_ACCESS_TOKEN"), session.getString("Blade_Auth"))
        assertEquals(SpUtils.get("KEY_CLIENT_INFO"), session.getString("Authorization"))
    }

    @Test
    fun aPagesDataToAppOpensANewBridgeScreen() {
        signIn()
        // The screen is started directly with the title, URL and id extras a list row would pass.
        val start = Intent(RuntimeEnvironment.getApplication(), WebWithBridgeActivity::class.java)
            .putExtra("title", "资讯详情").putExtra("URL", "https://portal.example/message").putExtra("id", "n1001")
        val page = Robolectric.buildActivity(WebWithBridgeActivity::class.java, start).setup().get()
        val web = page.findViewById<BridgeWebView>(R.id.webView)
        // Runs the page-load step first; the JSON it returns is not checked here.
        web.sentToPage("dataToJs")

        // name becomes the new screen's title and url its URL, as the two asserts below check.
        web.pageCalls("dataToApp", """{"name":"附件","url":"https://portal.example/files/n1001"}""")
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(WebWithBridgeActivity::class.java.name, opened.component!!.className)
        assertEquals("附件", opened.getStringExtra("title"))
        assertEquals("https://portal.example/files/n1001", opened.getStringExtra("URL"))

        // A course's page, shown in a fragment, opens its links the same way.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment is hosted in a bare FragmentActivity, so any screen it starts is recorded
        // on that host.
        val course = WebWithBridgeFragment.create("", "https://h5.course-portal.example/course", "32001", true, false)
        // commitNow attaches the fragment synchronously, so requireView below already has a view.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, course).commitNow()
        course.requireView().findViewById<BridgeWebView>(R.id.webView)
            .pageCalls("dataToApp", """{"name":"讲师详情","url":"https://h5.course-portal.example/teacher/1"}""")
        assertEquals("https://h5.course-portal.example/teacher/1", shadowOf(host).nextStartedActivity.getStringExtra("URL"))
    }
}
