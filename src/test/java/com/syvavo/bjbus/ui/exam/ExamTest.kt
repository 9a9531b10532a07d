/*
 * Drives the exam screens against the stub server: the info page, the answering pages, signing,
 * the result, the lists, the wrong-question book and error reports. Most tests open a screen with
 * open or exam, wait with Phone.idleUntil for its data, act on its views, and take the next screen
 * from the started intent with follow. The helper submit skips the screens and hands a paper in
 * through examApi. Each such paper uses an attempt and writes an examRecords row that later
 * screens read. Tests that edit a seeded exam row restore it in finally, because examState does
 * not clear the exams table.
 */
package com.syvavo.bjbus.ui.exam

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CommitExam
import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.PaperReceiveVO
import com.syvavo.bjbus.net.examApi
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.ScreenTest
import com.syvavo.bjbus.ui.exam.activity.ExamActivity
import com.syvavo.bjbus.ui.exam.activity.ExamForWrongBookActivity
import com.syvavo.bjbus.ui.exam.activity.ExamInfoActivity
import com.syvavo.bjbus.ui.exam.activity.ExamListActivity
import com.syvavo.bjbus.ui.exam.activity.ExamReportActivity
import com.syvavo.bjbus.ui.exam.activity.ExamResultActivity
import com.syvavo.bjbus.ui.exam.activity.ExamWrongBookAnalysisActivity
import com.syvavo.bjbus.ui.exam.activity.MyExamListActivity
import com.syvavo.bjbus.ui.exam.activity.TextSignWindowActivity
import com.syvavo.bjbus.ui.exam.activity.WrongQuestionActivity
import com.syvavo.bjbus.ui.exam.adapter.HomeExamListAdapter
import com.syvavo.bjbus.ui.exam.adapter.MyStudyCenterExamListAdapter
import com.syvavo.bjbus.ui.exam.adapter.WrongQuestionAdapter
import com.syvavo.bjbus.ui.face.InteractiveActivity
import com.syvavo.bjbus.view.DrawingBoardView
import com.syvavo.core.view.TitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.server.FileRoutes
import stubs.server.str

class ExamTest : ScreenTest() {

    /**
     * Empties the record, attempt and report tables before each test, so the single() lookups and
     * the attempt counts below start from nothing.
     */
    @Before
    fun examState() {
        for (table in listOf("examRecords", "examAttempts", "examReports")) server.db.table(table).removeAll { true }
    }

    /**
     * Opens the info screen with type 1 and an empty businessId, and returns only once examInfo
     * has loaded, so callers can read its views straight away.
     */
    private fun exam(examId: String): ExamInfoActivity {
        val info = open(ExamInfoActivity::class.java, intent(ExamInfoActivity::class.java)
            .putExtra("examId", examId).putExtra("type", 1).putExtra("businessId", ""))
        Phone.idleUntil { info.examInfo != null }
        return info
    }

    /** Goes page by page to the end and hands the paper in. */
    private fun handIn(activity: ExamActivity) {
        // toLastPage is given the question count so it can page through every question; on the
        // last page the next button carries the hand-in label, which is checked before it is
        // tapped and the confirm dialog accepted.
        toLastPage(activity, activity.questionList.size)
        assertEquals("交卷", text(activity, R.id.tv_next))
        activity.findViewById<View>(R.id.tv_next).performClick()
        confirm(activity, "submit")
    }

    /** A paper handed in through the API (for the screens that follow an exam). */
    private fun submit(examId: String, paperId: String, answers: Map<String, String>) =
        examApi().getExamStatus(paperId, examId, "0", "0", "0", "1").blockingFirst().let {
            // The status call comes first and its result is dropped; the value returned is
            // createExam's response, whose score fields the scoring test reads. Each answer maps a
            // question id to one option id, or to comma-joined option ids for multiple choice,
            // e.g. "q103a,q103b".
            examApi().createExam(CommitExam().apply {
                this.examId = examId
                paperReceiveVO = PaperReceiveVO().apply {
                    questionsList = answers.map { (id, answer) -> ExamQuestion().apply { this.id = id; userAnswer = answer } }
                }
            }).blockingFirst()
        }

