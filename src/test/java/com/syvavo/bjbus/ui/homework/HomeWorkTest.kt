/*
 * Takes homework from the list to its scored result, with the test server's database as the
 * backing store. The @Before step deletes every submission row whose workId is not 60002. After
 * that, homework 60001 starts unanswered and the reviewed 60002 submission is still there. The
 * first test answers four pages through ScreenTest helpers, submits through a confirm dialog, and
 * checks both the result screen and the stored row. The second reads the status through the API,
 * then reaches the same result screen from the user's own list. result waits for the adapter to
 * fill and lays the list out so its rows can be read.
 */
package com.syvavo.bjbus.ui.homework

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.net.homeWorkApi
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.ScreenTest
import com.syvavo.bjbus.ui.homework.activity.HomeWorkActivity
import com.syvavo.bjbus.ui.homework.activity.HomeWorkListActivity
import com.syvavo.bjbus.ui.homework.activity.HomeWorkResultActivity
import com.syvavo.bjbus.ui.homework.activity.MyHomeWorkListActivity
import com.syvavo.bjbus.ui.homework.adapter.HomeWorkListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class HomeWorkTest : ScreenTest() {

    /** The seeded, reviewed submission of 文明服务作业 stays; this user's others go. */
    @Before
    fun homeworkState() {
        // Rows are matched by workId alone: any row with another workId is removed, whoever it
        // belongs to.
        server.db.table("homeworkSubmissions").removeAll { it.asJsonObject.get("workId").asString != "60002" }
    }

    /**
     * Rows only exist as children after layout. Waiting for itemCount first makes sure there is
     * data to lay out.
     */
    private fun result(activity: HomeWorkResultActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recycleView)
        Phone.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        layOut(list)
        return list
    }

    /** A department's homework, answered page by page, submitted, and the computed score. */
    @Test
    fun doHomeworkAndSeeTheScore() {
        val list = open(HomeWorkListActivity::class.java, intent(HomeWorkListActivity::class.java).putExtra("deptId", "1001").putExtra("title", "作业"))
        val rows = list.findViewById<RecyclerView>(R.id.recycleView)
        // Department 1001 lists exactly two homeworks before the row is tapped.
        Phone.idleUntil { (rows.adapter as HomeWorkListAdapter).data.size == 2 }
        row(rows, "安全驾驶月度作业").performClick()

        val work = follow(list, HomeWorkActivity::class.java)
        // Four questions in all: three objective ones and one written one, matching the result
        // totals checked later.
        Phone.idleUntil { work.questionList.size == 4 }
        choose(work, 0, 1, R.id.recycle_answer)          // 减速慢行 (right)
        choose(work, 1, 0, R.id.recycle_answer)
        choose(work, 1, 1, R.id.recycle_answer)          // two of the three right options
        choose(work, 2, 1, R.id.recycle_answer)          // 错误 (right)
        page(work, 3).findViewById<EditText>(R.id.et_homework).setText("降低车速，加大车距，开启灯光，平稳进出站。")
        assertEquals("4/4", text(work, R.id.tvCurPage))
        toLastPage(work, 4)
        // On the last page the next button reads as submit and view the result.
        assertEquals("提交并查看结果", text(work, R.id.tv_next))
        work.findViewById<View>(R.id.tv_next).performClick()
        // Submitting first asks for confirmation; the homework screen does not finish until the
        // dialog tagged apply is accepted.
        confirm(work, "apply")

        // The homework screen finishing is the sign that the submit went through. The result
        // screen is then built from the intent it started.
        Phone.idleUntil { work.isFinishing }
        val result = result(follow(work, HomeWorkResultActivity::class.java))
        val objective = result.getChildAt(0)
        // Worked numbers: three objective questions worth 60, with two right giving 40, so each is
        // worth 20. Questions one and three were right. The multiple choice with only two of its
        // three right options earns nothing.
        assertTrue(shows(objective, "（共3题，总共60分）"))
        assertTrue(shows(objective, "得分40"))
        assertTrue(shows(objective, "2题正确"))
        assertTrue(shows(result.getChildAt(1), "（共1题)"))
        // The stored row records where the homework was reached from (INDEX) and, for each
        // question id, the chosen option id.
        val saved = server.db.rows("homeworkSubmissions").single { it.get("workId").asString == "60001" }
        assertEquals("INDEX", saved.get("refType").asString)
        assertEquals("h101b", saved.getAsJsonObject("answers").get("h101").asString)
    }

    /** A submitted homework opens its result: the score and the reviewer's opinion. */
    @Test
    fun aSubmittedHomeworkOpensItsReviewedResult() {
        // Before any screen opens, the API confirms that 60002 is both submitted and reviewed,
        // which the result screen relies on.
        val status = homeWorkApi().getHomeWorkStatus("60002", "INDEX", "").blockingFirst()
        assertEquals("1", status.isSubmit)
        assertEquals("1", status.isReview)

        val mine = open(MyHomeWorkListActivity::class.java, intent(MyHomeWorkListActivity::class.java))
        val rows = mine.findViewById<RecyclerView>(R.id.recycleView)
        Phone.idleUntil { (rows.adapter as HomeWorkListAdapter).data.size == 2 }
        row(rows, "文明服务作业").performClick()

        val result = result(follow(mine, HomeWorkResultActivity::class.java))
        assertTrue(shows(result.getChildAt(0), "得分50"))
        assertTrue(shows(result.getChildAt(1), "得分40分"))
        // The reviewer's opinion shows up after the scores, so layout is redone on each poll until
        // the text appears.
        Phone.idleUntil { layOut(result); shows(result.getChildAt(1), "回答完整，可补充对特殊乘客的服务。") }
    }
}
