/*
 * A screen opened through start, with the exam, question, exam type and question title passed as
 * extras. initView reads them, shows the title and wires the commit button. commit checks that an
 * error type is picked and that the description is not blank, then sends the report with the
 * stored user id as the reporter and closes the screen once the server accepts it.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamReport
import com.syvavo.bjbus.net.examApi
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_exam_report.*

/**
 * Report an error in an exam question: what kind of error (errorType 1 question, 2 answer, 3
 * analysis, 4 other) and what is wrong; sent as an ExamReport for the question and the exam.
 */
class ExamReportActivity : BaseActivity2() {

    private var examId = ""
    private var questionId = ""
    private var examType = ""
    private var questionName = ""

    override fun getContentView(): Int = R.layout.activity_exam_report

    override fun initView(savedInstanceState: Bundle?) {
        // Each field falls back to "" when its extra is missing, so a report can still be sent
        // with empty ids.
        examId = intent.getStringExtra("examId") ?: ""
        questionId = intent.getStringExtra("questionId") ?: ""
        examType = intent.getStringExtra("examType") ?: ""
        // The title extra is both shown and sent, as correctTopic and as questionName.
        questionName = intent.getStringExtra("title") ?: ""
        titleView.setTitle("试题纠错")
        tvQuestion.text = questionName
        tvCommit.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                commit()
            }
        })
    }

    override fun initData() {
    }

    private fun commit() {
        // Any other checked id, including -1 when no button is picked, gives "" and stops at the
        // first toast below.
        val errorType = when (rgErrorType.checkedRadioButtonId) {
            R.id.rbTitle -> "1"
            R.id.rbAnswer -> "2"
            R.id.rbAnalysis -> "3"
            R.id.rbOther -> "4"
            else -> ""
        }
        // Trimmed, so a description made only of spaces counts as empty.
        val content = etContent.text.toString().trim()
        if (errorType.isEmpty()) {
            ToastUtils.showToast("请选择错误类型")
            return
        }
        if (content.isEmpty()) {
            ToastUtils.showToast("请描述题目中的错误")
            return
        }
        // The reporter is the stored user id, or "" when none is stored.
        val report = ExamReport(
            content = content,
            correctPerson = SpUtils.get(SpUtils.KEY_USERID) ?: "",
            correctTopic = questionName,
            errorType = errorType,
            examId = examId,
            examType = examType,
            questionName = questionName,
            questionId = questionId
        )
        // This observer adds no error handling of its own, so after a failure the screen stays
        // open with the input kept.
        examApi().examReport(report)
            .compose(goMain())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(t: String) {
                    ToastUtils.showToast("提交成功，感谢您的反馈")
                    finish()
                }
            })
    }

    companion object {
        fun start(context: Context?, examId: String?, questionId: String?, examType: String?, title: String?) {
            // A null context starts nothing, and null arguments become missing extras that
            // initView reads back as "".
            context?.startActivity(
                Intent(context, ExamReportActivity::class.java)
                    .putExtra("examId", examId).putExtra("questionId", questionId)
                    .putExtra("examType", examType).putExtra("title", title)
            )
        }
    }
}
