/*
 * Lists questionnaire records. How the time line reads depends on a mode string set through
 * setSign. Mode "1" or the default "" shows the start–end span, and "2" shows "提交时间" with
 * createTime. Any other mode leaves the time text as the view already had it.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.QuestionnairResult
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

/**
 * 问卷记录
 */
class QuestionRecordAdapter(context: Context?, data: MutableList<QuestionnairResult>?) :
    MyBaseAdapterRecycleView<QuestionnairResult, QuestionRecordAdapter.MyViewHolder>(
        context,
        data
    ) {
    var type: String = ""

    /**
     * This only stores the mode. Rows that are already bound keep their text until they are bound
     * again.
     */
    fun setSign(sign: String) {
        type = sign
    }

    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_question_record_recycle, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // This guard returns early with an empty or null list, before data[position] is read.
        if (data.isNullOrEmpty()) return
        val data1 = data[position]
        when (type) {
            "1", "" -> holder?.time?.text = "${data1.startTime} - ${data1.endTime}"
            "2" -> holder?.time?.text = "提交时间: ${data1.createTime}"
            else -> {}
        }
        holder?.title?.let {
            it.text = data1.title
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.tv_title)
        var time: TextView = itemView.findViewById(R.id.tv_time)
    }
}
