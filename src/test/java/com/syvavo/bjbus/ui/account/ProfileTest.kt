/*
 * Hosts MeFragment in a bare FragmentActivity and checks the profile values it loads and what the
 * store keeps about the password. The points area opens a rule page, and the points count opens
 * the history list. The history rows show name, date, time and points in layout order, newest
 * first. The history title's right button opens the same rule page, so both paths share one check.
 */
package com.syvavo.bjbus.ui.account

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.shown
import com.syvavo.bjbus.testing.texts
import com.syvavo.bjbus.testing.waitFor
import com.syvavo.bjbus.ui.account.activity.IntegralListActivity
import com.syvavo.bjbus.ui.account.fragment.MeFragment
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.view.TitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ProfileTest : MineTest() {

    /**
     * Only the target class and the URL extra are compared.
     */
    private fun assertRulePage(opened: android.content.Intent) {
        assertEquals(WebWithBridgeActivity::class.java.name, opened.component!!.className)
        assertEquals("https://h5.example/integral/rule", opened.getStringExtra("URL"))
    }

    @Test
    fun mineTabShowsTheProfileThePointsAndTheirHistory() {
        signIn()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views exist before the first wait.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
        waitFor(host, "张伟")
        waitFor(host, "32")
        assertTrue("第一车队" in shown(host))
        // The store keeps that a password is set (the safety screen shows it), never the password.
        val kept = SpUtils.get(SpUtils.KEY_USER_PASSWORD).orEmpty()
        assertTrue(kept.isNotEmpty() && kept != "Abc@12345")

        host.findViewById<View>(R.id.lin_intergra).performClick()
        assertRulePage(shadowOf(host).nextStartedActivity)

        host.findViewById<View>(R.id.tv_integral).performClick()
        val history = Robolectric.buildActivity(IntegralListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor(history, "每日登录")
        // texts gives the row's visible TextViews in layout order, which is name, date, time, then
        // points.
        val newest = row(history, R.id.rv_recycle, "考试通过《乘客服务礼仪》").texts()
        assertEquals(listOf("考试通过《乘客服务礼仪》", "2024-05-09", "10:05:30", "20"), newest)
        // Keeping only the entry names lets the order be compared without other labels in the way.
        val names = shown(history).filter { it.startsWith("每日") || it.startsWith("完成") || it.startsWith("考试") }
        assertEquals(listOf("考试通过《乘客服务礼仪》", "完成课程《安全驾驶规范》", "每日登录"), names)
        history.findViewById<TitleView>(R.id.tv_title).rightView.performClick()
        assertRulePage(shadowOf(history).nextStartedActivity)
    }
}
