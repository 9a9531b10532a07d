/*
 * Shows a learner's wrong questions as a swipeable pager, with one fragment per question. initView
 * requests the questions for the id taken from the launching intent. Each time the model's
 * LiveData emits, it switches between the empty view and the exam view, then rebuilds the
 * fragments, the adapter and the page listener. Page swipes and the previous/next buttons share
 * curSelPage, which initTitleCurPage turns into the title and button state. Submitting opens the
 * analysis screen for the current question.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamAnswer
import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.ExamQuestionAnalysisBean
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.exam.adapter.ExamPaperNoAnswerViewPagerAdapter
import com.syvavo.bjbus.ui.exam.fragment.ExamPaperWrongBookrDetailFragment
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_exam_wrong_book.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamForWrongBookActivity : BaseActivity2() {

    /**
     * Comes from the intent extra "id", or "" when that extra is missing. It is also passed to
     * every fragment as the paper id.
     */
    private var recordId = ""
    /**
     * Zero-based index of the page on screen. currentPagerIdx exposes it read-only.
     */
    private var curSelPage: Int = 0

    val currentPagerIdx: Int
        get() = curSelPage

    private var finishCount: Int = 0
    var quesCount: Int = 0
    /**
     * Starts at 1 so the first at-rest scroll callback cannot toast. For example, with
     * onPageScrolled(0, 0, 0) the stored 1 blocks the toast and 0 is stored; a second at-rest
     * callback then toasts.
     */
    var lastPositionOffsetPixels: Int = 1
    var questionList: List<ExamQuestion> = arrayListOf()
    private var examPaperId: String = "" // 试卷id
    private val fragmentList = mutableListOf<Fragment>()
    private var pageListener: ViewPager.OnPageChangeListener? = null

    val model by viewModels<WrongQuestionModel>()

    override fun getContentView(): Int {
        return R.layout.activity_exam_wrong_book
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        recordId = intent?.getStringExtra("id") ?: ""
        model.getWrongQuestion(recordId)
        initClick()
        // Runs on every emission, including those triggered by the refresh button, and rebuilds
        // the whole pager each time.
        model.questionData.observe(this) { list ->
            examPaperId = recordId
            if (list.isEmpty()) {
                linEmpty.visibility = View.VISIBLE
                lin_exam.visibility = View.GONE
                return@observe
            } else {
                questionList = list
                linEmpty.visibility = View.GONE
                lin_exam.visibility = View.VISIBLE
                quesCount = list.size
                // A limit equal to the question count keeps every question page created once the
                // pager loads.
                viewPagerExam.setOffscreenPageLimit(quesCount)
                if (questionList.isNullOrEmpty()) return@observe
                // curSelPage is not reset here, so a refresh keeps the current position. The title
                // takes a 1-based number.
                initTitleCurPage(curSelPage + 1, quesCount)
                fragmentList.clear()
                // Each fragment receives only its index and the paper id, not the question object.
                for (i in questionList.indices) {
                    fragmentList.add(
                        ExamPaperWrongBookrDetailFragment.newInstance(
                            i,
                            examPaperId
                        )
                    )
                }
                viewPagerExam.adapter = ExamPaperNoAnswerViewPagerAdapter(
                    supportFragmentManager,
                    fragmentList
                )
                val listener = object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        when {
                            // Fires only when the pager rests at an edge in two consecutive
                            // callbacks, i.e. the user drags past the first or last page.
                            position == 0 && positionOffsetPixels == 0 && lastPositionOffsetPixels == 0 -> // 当前是第一页
                                ToastUtils.showToast("当前是第一页")
                            position == questionList.size - 1 && positionOffsetPixels == 0 && lastPositionOffsetPixels == 0 -> // 当前是最后一页
                                ToastUtils.showToast("当前是最后一页")
                        }
                        lastPositionOffsetPixels = positionOffsetPixels
                    }

                    override fun onPageSelected(position: Int) {
                        curSelPage = position
                        initTitleCurPage(currentPagerIdx + 1, quesCount)
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                }
                // Removing the previous listener stops page callbacks from running twice after a
                // refresh.
                pageListener?.let { viewPagerExam.removeOnPageChangeListener(it) }
                pageListener = listener
                viewPagerExam.addOnPageChangeListener(listener)
            }
        }
        // The new result arrives through the same observer, which replaces the pager.
        tvReflush.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                model.getWrongQuestion(recordId)
            }
        })
    }

    private fun initClick() {
        tv_last.setOnClickListener {
            // Stays on page 0 instead of requesting index -1.
            if (curSelPage != 0) {
                viewPagerExam.setCurrentItem(curSelPage - 1, true)
            }
        }
        tv_next.setOnClickListener {
            val btnstr = tv_next.text
            // The action is chosen by comparing the button text with the labels that
            // initTitleCurPage writes. Any other text, including the finish label, closes the
            // screen.
            if (btnstr == "下一题") {
                viewPagerExam.setCurrentItem(curSelPage + 1, true)
            } else if (btnstr == "提交") {
                checkQuestion()
                // After a submit, the label becomes finish on the last page and next-question
                // elsewhere.
                if (curSelPage == quesCount - 1) {
                    tv_next.text = "完成"
                } else {
                    tv_next.text = "下一题"
                }
            } else {
                finish()
            }
        }
    }

    private fun checkQuestionSingle() {
        // Type "1" questions are skipped. For other types, the analysis opens at the first
        // sub-question whose ans_state is 1, and the return ensures only one launch. The !! throws
        // if examQuestionList is null.
        if (questionList[curSelPage].type != "1") {
            // 获取是否存在答案
            for (index in questionList[curSelPage].examQuestionList!!.indices) {
                val bol = questionList[curSelPage].examQuestionList?.get(index)?.ans_state == 1
                if (bol) {
                    ExamWrongBookAnalysisActivity.start(
                        this@ExamForWrongBookActivity,
                        ExamQuestionAnalysisBean().apply {
                            this.date = questionList[curSelPage]
                        }.toJson(),
                        recordId,
                        curSelPage,
                        quesCount,
                        0
                    )
                    return
                }
            }
        }
    }

    /**
     * Always opens the analysis for the current question, sent as a JSON-serialized
     * ExamQuestionAnalysisBean along with the record id, index and count.
     */
    private fun checkQuestion() {
        ExamWrongBookAnalysisActivity.start(
            this@ExamForWrongBookActivity,
            ExamQuestionAnalysisBean().apply {
                this.date = questionList[curSelPage]
            }.toJson(),
            recordId,
            curSelPage,
            quesCount,
            0
        )
    }

    /**
     * The parameter shadows the field and is 1-based. With 5 questions, page 1 greys out and
     * disables previous; page 5 shows finish. Any type "1" question shows submit instead.
     */
    internal fun initTitleCurPage(curSelPage: Int, quesCount: Int) {
        updateProgress()
        //初始化标题
        if (curSelPage == 1) {
            tv_last.setTextColor(Color.parseColor("#cccccc"))
            tv_last.isEnabled = false
        } else {
            tv_last.setTextColor(Color.parseColor("#2F2F2F"))
            tv_last.isEnabled = true
        }
        if (curSelPage == quesCount) {
            tv_next.text = "完成"
            if (questionList[curSelPage - 1].type == "1") tv_next.text = "提交"
        } else {
            tv_next.text = "下一题"
            if (questionList[curSelPage - 1].type == "1") tv_next.text = "提交"
        }
    }

    /**
     * Runs on every title update, so a page change can also launch the analysis screen through
     * checkQuestionSingle.
     */
    fun updateProgress() {
        finishCount = 0
        if (questionList.isNotEmpty()) {
            for (i in questionList.indices) {
                val bol = questionList[i].que_state == 1
                // Counts questions whose que_state is 1.
                if (bol) finishCount++
            }
            checkQuestionSingle()
        }
    }

    /**
     * Returns -1 for text that is not a valid integer instead of throwing.
     */
    private fun stringToInt(str: String): Int {
        var num: Int
        try {
            num = Integer.parseInt(str)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            num = -1
        }

        return num
    }

    /**
     * EventBus delivers this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChanged(messageEvent: MessageEvent) {
        val it = messageEvent.message
        if (it == MessageEvent.ANSWER_DEL_QUESTION) {
        }
    }

    // 切换页面
    private fun changePage(page: Int) {
        viewPagerExam.currentItem = page
    }

    override fun isNeedEventBus(): Boolean {
        return true
    }

    companion object {
        fun start(context: Context?, id: String) {
            // The id travels as the "id" extra that initView reads.
            val intent = Intent(context, ExamForWrongBookActivity::class.java)
            intent.putExtra("id", id)
            context?.startActivity(intent)
        }
    }

}
