/*
 * Runs one exam from start to hand-in. initView reads the extras, observes ExamModel and calls
 * start; the paper observer lays the questions out as one fragment per page, then starts the
 * countdown and the face-photo loop. Question pages and the answer card reach back through
 * questionList, checkAnswerCompleted and EventBus messages. submit packs the answers into a
 * CommitExam after stopping the timer and the photos. A record from the model opens the result
 * screen and closes this one.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CommitExam
import com.syvavo.bjbus.entity.ExamAreaList
import com.syvavo.bjbus.entity.ExamPageList
import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.ExamQuestionIntentBean
import com.syvavo.bjbus.entity.ExamResultBean
import com.syvavo.bjbus.entity.PaperReceiveVO
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.exam.adapter.ExamPaperNoAnswerViewPagerAdapter
import com.syvavo.bjbus.ui.exam.camera.CameraActivity
import com.syvavo.bjbus.ui.exam.fragment.ExamPaperNoAnswerDetailFragment
import com.syvavo.bjbus.view.CommonDialog
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.view.TitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * The exam being answered: one page a question (grouped by the paper's areas), the answer card,
 * the time limit (the paper is handed in when it runs out), face photos while answering where the
 * exam asks for them, the signature where it asks for one, then the submission and its result.
 */
class ExamActivity : BaseActivity2() {

    companion object {
        /**
         * timeLimit: seconds, 0 for no limit; type: where the exam was opened from (1 home and
         * lists, 2 class task, 3 course, 4 job map); sign 1: the paper is signed on submission;
         * facerecogLevel/facerecogFrequency: face photos every so many minutes while answering;
         * faceChecked 1: the face check before the exam passed.
         */
        fun start(
            context: Context, paperId: String, examId: String, quesRandom: String, selectedRandom: String,
            selectedWay: String, timeLimit: Long, type: Int, sign: Int, facerecogLevel: Int,
            facerecogFrequency: Int, faceChecked: Int, businessId: String, title: String, examType: String
        ) {
            // Every key here must match the one initView reads, or the value falls back to that
            // read's default.
            context.startActivity(
                Intent(context, ExamActivity::class.java)
                    .putExtra("paperId", paperId).putExtra("examId", examId)
                    .putExtra("quesRandom", quesRandom).putExtra("selectedRandom", selectedRandom)
                    .putExtra("selectedWay", selectedWay).putExtra("timeLimit", timeLimit)
                    .putExtra("type", type).putExtra("sign", sign)
                    .putExtra("facerecogLevel", facerecogLevel).putExtra("facerecogFrequency", facerecogFrequency)
                    .putExtra("faceChecked", faceChecked).putExtra("businessId", businessId)
                    .putExtra("title", title).putExtra("examType", examType)
            )
        }
    }

    /** The paper's questions in page order; the question pages answer into them. */
    var questionList: List<ExamQuestion> = ArrayList()

    /**
     * Activity-scoped, so the paper, record and face-check results all come from this one model.
     */
    private val model by viewModels<ExamModel>()
    private val fragmentList = mutableListOf<Fragment>()
    private var paper: ExamPageList? = null
    private var areas: List<ExamAreaList> = emptyList()
    private var paperId = ""
    private var examId = ""
    private var businessId = ""
    private var title = ""
    private var examType = ""
    private var type = 0
    private var sign = 0
    private var timeLimit = 0L
    private var facerecogFrequency = 0
    /**
     * Sent with the paper; a failed face check during the exam sets it to "0", and nothing sets it
     * back.
     */
    private var faceResult = "2"
    /**
     * Empty until the signature screen posts COMMIT_WITH_SIGN; while empty and sign is 1, submit
     * opens that screen instead of handing in.
     */
    private var signature = ""
    /**
     * 0-based index of the page shown; the title and buttons use it plus one.
     */
    private var curSelPage = 0
    private var finishCount = 0
    private var quesCount = 0
    /**
     * elapsedRealtime ignores changes to the wall clock, so the sent duration can't be skewed by a
     * clock change.
     */
    private var startedAt = 0L
    /**
     * Wall-clock start in milliseconds as text, sent as timeStamp.
     */
    private var startTime = ""
    /**
     * True while a hand-in is pending; it blocks a second submit until the model answers.
     */
    private var committing = false
    private var timer: CountDownTimer? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Opens the camera, then posts itself again, so photos repeat every facerecogFrequency minutes
     * (5 gives 300,000 ms) until submit or onDestroy removes it.
     */
    private val facePhoto = object : Runnable {
        override fun run() {
            startActivity(Intent(this@ExamActivity, CameraActivity::class.java))
            handler.postDelayed(this, facerecogFrequency * 60_000L)
        }
    }

