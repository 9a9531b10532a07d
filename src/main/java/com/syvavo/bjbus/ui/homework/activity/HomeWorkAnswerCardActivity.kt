/*
 * Shows an answer card: a five-column grid of question numbers for the exam held in the shared
 * companion field, plus a title and a done count. Tapping a number posts an ANSWER_CARD_POSITION
 * event with that index and closes the screen, and the commit button posts ANSWER_CARD_COMMIT and
 * closes it. start must run first, since it fills that field before launching.
 */
package com.syvavo.bjbus.ui.homework.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamQuestionIntentBean
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.homework.adapter.HomeWorkCardChildAdapter
import com.syvavo.core.component.BaseActivity2

import kotlinx.android.synthetic.main.activity_answer_card_homework.*

import org.greenrobot.eventbus.EventBus

class HomeWorkAnswerCardActivity : BaseActivity2() {

    companion object {

        /**
         * Set by start and cleared in onDestroy; being static, it outlives the activity instance
         * that reads it.
         */
        var bean: ExamQuestionIntentBean? = null
        fun start(context: Context, json: ExamQuestionIntentBean, title: String, finishCount: Int) {
            bean = json
            val intent = Intent(context, HomeWorkAnswerCardActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("finishCount", finishCount)
            context.startActivity(intent)
        }
    }

    var finishCount: Int = 0

    var position: Int = 0

    private var answerCardAdapter: HomeWorkCardChildAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {

        initAnswerCard()



        tv_commit.setOnClickListener {
            // 提交试卷
            EventBus.getDefault().post(MessageEvent(MessageEvent.ANSWER_CARD_COMMIT),)
            finish()
        }
    }

    override fun initData() {
    }

    private fun initAnswerCard() {
        title = intent?.getStringExtra("title") ?: ""
        finishCount = intent?.getIntExtra("finishCount", 0) ?: 0

        intent.getBundleExtra("json")

        // start never puts a position extra, so position stays 0 when launched that way.
        position = intent?.getIntExtra("position", 0) ?: 0

        // With no questions the screen stops here, leaving the title, count and grid unset and
        // posting no item taps.
        if (bean?.date == null || bean?.date?.isEmpty() == true) {
            return
        }

        tvTitle.text = title

        // For 10 questions with 3 finished this reads 共10题，已完成3题.
        tvCount.text = "共" + bean?.date?.size + "题，已完成" + finishCount + "题"

        // 每行5个题号
        val gridLayoutManager = GridLayoutManager(this, 5)
        recycleView.layoutManager = gridLayoutManager

        answerCardAdapter = HomeWorkCardChildAdapter(this, bean?.date)
        recycleView.adapter = answerCardAdapter

        answerCardAdapter?.setOnItemClickListener { _, _, i ->
            EventBus.getDefault().post(MessageEvent(MessageEvent.ANSWER_CARD_POSITION).apply {
                num = i
            })
            finish()
        }


    }

    override fun getContentView(): Int = R.layout.activity_answer_card_homework

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared bean only when the screen is really closing, so a recreation such as
        // rotation still finds it.
        if (bean != null && isFinishing) {
            bean = null
        }
    }
}