    /** Info, start, answer every question, hand in, and the scored result. */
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
        // The 30-minute duration of exam 30001 arrives as 30 × 60 = 1800 seconds in timeLimit and
        // shows as 30:00 on the timer below.
        assertEquals(1800L, started.getLongExtra("timeLimit", 0))
        val exam = follow(info, ExamActivity::class.java)
        Phone.idleUntil { exam.questionList.size == 4 }
        assertEquals("剩余时间 30:00", text(exam, R.id.tvTime))

        // choose takes the question index, then the option index; question 2 gets three calls
        // because a multiple-choice answer scores only when it holds exactly the right options.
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
        // Every answer right gives the full 100, and the stored record agrees by listing no wrong
        // questions.
        assertEquals("100分", text(result, R.id.tvExamScore))
        assertEquals("恭喜您通过考试!", text(result, R.id.tvExamInfo))
        val record = server.db.rows("examRecords").single()
        assertEquals(100, record.get("score").asInt)
        assertEquals(0, record.getAsJsonArray("wrong").size())
    }

    /** An exam with an end time but no duration starts with no time limit. */
    @Test
    fun anExamWithNoDurationStartsUntimed() {
        // The seeded exam row is edited in place, so the finally block puts duration back to 30
        // for the tests that expect the 1800-second limit.
        val exam = server.db.find("exams", "id", "30001")!!
        exam.remove("duration")
        try {
            val info = exam("30001")
            info.findViewById<View>(R.id.start).performClick()
            Phone.idleUntil { shadowOf(info).peekNextStartedActivity() != null }
            // With no duration the extra comes through as 0 rather than the -1 default, so it is
            // present and means no limit.
            assertEquals(0L, shadowOf(info).peekNextStartedActivity().getLongExtra("timeLimit", -1))
        } finally {
            exam.addProperty("duration", 30)
        }
    }

    /** An exam that asks for a signature is signed on the board before it is handed in. */
    @Test
    fun aSignedExamHandsInThePaperWithTheUploadedSignature() {
        val info = exam("30007")
        info.findViewById<View>(R.id.start).performClick()
        Phone.idleUntil { shadowOf(info).peekNextStartedActivity() != null }
        val exam = follow(info, ExamActivity::class.java)
        Phone.idleUntil { exam.questionList.isNotEmpty() }
        handIn(exam)
        val sign = follow(exam, TextSignWindowActivity::class.java)
        // Agreeing with an empty board is refused with a toast asking for a signature.
        sign.findViewById<View>(R.id.agree).performClick()
        assertEquals("请输入签名", toast())
        // The board is laid out at 600 by 300 so the touches fall inside it; the three events draw
        // one stroke along y = 40 from x = 10 to x = 150.
        val board = sign.findViewById<DrawingBoardView>(R.id.drawView).apply { layout(0, 0, 600, 300) }
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 150f)) {
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 40f, 0))
        }
        sign.findViewById<View>(R.id.agree).performClick()
        // One record appearing shows the paper went in after the signing; its signature field
        // names a stored file whose content must not be empty.
        Phone.idleUntil { server.db.table("examRecords").size() == 1 }
        assertTrue(sign.isFinishing)
        assertTrue(FileRoutes.content(server.db.rows("examRecords").single().str("signature"))!!.isNotEmpty())
    }

    /** A department's exams and the user's exam schedule; "去考试" opens the exam. */
    @Test
    fun browseTheExamListsAndOpenAnExam() {
        // Department 1001 lists seven exams; the row for exam 30001 offers both attempts before
        // anything is submitted.
        val list = open(ExamListActivity::class.java, intent(ExamListActivity::class.java).putExtra("deptId", "1001").putExtra("title", "考试中心"))
        val recycler = list.findViewById<RecyclerView>(R.id.recycleView)
        Phone.idleUntil { (recycler.adapter as HomeExamListAdapter).data?.size == 7 }
        val row = row(recycler, "年度安全驾驶知识考试")
        assertEquals("剩余2次考试机会", row.findViewById<TextView>(R.id.chance).text.toString())
        row.findViewById<View>(R.id.toExam).performClick()
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(ExamInfoActivity::class.java.name, opened.component!!.className)
        assertEquals("30001", opened.getStringExtra("examId"))

        // One paper with only q101 right uses an attempt and scores 20, which the user's list then
        // shows beside the one remaining chance.
        submit("30001", "40001", mapOf("q101" to "q101a"))
        val mine = open(MyExamListActivity::class.java, intent(MyExamListActivity::class.java))
        val rows = mine.findViewById<RecyclerView>(R.id.recycleView)
        Phone.idleUntil { (rows.adapter as MyStudyCenterExamListAdapter).data?.size == 7 }
        val taken = row(rows, "年度安全驾驶知识考试")
        assertEquals("剩余1次考试机会", taken.findViewById<TextView>(R.id.chance).text.toString())
        assertEquals("考试成绩20分/100分", taken.findViewById<TextView>(R.id.examGrade).text.toString())
    }

    /** An exam titled with a percent sign shows in the department's list and in the user's. */
    @Test
    fun aTitleWithAPercentSignShowsInBothExamLists() {
        // The title gains a full-width bracket and a percent sign, and row is asked to find that
        // text in each list; the finally block restores the seeded title.
        val exam = server.db.find("exams", "id", "30002")!!
        val title = exam.str("title")
        exam.addProperty("title", "$title（合格率90%）")
        try {
            val list = open(ExamListActivity::class.java, intent(ExamListActivity::class.java).putExtra("deptId", "1001").putExtra("title", "考试中心"))
            val recycler = list.findViewById<RecyclerView>(R.id.recycleView)
            Phone.idleUntil { (recycler.adapter as HomeExamListAdapter).data?.size == 7 }
            row(recycler, "合格率90%")
            val mine = open(MyExamListActivity::class.java, intent(MyExamListActivity::class.java))
            val rows = mine.findViewById<RecyclerView>(R.id.recycleView)
            Phone.idleUntil { (rows.adapter as MyStudyCenterExamListAdapter).data?.size == 7 }
            row(rows, "合格率90%")
        } finally {
            exam.addProperty("title", title)
        }
    }

    /** The exam's face check: an exam that asks for it can't start past the SDK's licence. */
    @Test
    fun aRefusedFaceCheckKeepsTheExamClosed() {
        // Exam 30003 asks for a face check, so start launches InteractiveActivity for a result
        // with request code 3000 instead of the exam page.
        val info = exam("30003")
        info.findViewById<View>(R.id.start).performClick()
        Phone.idleUntil { shadowOf(info).peekNextStartedActivityForResult() != null }
        val request = shadowOf(info).nextStartedActivityForResult
        assertEquals(3000, request.requestCode)
        // Built from the captured intent, the check finishes during setup, and its result code and
        // intent are fed back to the info screen as the check's answer.
        val check = open(InteractiveActivity::class.java, request.intent)
        assertTrue(check.isFinishing)

        shadowOf(info).receiveResult(request.intent, shadowOf(check).resultCode, shadowOf(check).resultIntent)
        assertEquals("人脸识别未通过", toast())
        // generateSequence drains the started-activity queue until it yields null, so the list
        // holds every activity started, and the check must be the only one; no attempt row is
        // written either.
        val opened = generateSequence { shadowOf(info).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(listOf(InteractiveActivity::class.java.name), opened)
        assertTrue(server.db.rows("examAttempts").isEmpty())
    }

    /** The result of the last paper, its wrong questions, and the retake. */
    @Test
    fun seeTheResultAndRetake() {
        // Only q103 is wrong here (two of its three options), so the score is 100 − 30 = 70, which
        // still passes and brings up the wrong-question entry.
        submit("30001", "40001", mapOf("q101" to "q101a", "q102" to "q102b", "q103" to "q103a,q103b", "q104" to "q104b"))
        val result = open(ExamResultActivity::class.java, intent(ExamResultActivity::class.java)
            .putExtra("id", "30001").putExtra("json", ""))
        Phone.idleUntil { text(result, R.id.tvExamScore) == "70分" }
        assertEquals("恭喜您通过考试!", text(result, R.id.tvExamInfo))
        Phone.idleUntil { result.findViewById<View>(R.id.tv_errors).visibility == View.VISIBLE }

        // The retake button reopens the info screen, where one of the two attempts now shows as
        // used.
        result.findViewById<View>(R.id.Commit).performClick()
        Phone.idleUntil { shadowOf(result).peekNextStartedActivity() != null }
        val retake = follow(result, ExamInfoActivity::class.java)
        Phone.idleUntil { retake.examInfo != null }
        assertEquals("1/2次", text(retake, R.id.examCount))
    }

    /** The wrong-question book, answering a question again, its analysis, and removing it. */
    @Test
    fun reviewAndRemoveAWrongQuestion() {
        // q103 answered with a single option is the one wrong question, so the book holds one
        // entry whose row shows a wrong count of 1.
        val record = submit("30001", "40001", mapOf("q101" to "q101a", "q102" to "q102b", "q103" to "q103a", "q104" to "q104b"))
        val mine = open(MyExamListActivity::class.java, intent(MyExamListActivity::class.java))
        // Opens the book from the title's right button on the user's exam list and taps the exam's
        // entry, leaving any started screen for the caller to follow.
        fun book(): WrongQuestionActivity {
            mine.findViewById<TitleView>(R.id.tView).rightView.performClick()
            val book = follow(mine, WrongQuestionActivity::class.java)
            Phone.idleUntil { (book.findViewById<RecyclerView>(R.id.recycleView).adapter as WrongQuestionAdapter).data.size == 1 }
            row(book.findViewById(R.id.recycleView), "错题数1").performClick()
            return book
        }
        // An exam whose analysis waits for its end shows its questions only after it ends.
        val exam = server.db.rows("exams").single { it.str("id") == "30001" }
        // With analysisDelayed at "1" the tap only shows a toast and starts nothing; the finally
        // sets it back to "0" so the second book() can open the questions.
        exam.addProperty("analysisDelayed", "1")
        try {
            val locked = book()
            assertEquals("本场考试截止后可查看当前考试错题本" to null, toast() to shadowOf(locked).nextStartedActivity)
        } finally {
            exam.addProperty("analysisDelayed", "0")
        }
        val book = book()

        val wrong = follow(book, ExamForWrongBookActivity::class.java)
        Phone.idleUntil { wrong.questionList.size == 1 }
        assertEquals("提交", text(wrong, R.id.tv_next))
        // All three options are chosen for the one question, then the button, labelled for a
        // single submit rather than paging, hands it in.
        choose(wrong, 0, 0)
        choose(wrong, 0, 1)
        choose(wrong, 0, 2)
        wrong.findViewById<View>(R.id.tv_next).performClick()

        val analysis = follow(wrong, ExamWrongBookAnalysisActivity::class.java)
        // Both codes read A B C, each letter after a space, since the answer given again matched
        // the right one.
        assertEquals(" A B C", text(analysis, R.id.tvRightCode))
        assertEquals(" A B C", text(analysis, R.id.tvWrongCode))
        // The title's right button removes the question from the book; the record's wrong list
        // ending empty shows the server dropped it.
        analysis.findViewById<TitleView>(R.id.titleView).rightView.performClick()
        Phone.idleUntil { analysis.isFinishing }
        assertEquals(0, server.db.rows("examRecords").single { it.get("id").asString == record.id }.getAsJsonArray("wrong").size())
    }

    /** Reporting an error in a question from the exam's page. */
    @Test
    fun reportAnErrorInAQuestion() {
        // The answering page is opened directly with paper 40002 of exam 30002, without the info
        // screen.
        val exam = open(ExamActivity::class.java, intent(ExamActivity::class.java)
            .putExtra("paperId", "40002").putExtra("examId", "30002").putExtra("examType", "1").putExtra("title", "服务规范模拟考试"))
        // Question pages are fragments; the test waits until at least one has a view, then picks
        // the one whose ParentPosition argument is 0, the first question.
        Phone.idleUntil { exam.questionList.size == 2 && exam.supportFragmentManager.fragments.any { it.view != null } }
        val page = exam.supportFragmentManager.fragments.first { it.arguments?.getInt("ParentPosition") == 0 }
        Phone.idleUntil { page.requireView().findViewById<TextView>(R.id.tvQue_ared).text.isNotEmpty() }
        page.requireView().findViewById<View>(R.id.tvWrong).performClick()

        val report = follow(exam, ExamReportActivity::class.java)
        // The answer option is saved as errorType "2", and the report names q201, the question on
        // the first page.
        report.findViewById<RadioButton>(R.id.rbAnswer).performClick()
        report.findViewById<EditText>(R.id.etContent).setText("正确答案应包含引导乘客查看线路图")
        report.findViewById<View>(R.id.tvCommit).performClick()
        Phone.idleUntil { report.isFinishing }
        assertEquals("提交成功，感谢您的反馈", toast())
        val saved = server.db.rows("examReports").single()
        assertEquals("q201", saved.get("questionId").asString)
        assertEquals("2", saved.get("errorType").asString)
    }

    /** Single choice and judgement: the right option; multiple choice: exactly the right ones; subjective: for review. */
    @Test
    fun papersAreScoredByTheirRules() {
        // Paper 40003 holds a subjective answer, so the result stays pending (examResult 0) with
        // 25 of 100 points scored and two mistakes counted.
        val pending = submit("30007", "40003", mapOf("q301" to "q301b", "q302" to "q302a,q302b,q302c,q302d", "q303" to "q303b", "q304" to "先停车断电，疏散乘客，再用灭火器灭火并报警"))
        assertEquals(25, pending.examTotalScore)
        assertEquals(100, pending.totalScore)
        assertEquals(2, pending.mistakeQuestion)
        assertEquals(0, pending.examResult)

        // q101 and q104 are wrong, and q103 has exactly its three right options, so the score is
        // 30 and examResult 2 marks the fail.
        val failed = submit("30001", "40001", mapOf("q101" to "q101b", "q103" to "q103a,q103b,q103c", "q104" to "q104a"))
        assertEquals(30, failed.examTotalScore)
        assertEquals(2, failed.examResult)
    }

    /** Not started, ended, attempts used up: the exam can't be started. */
    @Test
    fun examsOpenOnlyInTheirWindowAndForTheirAttempts() {
        // Exam 30004 hasn't opened yet, so start only raises a toast; exam 30005 has closed, which
        // the status call reports in its message.
        val info = exam("30004")
        info.findViewById<View>(R.id.start).performClick()
        Phone.idleUntil { toast() == "考试未开始" }
        assertEquals("考试已结束", examApi().getExamStatus("30005").blockingFirst().message)

        // Two empty papers use both attempts, so the status gives no exam model and the info
        // screen shows 0/2 with a start that can't be tapped.
        submit("30001", "40001", emptyMap())
        submit("30001", "40001", emptyMap())
        val status = examApi().getExamStatus("30001").blockingFirst()
        assertEquals(false, status.examModel)
        assertEquals("考试次数已用完", status.message)
        val usedUp = exam("30001")
        assertEquals("0/2次", text(usedUp, R.id.examCount))
        assertEquals(false, usedUp.findViewById<View>(R.id.start).isClickable)
    }

    /** A stopped exam answers 3563, one past its end 3564, when started or handed in. */
    @Test
    fun aStoppedOrEndedExamCanNotBeAnsweredOrHandedIn() {
        // Exam 30006 is stopped, so its page finishes with a toast before any question is
        // answered.
        val exam = open(ExamActivity::class.java, intent(ExamActivity::class.java)
            .putExtra("paperId", "40002").putExtra("examId", "30006").putExtra("examType", "0"))
        Phone.idleUntil { exam.isFinishing }
        assertEquals("该考试已停止，无法继续作答", toast())

        // failure returns the error the call raises: the status call is made on the stopped exam,
        // and the hand-in on the ended exam 30005.
        assertEquals(3563, failure { examApi().getExamStatus("40002", "30006", "0", "0", "0", "1").blockingFirst() }.code)
        assertEquals(3564, failure { examApi().createExam(CommitExam().apply { examId = "30005" }).blockingFirst() }.code)
    }
}