    override fun getContentView(): Int = R.layout.activity_exam

    override fun isNeedEventBus(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        paperId = intent.getStringExtra("paperId") ?: ""
        examId = intent.getStringExtra("examId") ?: ""
        businessId = intent.getStringExtra("businessId") ?: ""
        title = intent.getStringExtra("title") ?: ""
        examType = intent.getStringExtra("examType") ?: ""
        // Defaults to 1 when the extra is missing.
        type = intent.getIntExtra("type", 1)
        sign = intent.getIntExtra("sign", 0)
        timeLimit = intent.getLongExtra("timeLimit", 0)
        val facerecogLevel = intent.getIntExtra("facerecogLevel", 0)
        // The frequency counts only when the level is above 0; otherwise it stays 0 and no photo
        // is ever scheduled.
        facerecogFrequency = if (facerecogLevel > 0) intent.getIntExtra("facerecogFrequency", 0) else 0
        // "1" passed the check before the exam, "2" no face check.
        faceResult = if (intent.getIntExtra("faceChecked", 0) == 1) "1" else "2"

        val titleView = findViewById<TitleView>(R.id.titleView)
        titleView.setTitle(title)
        titleView.rightView.text = "答题卡"
        titleView.rightView.setTextColor(Color.parseColor("#D8191A"))
        titleView.rightView.setOnClickListener { showAnswerCard() }
        findViewById<TextView>(R.id.tv_last).setOnClickListener {
            // Does nothing on the first page.
            if (curSelPage != 0) pager().setCurrentItem(curSelPage - 1, true)
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // The last page asks before handing in; any other page moves one forward.
            if (curSelPage == quesCount - 1) handleAnswerAndSubmit() else pager().setCurrentItem(curSelPage + 1, true)
        }

        model.paper.observe(this) { paper ->
            if (paper == null) {
                finish()
                return@observe
            }
            showPaper(paper)
        }
        model.record.observe(this) { record ->
            committing = false
            if (record != null) {
                ExamResultActivity.start(this, examId, ExamResultBean(record).toJson())
                finish()
            }
        }
        model.faceCheck.observe(this) { passed ->
            if (!passed) faceResult = "0"
        }
        // Extras not kept as fields go straight to start; missing strings become empty.
        model.start(paperId, examId, intent.getStringExtra("quesRandom") ?: "", intent.getStringExtra("selectedRandom") ?: "",
            intent.getStringExtra("selectedWay") ?: "", type)
    }

    override fun initData() {
    }

    private fun pager() = findViewById<ViewPager>(R.id.viewPagerExam)

