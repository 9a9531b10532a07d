/*
 * Tests MainActivity's home tab and the routing from home entries to screens. home() opens
 * MainActivity, finds the fragment whose class simple name is HomeFragment, and waits for its
 * ViewPager adapter. opened() turns the next started Intent into a short class name and sorted
 * extras text, so a route can be checked as one pair. The first test walks the channel tabs, the
 * organisation name and the first channel's feed. The second calls ActionQueue directly with built
 * Banner, Icons and HomeItem values instead of tapping.
 */
package com.syvavo.bjbus.ui.home

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.syvavo.bjbus.MainActivity
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.Banner
import com.syvavo.bjbus.entity.BannerList
import com.syvavo.bjbus.entity.HomeItem
import com.syvavo.bjbus.entity.Icons
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.ScreenTest
import com.syvavo.bjbus.ui.exam.activity.ExamInfoActivity
import com.syvavo.bjbus.ui.exam.activity.ExamListActivity
import com.syvavo.bjbus.ui.exercise.activity.SportListtActivity
import com.syvavo.bjbus.ui.home.activity.ClassMoreActivity
import com.syvavo.bjbus.ui.home.activity.InformationActivity
import com.syvavo.bjbus.ui.home.activity.SpecialListActivity
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.home.adapter.HomePageAdapter
import com.syvavo.bjbus.ui.homework.activity.HomeWorkResultActivity
import com.syvavo.bjbus.ui.study.activity.StudyNewVideoActivity
import com.syvavo.bjbus.ui.study.activity.jobmap.BreakHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : ScreenTest() {

    private fun home(): Pair<MainActivity, Fragment> {
        val main = open(MainActivity::class.java, intent(MainActivity::class.java))
        val home = main.supportFragmentManager.fragments.first { it.javaClass.simpleName == "HomeFragment" }
        // The ViewPager gets its adapter only once the channels have loaded, so the callers can
        // read the tabs right away.
        Phone.idleUntil { home.requireView().findViewById<ViewPager>(R.id.vp_home).adapter != null }
        return main to home
    }

    /** Where the app went next: the screen's class and its extras as text. */
    private fun opened(main: MainActivity): Pair<String, String> {
        Phone.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        // Extras are sorted by key and joined with the default ", ". For the first banner this
        // gives "businessId=, examId=30001, type=1", where an empty value prints nothing after
        // "=". With no extras the text is empty.
        return intent.component!!.shortClassName.substringAfterLast('.') to intent.extras?.keySet().orEmpty().sorted()
            .joinToString { "$it=${intent.extras!!.get(it)}" }
    }

    @Test
    fun homeShowsTheOrganisationsChannelsAndEachChannelsFeed() {
        val (main, home) = home()
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tab_channel)
        assertEquals(listOf("学习频道", "安全教育"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The organisation's setting comes on a call of its own.
        Phone.idleUntil { text(main, R.id.tv_dept) == "城市公交一公司" }

        // A lambda, so each call looks up the current first child fragment and its RecyclerView,
        // which may not exist yet or may be replaced while the feed loads.
        val feed = { home.childFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        Phone.idleUntil { (feed().adapter?.itemCount ?: 0) >= 4 }
        // Lays out the decor view so feed rows are measured and bound before row and shows inspect
        // them.
        layOut(main.window.decorView)
        // Banners within their time (not the ended one), then the icons, then the columns.
        assertEquals(3, (feed().adapter as HomePageAdapter).data!!.filterIsInstance<BannerList>().single().banner!!.size)
        val column = row(feed(), "考试与作业")
        assertEquals(true, shows(column, "年度安全驾驶知识考试") && shows(column, "安全驾驶月度作业"))
        assertEquals(false, shows(column, "驾驶员安全培训满意度调查"))
        column.findViewById<View>(R.id.tvMore).performClick()
        val more = follow(main, ClassMoreActivity::class.java)
        val list = more.findViewById<RecyclerView>(R.id.recycle)
        // The more screen for the column lists 4 items, including the one the home column leaves
        // out.
        Phone.idleUntil { list.adapter?.itemCount == 4 }
    }

    @Test
    fun bannersIconsAndItemsOpenTheScreenTheirTypeNames() {
        val (main, _) = home()
        val route = ActionQueue.instance()
        // refType 1 with linkType 2 opens exam info with linkId as examId. refType 2 opens its
        // linkUrl in a web page, and linkType 7 opens BreakHomeActivity.
        route.bannerClick(main, Banner(refType = 1, linkType = 2, linkId = "30001"), "1001")
        assertEquals("ExamInfoActivity" to "businessId=, examId=30001, type=1", opened(main))
        route.bannerClick(main, Banner(refType = 2, title = "线路服务指南", linkUrl = "https://h5.example/guide"), "1001")
        assertEquals(WebWithBridgeActivity::class.java.simpleName, opened(main).first)
        route.bannerClick(main, Banner(refType = 1, linkType = 7, linkId = "jm1"), "1001")
        assertEquals(BreakHomeActivity::class.java.simpleName, opened(main).first)

        // With relateType 2, columnType alone picks the screen: 2 exams, 6 information, 11 sports.
        val columns = mapOf(2 to ExamListActivity::class.java, 6 to InformationActivity::class.java, 11 to SportListtActivity::class.java)
        for ((type, screen) in columns) {
            route.iconClick(main, Icons(columnType = type, relateType = 2, name = "栏目"), "1001", "1001")
            assertEquals(screen.simpleName, opened(main).first)
        }
        route.iconClick(main, Icons(relateType = 1, resType = 7, resId = "s1", name = "专题"), "1001", "1001")
        assertEquals(SpecialListActivity::class.java.simpleName, opened(main).first)

        // A home item's type picks the screen: "1" a course, "5" a homework result, "2" exam info.
        route.homeItemClick(main, HomeItem(type = "1", relationId = "c1"))
        assertEquals(StudyNewVideoActivity::class.java.simpleName, opened(main).first)
        route.homeItemClick(main, HomeItem(type = "5", relationId = "60002", name = "文明服务作业"))
        assertEquals(HomeWorkResultActivity::class.java.simpleName, opened(main).first)
        route.homeItemClick(main, HomeItem(type = "2", relationId = "30001"))
        assertEquals(ExamInfoActivity::class.java.simpleName, opened(main).first)
    }
}
