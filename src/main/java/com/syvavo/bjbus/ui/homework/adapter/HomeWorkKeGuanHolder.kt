/*
 * Renders one homework result block. Its header shows the question count, total score, earned
 * score and number of correct answers, and below it a five-column grid lists the per-question
 * answers from data.area. Tapping a grid cell opens ExamWrongBookAnalysisActivity for that
 * question, passing the entry as JSON together with its index and the question count.
 */
package com.syvavo.bjbus.ui.homework.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamQuestionAnalysisBean
import com.syvavo.bjbus.entity.HomeAnswerQuestionList
import com.syvavo.bjbus.ui.exam.activity.ExamWrongBookAnalysisActivity
import com.syvavo.bjbus.ui.home.adapter.BaseHolder

class HomeWorkKeGuanHolder(var v: View) : BaseHolder<HomeAnswerQuestionList>(v, null) {
    private val mTvTitle: TextView = v.findViewById(R.id.count)
    private val mScore: TextView = v.findViewById(R.id.score)
    private val mRightNum: TextView = v.findViewById(R.id.rightNum)
    private val recycle: RecyclerView = v.findViewById(R.id.recycle)
    private val context = v.context
    override fun fillData(data: HomeAnswerQuestionList?) {
        mTvTitle.text = "（共${data?.count}题，总共${data?.totalScore}分）"
        mScore.text = "得分${data?.score}"
        mRightNum.text = "${data?.rightCount}题正确"
        // A new layout manager and a new AnswerResultAdapter are set on each fillData call, so
        // rebinding replaces the grid contents.
        val manager = GridLayoutManager(context, 5)
        recycle.layoutManager = manager
        val adapter = AnswerResultAdapter(context, data?.area)
        recycle.adapter = adapter
        adapter.setOnItemClickListener { view, item, position ->
            val bean = ExamQuestionAnalysisBean()
            val temp = data?.area?.get(position)!!
            bean.date = temp
            // position indexes data.area directly and is zero-based. For example, the third cell
            // passes 2 while every cell passes the same count. Cells with no id, or a section with
            // no count, ignore taps.
            val count = data?.count ?: return@setOnItemClickListener
            val id = temp.id ?: return@setOnItemClickListener
            ExamWrongBookAnalysisActivity.start(
                context,
                bean.toJson(),
                id,
                position /*第几个题目 */,
                count/*共几个题目 */,
                1
            )
        }
    }
}