    /** Lays the questions out area by area (position is the area's number from 1; -1 for a paper without areas). */
    private fun showPaper(paper: ExamPageList) {
        this.paper = paper
        val questions = ArrayList<ExamQuestion>()
        // Areas with a null or empty list are dropped, so area numbers count only the kept ones:
        // areas of 2, 0 and 3 questions give numbers 1 and 2 and five pages.
        areas = paper.areaList.orEmpty().filter { !it.area.isNullOrEmpty() }
        if (areas.isNotEmpty()) {
            areas.forEachIndexed { index, area ->
                area.area!!.forEach {
                    it.position = index + 1
                    it.areaId = area.areaId
                    it.areaName = area.areaName
                    questions.add(it)
                }
            }
        } else {
            // Without areas, every question gets position -1 and the paper's title as its area
            // name.
            paper.noAreaListVO.orEmpty().forEach {
                it.position = -1
                it.areaName = paper.title
                questions.add(it)
            }
        }
        // Each question starts unanswered with a non-null answer list, so progress starts at 0 of
        // the count.
        questions.forEach {
            if (it.examQuestionList == null) it.examQuestionList = ArrayList()
            it.que_state = 0
        }
        questionList = questions
        quesCount = questions.size
        // An empty paper closes the screen before the pager, timer or photos are set up.
        if (quesCount == 0) {
            ToastUtils.showToast("试卷暂无题目")
            finish()
            return
        }
        findViewById<ProgressBar>(R.id.progressBar).max = quesCount
        for (i in questions.indices) {
            // Each fragment gets its index into questionList, which is how a page finds its
            // question.
            fragmentList.add(ExamPaperNoAnswerDetailFragment.newInstance(i, paperId, examId, examType))
        }
        // A limit equal to the page count keeps every question page attached, not only the
        // neighbours.
        pager().offscreenPageLimit = quesCount
        pager().adapter = ExamPaperNoAnswerViewPagerAdapter(supportFragmentManager, fragmentList)
        pager().addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                curSelPage = position
                initTitleCurPage(curSelPage + 1, quesCount)
            }
        })
        initTitleCurPage(curSelPage + 1, quesCount)
        // The clocks start only once the pages exist, so loading time isn't counted in the
        // duration.
        startedAt = SystemClock.elapsedRealtime()
        startTime = System.currentTimeMillis().toString()
        startTimer()
        // The first photo comes after one full interval, not at the start.
        if (facerecogFrequency > 0) handler.postDelayed(facePhoto, facerecogFrequency * 60_000L)
    }

    /** The time left, counted down; at zero the paper is handed in as it is. */
    private fun startTimer() {
        val tvTime = findViewById<TextView>(R.id.tvTime)
        // 0 or a negative limit means no countdown and no automatic hand-in.
        if (timeLimit <= 0) {
            tvTime.text = "不限时长"
            return
        }
        // The limit is in seconds and the timer counts milliseconds; a tick comes about every
        // second.
        timer = object : CountDownTimer(timeLimit * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so 59,001 ms left shows 01:00 instead of 00:59; minutes aren't
                // capped, so 7,200 s shows 120:00.
                val seconds = (millisUntilFinished + 999) / 1000
                tvTime.text = String.format("剩余时间 %02d:%02d", seconds / 60, seconds % 60)
            }

            override fun onFinish() {
                tvTime.text = "剩余时间 00:00"
                ToastUtils.showToast("考试时间到，已自动交卷")
                // Where a signature is still missing, submit opens the signature screen, and the
                // paper goes in once it posts back.
                submit()
            }
        }.start()
    }

    /** Page n of count (1-based): the first page can't go back, the last one hands the paper in. */
    fun initTitleCurPage(curSelPage: Int, quesCount: Int) {
        updateProgress()
        val last = findViewById<TextView>(R.id.tv_last)
        // The back button is off only on page 1.
        last.isEnabled = curSelPage != 1
        last.setTextColor(Color.parseColor(if (curSelPage == 1) "#cccccc" else "#2F2F2F"))
        // The last page's button reads 交卷, and pressing it asks before handing in.
        findViewById<TextView>(R.id.tv_next).text = if (curSelPage == quesCount) "交卷" else "下一题"
    }

    /** Counts the answered questions (que_state 1) into the page count and the progress bar. */
    fun updateProgress() {
        // Counted over all questions on each call, not kept as a running total.
        finishCount = questionList.count { it.que_state == 1 }
        findViewById<TextView>(R.id.tvCurPage).text = "$finishCount/$quesCount"
        findViewById<ProgressBar>(R.id.progressBar).progress = finishCount
    }

    /** A question page changed its answer. */
    fun checkAnswerCompleted() {
        updateProgress()
    }

    private fun showAnswerCard() {
        AnswerCardActivity.start(this, ExamQuestionIntentBean(date = questionList), title)
    }

    /** Asks before handing in, saying so when questions are left unanswered. */
    private fun handleAnswerAndSubmit() {
        updateProgress()
        // The warning about unanswered questions shows whenever fewer than all are answered.
        val message = if (finishCount < quesCount) "还有未完成的题目，确定要交卷吗？" else "交卷后将完成本次考试，是否确认交卷？"
        CommonDialog.Builder()
            .title("温馨提示")
            .message(message)
            .negative("继续答题").positive("交卷")
            .positiveClick(object : CommonDialog.OnPositiveClickListener {
                override fun onClick(isChecked: Boolean) {
                    submit()
                }
            })
            .show(supportFragmentManager, "submit")
    }

    /** Signs first where the exam asks for a signature, then hands the paper in. */
    private fun submit() {
        // A second call while a hand-in is pending, from the timer or a button, does nothing.
        if (committing) return
        // Returns before setting committing, so COMMIT_WITH_SIGN can call submit again with the
        // signature.
        if (sign == 1 && signature.isEmpty()) {
            TextSignWindowActivity.start(this, examId)
            return
        }
        committing = true
        // Stops the countdown and the photos so neither fires while the hand-in is pending.
        timer?.cancel()
        handler.removeCallbacks(facePhoto)
        val exam = CommitExam()
        exam.examId = examId
        // A missing stored user id is sent as empty.
        exam.userId = SpUtils.get(SpUtils.KEY_USERID) ?: ""
        exam.type = type
        exam.businessId = businessId
        // A non-numeric exam type is sent as null.
        exam.examType = examType.toIntOrNull()
        exam.faceResult = faceResult
        exam.examSignature = signature
        exam.totalScore = paper?.totalScore
        exam.timeStamp = startTime
        // Whole seconds since the pages were laid out: 754,300 ms elapsed sends 754.
        exam.examDuration = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()
        // Every question is sent with its answers, together with the kept areas.
        exam.paperReceiveVO = PaperReceiveVO().apply {
            questionsList = questionList
            paperAreaList = areas
        }
        model.commit(exam)
    }

    /**
     * super isn't called, so the back key alone never leaves; only the dialog's positive button
     * finishes.
     */
    override fun onBackPressed() {
        CommonDialog.Builder()
            .title("温馨提示")
            .message("正在考试中，确定要离开吗？")
            .positive("离开").negative("继续答题")
            .positiveClick(object : CommonDialog.OnPositiveClickListener {
                override fun onClick(isChecked: Boolean) {
                    finish()
                }
            })
            .show(supportFragmentManager, "leave")
    }

    /**
     * Delivered on the main thread, so views and the pager can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChanged(event: MessageEvent) {
        when (event.message) {
            // num: the answer card's area row; index: the question in it.
            MessageEvent.ANSWER_CARD_POSITION -> {
                // Skips the questions of the first num areas: with area sizes 3, 4 and 2, num 2
                // and index 1 give page 8. This works because questionList is laid out area by
                // area in the same order; with no areas, before is 0.
                val before = areas.take(event.num).sumOf { it.area?.size ?: 0 }
                pager().currentItem = before + event.index
            }
            MessageEvent.ANSWER_CARD_COMMIT -> handleAnswerAndSubmit()
            MessageEvent.COMMIT_WITH_SIGN -> {
                // A null message leaves the signature empty, so with sign 1 submit opens the
                // signature screen again.
                signature = event.msg ?: ""
                submit()
            }
            // The camera's photo path goes to the face check; a failed check sets faceResult
            // through the faceCheck observer.
            MessageEvent.UPDATE_BITMAP -> event.msg?.let { model.checkFace(File(it), examId) }
            // The exam was stopped, or its time is over (3563/3564).
            MessageEvent.EXAM_COMMIT_STOP -> {
                // Cancelled first, so the countdown can't hand the paper in under the dialog.
                timer?.cancel()
                CommonDialog.Builder()
                    .title("温馨提示")
                    .message(event.msg ?: "考试已结束")
                    .positive("确定")
                    .positiveClick(object : CommonDialog.OnPositiveClickListener {
                        override fun onClick(isChecked: Boolean) {
                            finish()
                        }
                    })
                    .show(supportFragmentManager, "stop")
            }
        }
    }

    override fun onDestroy() {
        // Without these, the countdown and the self-posting photo runnable would keep firing after
        // the screen is gone.
        timer?.cancel()
        handler.removeCallbacks(facePhoto)
        super.onDestroy()
    }
}
