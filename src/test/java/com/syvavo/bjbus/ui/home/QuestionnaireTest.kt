/*
 * Checks the questionnaire list screen in its two modes, chosen by the type extra. With type 2 it
 * shows two tabs, one for the user's questionnaires and one for submitted answers. With type 1 it
 * hides the tabs and shows the channel title instead. open builds the activity from type, deptId
 * and title, and page finds a tab's view by its fragment class. Each test signs in, waits for a
 * title to appear, then checks order and state labels, and the WebWithBridgeActivity intent that a
 * tapped row starts.
 */
package com.syvavo.bjbus.ui.home

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.testing.texts
import com.syvavo.bjbus.ui.home.activity.QuestionnaireListActivity
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.home.fragment.MineQuestionFragment
import com.syvavo.bjbus.ui.home.fragment.QusertionRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class QuestionnaireTest : AppTest() {

    /**
     * Filtering shown texts by this list keeps order checks free of other labels. Index 0 is the
     * one opened for answering, and index 1 is the one found among the answers.
     */
    private val titles = listOf(
        "驾驶员安全培训满意度调查", "车队食堂服务质量问卷", "新能源车辆操作培训需求调查",
        "下半年培训课程意向调查", "二公司职工通勤情况调查"
    )

    /**
     * An empty deptId is passed when the screen is not opened for a channel.
     */
    private fun open(type: String, deptId: String, title: String): QuestionnaireListActivity {
        val start = Intent(RuntimeEnvironment.getApplication(), QuestionnaireListActivity::class.java)
            .putExtra("type", type).putExtra("deptId", deptId).putExtra("title", title)
        return Robolectric.buildActivity(QuestionnaireListActivity::class.java, start).setup().get()
    }

    /**
     * Throws if no attached fragment is an F, so the first test relies on both tab fragments being
     * attached at once, not only the visible one.
     */
    private inline fun <reified F : Fragment> QuestionnaireListActivity.page(): View =
        supportFragmentManager.fragments.first { it is F }.requireView()

    @Test
    fun myQuestionnairesAndMyAnswersEachOpenTheirPage() {
        signIn()
        val screen = open("2", "", "问卷")
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("我的问卷", "答卷记录"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val mine = screen.page<MineQuestionFragment>()
        Phone.idleUntil { mine.texts().contains(titles[0]) }
        // Those of the user's organisation that have started, with their state.
        assertEquals(titles.take(3), mine.texts().filter { it in titles })
        // One state label per listed title, in the same order, so the second questionnaire is the
        // ended one.
        assertEquals(listOf("进行中", "已结束", "进行中"), mine.texts().filter { it == "进行中" || it == "已结束" })
        mine.row(titles[0]).performClick()
        val question = shadowOf(screen).nextStartedActivity
        assertEquals(WebWithBridgeActivity::class.java.name, question.component!!.className)
        // The open questionnaire's URL has type=1, while the answered one below has type=2 plus a
        // questId. Both pass the questionnaire id as the id extra.
        assertEquals("https://h5.example/questionnaire?type=1", question.getStringExtra("URL"))
        assertEquals("q1001", question.getStringExtra("id"))

        val answers = screen.page<QusertionRecordFragment>()
        Phone.idleUntil { answers.texts().contains(titles[1]) }
        // With blank texts dropped, the first two shown are the answered title and its whole
        // submit-time line, label included.
        assertEquals(listOf(titles[1], "提交时间: 2023-03-15 10:20:00"), answers.texts().filter { it.isNotBlank() }.take(2))
        answers.row(titles[1]).performClick()
        val answered = shadowOf(screen).nextStartedActivity
        assertEquals("https://survey.example/questionnaire?type=2&questId=qa1", answered.getStringExtra("URL"))
        assertEquals("q1002", answered.getStringExtra("id"))
    }

    @Test
    fun aChannelsQuestionnairesShowWithoutTabs() {
        signIn()
        val screen = open("1", "1001", "安全问卷")
        assertEquals(View.GONE, screen.findViewById<TabLayout>(R.id.tab_layout).visibility)
        // In channel mode the title extra is shown in tv_question, since there are no tabs.
        assertEquals(true, screen.findViewById<View>(R.id.tv_question).texts().contains("安全问卷"))
        val mine = screen.page<MineQuestionFragment>()
        Phone.idleUntil { mine.texts().contains(titles[0]) }
        // Only two titles show for channel 1001, against three in the user's own list.
        assertEquals(titles.take(2), mine.texts().filter { it in titles })
    }
}
