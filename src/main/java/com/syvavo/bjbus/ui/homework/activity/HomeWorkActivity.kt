/*
 * Runs a paged homework quiz. It loads the questions for an exam id through HomeWorkModel and
 * builds one HomeWorkDetailFragment per question inside a ViewPager. The user moves between them
 * with the previous and next buttons, swipes or answer-card events. The question list is the
 * shared state: page selection, progress counting and submission all read it, and each question's
 * que_state decides whether it counts as answered. Submitting goes through a confirmation dialog,
 * commitExam packs the list into a CommitHomeWork, and the model's examResult emission closes this
 * screen and opens HomeWorkResultActivity.
 */
package com.syvavo.bjbus.ui.homework.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CommitHomeWork
import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.ExamQuestionIntentBean
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.exam.adapter.ExamPaperNoAnswerViewPagerAdapter
import com.syvavo.bjbus.ui.homework.fragment.HomeWorkDetailFragment
import com.syvavo.bjbus.view.CommonDialog
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.view.TitleView

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWorkActivity : BaseActivity2() {
    /**
     * Zero-based index of the page shown; the title helper is given this plus one.
     */
    var curSelPage = 0

    /**
     * Number of questions whose que_state is 1, recounted only inside updateProgress; the submit
     * dialog choice and the answer card both read it.
     */
    private var finishCount = 0
    var quesCount = 0
    var sb: StringBuffer? = null

    private var type = 0
    /**
     * Pixel offset from the previous onPageScrolled call; starting at 1 keeps the first callback
     * at rest from counting as an edge drag.
     */
    var lastPositionOffsetPixels = 1
    var questionList: List<ExamQuestion> = ArrayList()
    val model by viewModels<HomeWorkModel>()

    private val fragmentList = mutableListOf<Fragment>()
    private var title = ""
    private var examId = ""
    private var refType = ""
    private var refId = ""

    companion object {
        /**
         * Stores entrance under refType and relationId under refId, the keys initView reads back.
         */
        fun start(context: Context, id: String, entrance: String, name: String, relationId: String) {
            val intent = Intent(context, HomeWorkActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("refType", entrance)
            intent.putExtra("title", name)
            intent.putExtra("refId", relationId)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TitleView>(R.id.TVtitle).setTitle("作业详情")
        findViewById<TitleView>(R.id.TVtitle).rightView.text = "答题卡"
        findViewById<TitleView>(R.id.TVtitle).rightView.setTextColor(Color.parseColor("#D8191A"))
        findViewById<TitleView>(R.id.TVtitle).rightView.setOnClickListener { showAnswerCard() }

        // Missing extras fall back to empty strings; an empty refId is later replaced by examId in
        // commitExam.
        examId = intent?.getStringExtra("id") ?: ""
        refType = intent?.getStringExtra("refType") ?: ""
        refId = intent?.getStringExtra("refId") ?: ""
        type = intent?.getIntExtra("type", 0) ?: 0
        title = intent?.getStringExtra("title") ?: ""
        model.getQuestions(examId)
        initClick()
        // Runs on every new list emission; null or empty lists are ignored, so the pager keeps
        // what it showed before.
        model.questionList.observe(this) {
            if (it.isNullOrEmpty())
                return@observe

            questionList = it
            quesCount = questionList.size

            initTitleCurPage(curSelPage + 1, quesCount)
            findViewById<ProgressBar>(R.id.progressBar).max = quesCount
            findViewById<ProgressBar>(R.id.progressBar).progress = 0
            // A limit equal to the question count keeps every question fragment alive while the
            // user moves around.
            findViewById<ViewPager>(R.id.viewPagerExam).offscreenPageLimit = quesCount
            if (questionList.isNullOrEmpty())
                return@observe
            // Clearing first keeps a repeated emission from appending a second set of fragments;
            // each fragment gets its index and the exam id.
            fragmentList.clear()
            for (i in 0 until questionList.size) {
                fragmentList.add(HomeWorkDetailFragment.newInstance(i, examId))
            }

            findViewById<ViewPager>(R.id.viewPagerExam).adapter =
                ExamPaperNoAnswerViewPagerAdapter(supportFragmentManager, fragmentList)
            // Removing old listeners stops a reload from stacking another listener that would
            // toast twice.
            findViewById<ViewPager>(R.id.viewPagerExam).clearOnPageChangeListeners()
            findViewById<ViewPager>(R.id.viewPagerExam).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Dragging past an edge leaves the offset at 0; two zeros in a row at position
                    // 0 mean a pull before the first page, and at position size-1, e.g. 4 of 5
                    // questions, a pull past the last.
                    if (position == 0 && positionOffsetPixels == 0 && lastPositionOffsetPixels == 0) { //第一页向左滑动
                        ToastUtils.showToast("当前是第一页")
                    } else if (position == questionList.size - 1 && positionOffsetPixels == 0 && lastPositionOffsetPixels == 0) {
                        ToastUtils.showToast("当前是最后一页")
                    }
                    lastPositionOffsetPixels = positionOffsetPixels
                }

                override fun onPageSelected(position: Int) {
                    // Swipes, button taps and answer-card jumps all end here, keeping curSelPage
                    // and the title in step.
                    curSelPage = position
                    initTitleCurPage(curSelPage + 1, quesCount)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // A commit result closes this screen before opening the result page with the same exam id,
        // refType and refId.
        model.examResult.observe(this) {
            finish()
            HomeWorkResultActivity.start(this, examId, refType, "", refId)
        }
    }

    private fun initClick() {
        findViewById<TextView>(R.id.tv_last).setOnClickListener {
            if (curSelPage != 0)
                findViewById<ViewPager>(R.id.viewPagerExam).setCurrentItem(curSelPage - 1, true)
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // On the last page, e.g. index 4 of 5 questions, the button opens the submit
            // confirmation instead of moving.
            if (curSelPage == quesCount - 1) {
                handleAnswerAndSubmit()
            } else {
                findViewById<ViewPager>(R.id.viewPagerExam).setCurrentItem(curSelPage + 1, true)
            }
        }
    }

    private fun showAnswerCard() {
        //跳转到答题卡页
        val intentBean = ExamQuestionIntentBean()
        // The answer card gets the whole list and the finished count as of the last progress
        // update.
        intentBean.date = questionList
        HomeWorkAnswerCardActivity.start(this, intentBean, title, finishCount)
    }

    /**
     * Takes a one-based page: page 1 greys and disables the previous button, and a page equal to
     * quesCount swaps the next label to the submit text. Progress is recounted first.
     */
    fun initTitleCurPage(curSelPage: Int, quesCount: Int) {
        updateProgress()
        if (curSelPage == 1) {
            findViewById<TextView>(R.id.tv_last).setTextColor(Color.parseColor("#cccccc"))
            findViewById<TextView>(R.id.tv_last).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_last).setTextColor(Color.parseColor("#2F2F2F"))
            findViewById<TextView>(R.id.tv_last).isEnabled = true
        }
        if (curSelPage == quesCount) {
            findViewById<TextView>(R.id.tv_next).text = "提交并查看结果"
        } else {
            findViewById<TextView>(R.id.tv_next).text = "下一题"
        }
    }

    fun getCurrentPagerIdx(): Int {
        return curSelPage
    }

    /**
     * 更新页数及进度条
     */
    fun updateProgress() {
        // Reset before counting so repeated calls don't accumulate; e.g. states 1, 0, 1 over 3
        // questions give text 2/3 and progress 2 on a bar whose max is 3.
        finishCount = 0
        if (questionList.isEmpty()) {
            findViewById<ProgressBar>(R.id.progressBar).progress = 0
            findViewById<TextView>(R.id.tvCurPage).text = "$finishCount/$quesCount"
        } else {
            for (i in questionList.indices) {
                val state = questionList[i].que_state
                if (state == 1) {
                    finishCount++
                }
            }
            findViewById<TextView>(R.id.tvCurPage).text = "$finishCount/$quesCount"

            findViewById<ProgressBar>(R.id.progressBar).progress = finishCount
        }
    }

    /**
     *  交卷前弹窗提示用户确认提交，有未完成的题目时单独提示
     */
    private fun handleAnswerAndSubmit() {
        // Both branches call commitExam on the positive button; only the message differs,
        // depending on whether finishCount is below quesCount.
        if (finishCount < quesCount) { //还有未完成的题目
            val dialog = CommonDialog.Builder()
                .title("温馨提示")
                .message("还有未完成的题目，确定要提交吗？")
                .negative("继续做答").positive("确定")
                .positiveClick(object : CommonDialog.OnPositiveClickListener {
                    override fun onClick(isChecked: Boolean) {
                        commitExam()
                    }
                })
            dialog.show(supportFragmentManager, "apply")
        } else {
            val dialog = CommonDialog.Builder()
                .title("温馨提示")
                .message(" 提交后将完成本次答题，是否确认提交？")
                .negative("继续作答").positive("确定")
                .positiveClick(object : CommonDialog.OnPositiveClickListener {
                    override fun onClick(isChecked: Boolean) {
                        commitExam()
                    }
                })
            dialog.show(supportFragmentManager, "apply")
        }
    }

    private fun commitExam() {
        val commitHomeWork = CommitHomeWork()
        // The fallback is stored in the field, so later submits reuse it.
        if (refId.isEmpty()){
            refId = examId
        }
        commitHomeWork.workId = examId
        commitHomeWork.refId = refId
        commitHomeWork.refType = refType
        // Each question is changed in place, copying its id into questionId and its workType into
        // type, before the list is attached as the submitted answers.
        questionList.forEachIndexed{ index, exarmQuestion ->
            questionList[index].questionId = exarmQuestion.id
            questionList[index].type = exarmQuestion.workType
        }
        commitHomeWork.question = questionList
        model.commitHomeWork(commitHomeWork)
    }

    /**
     * Back never closes the screen directly; only the dialog's leave button calls finish.
     */
    override fun onBackPressed() {
        showBackDialog()
    }

    /**
     * 提示是否确认退出考试
     */
    fun showBackDialog() {
        val dialog = CommonDialog.Builder()
            .title("温馨提示")
            .message("正在答题中,确定要离开吗？")
            .positive("离开").negative("继续答题")
            .positiveClick(object : CommonDialog.OnPositiveClickListener {

                override fun onClick(isChecked: Boolean) {
                    finish()
                }
            })
            .negativeClick(object : CommonDialog.OnNegativeClickListener {

                override fun onClick() {}
            })
        dialog.show(supportFragmentManager, "apply")
    }

    override fun getContentView(): Int {
        return R.layout.activity_homework
    }

    override fun initData() {

    }

    override fun isNeedEventBus(): Boolean {
        return true
    }

    /**
     * Main-thread EventBus handler: a position event jumps to that page, and a commit event runs
     * the same confirm-and-submit path as the last-page button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChanged(messageEvent: MessageEvent) {
        if (MessageEvent.ANSWER_CARD_POSITION == messageEvent.message) {
            curSelPage = messageEvent.num
            changePage(curSelPage)
        } else if (MessageEvent.ANSWER_CARD_COMMIT == messageEvent.message) {
            handleAnswerAndSubmit()
        }
    }

    /**
     * 根据答题卡的结果跳转到指定的题目页
     */
    private fun changePage(curSelPage: Int) {
        // When the page actually changes, onPageSelected refreshes the title and buttons for it.
        findViewById<ViewPager>(R.id.viewPagerExam).setCurrentItem(curSelPage)
    }

    class MyHandler(activity: HomeWorkActivity) : Handler() {
        private val activity: WeakReference<HomeWorkActivity>

        init {
            this.activity = WeakReference<HomeWorkActivity>(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val mActivity: HomeWorkActivity? = activity.get()
        }
    }
}
