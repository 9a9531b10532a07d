package com.syvavo.bjbus.ui.exam

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CommitExam
import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.PaperReceiveVO
import com.syvavo.bjbus.net.examApi
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.exam.activity.ExamActivity
import com.syvavo.bjbus.ui.exam.activity.ExamInfoActivity
import com.syvavo.bjbus.ui.exam.activity.ExamResultActivity
import com.syvavo.bjbus.ui.exam.fragment.ExamPaperNoAnswerDetailFragment
import com.syvavo.core.net.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The exam screens' shared steps: a signed-in user with the permissions an exam asks for. */
abstract class ExamScreens : AppTest() {

    @Before
    fun user() {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** The activity the given one started last, opened. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun exam(examId: String): ExamInfoActivity {
        val info = open(ExamInfoActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity::class.java)
            .putExtra("examId", examId).putExtra("type", 1).putExtra("businessId", ""))
        Phone.idleUntil { info.examInfo != null }
        return info
    }

    /** Taps the option of the question on the exam's page; the pages are all built at once. */
    fun choose(activity: FragmentActivity, question: Int, option: Int) {
        Phone.idleUntil { page(activity, question)?.view != null }
        val recycler = page(activity, question)!!.requireView().findViewById<RecyclerView>(R.id.answer_recycler_ared)
        Phone.idleUntil { recycler.adapter != null }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        recycler.layout(0, 0, 1080, recycler.measuredHeight)
        recycler.layoutManager!!.findViewByPosition(option)!!.findViewById<View>(R.id.llCheckButton).performClick()
    }

    private fun page(activity: FragmentActivity, question: Int) = activity.supportFragmentManager.fragments
        .filterIsInstance<ExamPaperNoAnswerDetailFragment>().firstOrNull { it.requireArguments().getInt("ParentPosition") == question }

    /** Goes page by page to the end and hands the paper in. */
    fun handIn(activity: ExamActivity) {
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerExam)
        while (pager.currentItem < activity.questionList.size - 1) {
            val next = pager.currentItem + 1
            activity.findViewById<View>(R.id.tv_next).performClick()
            Phone.idleUntil { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); pager.currentItem == next }
        }
        assertEquals("交卷", text(activity, R.id.tv_next))
        activity.findViewById<View>(R.id.tv_next).performClick()
        Phone.idleUntil { activity.supportFragmentManager.findFragmentByTag("submit")?.view != null }
        activity.supportFragmentManager.findFragmentByTag("submit")!!.requireView().findViewById<View>(R.id.positive).performClick()
    }

    /** A paper handed in through the API (for the screens that follow an exam). */
    fun submit(examId: String, paperId: String, answers: Map<String, String>) =
        examApi().getExamStatus(paperId, examId, "0", "0", "0", "1").blockingFirst().let {
            examApi().createExam(CommitExam().apply {
                this.examId = examId
                paperReceiveVO = PaperReceiveVO().apply {
                    questionsList = answers.map { (id, answer) -> ExamQuestion().apply { this.id = id; userAnswer = answer } }
                }
            }).blockingFirst()
        }

    fun failure(block: () -> Any): ApiException {
        val error = runCatching(block).exceptionOrNull()
        return (error as? ApiException) ?: error!!.cause as ApiException
    }

    fun noToastYet() = assertNull(ShadowToast.getTextOfLatestToast())

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun assertStarted(from: Activity, cls: Class<*>) = assertTrue(shadowOf(from).peekNextStartedActivity()?.component?.className == cls.name)
}

class ExamTest : ExamScreens() {

    /** Job 19: info, start, answer every question, hand in, and the scored result. */
    @Test
    fun takeAnExamFromItsInfoToTheScoredResult() {
        val info = exam("30001")
        assertEquals("年度安全驾驶知识考试", text(info, R.id.examTitle))
        assertEquals("正式考试", text(info, R.id.examType))
        assertEquals("2/2次", text(info, R.id.examCount))
        assertEquals("4道", text(info, R.id.questionCount))

        info.findViewById<View>(R.id.start).performClick()
        Phone.idleUntil { shadowOf(info).peekNextStartedActivity() != null }
        val started = shadowOf(info).peekNextStartedActivity()
        assertEquals(1800L, started.getLongExtra("timeLimit", 0))
        val exam = follow(info, ExamActivity::class.java)
        Phone.idleUntil { exam.questionList.size == 4 }
        assertEquals("剩余时间 30:00", text(exam, R.id.tvTime))

        choose(exam, 0, 0)          // 30厘米
        choose(exam, 1, 1)          // 适当降低车速
        choose(exam, 2, 0)
        choose(exam, 2, 1)
        choose(exam, 2, 2)          // all three right options
        choose(exam, 3, 1)          // 错误
        assertEquals("4/4", text(exam, R.id.tvCurPage))
        handIn(exam)

        Phone.idleUntil { shadowOf(exam).peekNextStartedActivity() != null }
        val result = follow(exam, ExamResultActivity::class.java)
        assertEquals("100分", text(result, R.id.tvExamScore))
        assertEquals("恭喜您通过考试!", text(result, R.id.tvExamInfo))
        val record = server.db.rows("examRecords").single()
        assertEquals(100, record.get("score").asInt)
        assertEquals(0, record.getAsJsonArray("wrong").size())
    }
}
