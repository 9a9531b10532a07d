/*
 * Shows the analysis of one wrong-book question, built entirely from the extras that start puts on
 * the Intent. The json extra is parsed into ExamQuestionAnalysisBean, and its date becomes data.
 * The type extra decides three things: which question-type field and option list are read, whether
 * the answers are marked, and whether a remove action appears. The chosen option list feeds both
 * the right and marked answer-code strings and the ExamAnalysisAdapter. Removal calls
 * model.delQuestion with the id extra and the question's own id.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamAnswer
import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.ExamQuestionAnalysisBean
import com.syvavo.bjbus.ui.exam.adapter.ExamAnalysisAdapter
import com.syvavo.bjbus.ui.homework.activity.JBrowseImgActivity
import com.syvavo.bjbus.util.CommonConfig
import com.syvavo.bjbus.util.JMatrixUtil
import com.syvavo.bjbus.util.getCode
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.OnMultiClickListener
import kotlinx.android.synthetic.main.activity_exam_wrong_book_analysis.*

/**
 * 类描述 错题本题目解析
 */
class ExamWrongBookAnalysisActivity : BaseActivity2() {

    // Set once in initView from the parsed json extra, and read later by the click listeners.
    var data: ExamQuestion? = null

    private val model: WrongQuestionModel by viewModels()

    override fun getContentView(): Int {
        return R.layout.activity_exam_wrong_book_analysis
    }

    override fun initView(savedInstanceState: Bundle?) {

        // A missing json extra is passed to fromJson as an empty string.
        data = CommonConfig.fromJson(
            intent.getStringExtra("json") ?: "",
            ExamQuestionAnalysisBean::class.java
        ).date
        // The id extra is the first argument to delQuestion, and the question's own id is the
        // second.
        val id = intent?.getStringExtra("id") ?: ""
        val position = intent?.getIntExtra("position", 0) ?: 0

        val count = intent?.getIntExtra("count", 0) ?: 0

        val type = intent?.getIntExtra("type", 0) ?: 0
        // Only type 0 gets the remove action in the title bar.
        if (type == 0) {
            titleView.rightView.text = "移除错题本"
            titleView.rightView.setTextColor(Color.parseColor("#D8191A"))
            titleView.rightView.setOnClickListener {
                model.delQuestion(id, data?.id ?: "")
            }
        }
        // tvDel is hidden for every type, so removal is reachable only through the title bar
        // action.
        tvDel.visibility = View.GONE

        tvDel.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                model.delQuestion(id, data?.id ?: "")
            }
        })

        // The picture view is shown only when a title URL exists. Tapping it passes the drawn
        // image's on-screen bounds with that single URL, so the viewer opens at index 0.
        if (!data?.titleUrl.isNullOrEmpty()) {
            ivTitlePic.visibility = View.VISIBLE
            Glide.with(this)
                .load(data?.titleUrl)
                .apply(RequestOptions())
                .into(ivTitlePic)
            ivTitlePic.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View) {
                    val wholeScreenList = ArrayList<Rect>()
                    val urlList = ArrayList<String>()
                    val drawableBoundsInView =
                        JMatrixUtil.getDrawableBoundsInView(ivTitlePic)
                    wholeScreenList.add(drawableBoundsInView)
                    // The !! relies on titleUrl having been non-empty when this listener was
                    // attached.
                    urlList.add(data?.titleUrl!!)
                    JBrowseImgActivity.start(this@ExamWrongBookAnalysisActivity, urlList, 0, wholeScreenList)
                }
            })
        }
        // position is zero-based, so position 2 with count 10 shows question 3 of 10.
        title_num.text = "第${position + 1}题（共${count}题)"
        tvQue.text = data?.title
        tvAnalysis.text = data?.titleParse
        tvPoint.text = data?.checkPoint

        // Each string gains a space plus getCode(index) per matching option, so matches at index 0
        // and 2 give " " + getCode(0) + " " + getCode(2).
        var rightCode = ""
        var wrongCode = ""
        //错题解析
        if (type == 1) {
            //0单选1多选
            if (data?.workType == "0") {
                // Type 1 reads workType and other types read type; any value other than "0" or
                // "1", null included, shows 判断.
                tvQueType.text = "单选"
            } else if (data?.workType == "1") {
                tvQueType.text = "多选"
            } else {
                tvQueType.text = "判断"
            }
            tvDel.visibility = View.GONE

            // For type 1 the answer is split on commas, and every option whose id equals one of
            // the parts gets ans_state 1. A null or empty answer skips every option, leaving the
            // states as parsed.
            data?.homeQuestionList?.let {
                for (item in it) {
                    val answers: List<ExamAnswer>
                    val answer = data?.answer
                    if (answer.isNullOrEmpty())
                        continue
                    else {
                        answers = emptyList()
                        answer.split(",").let {
                            for (id in it) {
                                if (id == item.id) {
                                    item.ans_state = 1
                                }
                            }
                        }
                    }
                }
            }
        } else {
            //0单选1多选
            if (data?.type == "0") {
                tvQueType.text = "单选"
            } else if (data?.type == "1") {
                tvQueType.text = "多选"
            } else {
                tvQueType.text = "判断"
            }
        }


        //正确答案
        val answerList =
            if (type == 1)
                data?.homeQuestionList
            else
                data?.examQuestionList

        // isAnswer "1" adds an option to the right codes, and ans_state 1 adds it to the marked
        // codes.
        answerList?.forEachIndexed { index, examAnswer ->
            if (examAnswer.isAnswer == "1") {
                rightCode += " " + getCode(index)
            }
            if (examAnswer.ans_state == 1) {
                wrongCode += " " + getCode(index)
            }
        }

        tvRightCode.text = rightCode
        tvWrongCode.text = wrongCode

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        // The adapter gets the same list chosen above, so codes and rows share indexes.
        val adapter = ExamAnalysisAdapter(
            this,
            if (type == 1)
                data?.homeQuestionList
            else
                data?.examQuestionList
        )
        recycleAnswer.layoutManager = manager
        recycleAnswer.adapter = adapter
    }

    override fun initData() {

    }

    companion object {
        /**
         * The extra keys written here must match the ones initView reads.
         */
        fun start(context: Context, json: String, id: String, position: Int, count: Int, type: Int) {
            val intent = Intent(context, ExamWrongBookAnalysisActivity::class.java)
            intent.putExtra("json", json)
            intent.putExtra("id", id)
            intent.putExtra("position", position)
            intent.putExtra("count", count)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
