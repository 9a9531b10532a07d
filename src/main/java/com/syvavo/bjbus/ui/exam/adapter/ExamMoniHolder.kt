/*
 * Binds one ExamRecode into a mock-exam row: a title with an inline icon, a deadline label and a
 * start button. fillData builds the title as HTML, then compares the record's end time with the
 * record's systemTime, or with the device's current date when systemTime is null or empty. That
 * one comparison decides which views show, and the row click listener captures it too.
 */
package com.syvavo.bjbus.ui.exam.adapter

import android.text.Html
import android.view.View
import android.widget.TextView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamRecode
import com.syvavo.bjbus.ui.exam.activity.ExamInfoActivity
import com.syvavo.bjbus.ui.exam.activity.ExamResultActivity
import com.syvavo.bjbus.ui.home.adapter.BaseHolder
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ToastUtils

class ExamMoniHolder(v: View) :
    BaseHolder<ExamRecode>(v) {

    var v: View
    private val mTvTitle: TextView = v.findViewById(R.id.title)
    private val mTvexamTime: TextView = v.findViewById(R.id.tv_examTime)
    private val mToExam: TextView = v.findViewById(R.id.toExam)
    val context = v.context

    init {
        this.v = v
    }

    override fun fillData(data: ExamRecode?) {
        // The img src holds the drawable resource id as text, and the ImageGetter below turns it
        // back with toInt(). A null title is appended as the text "null".
        val str =
            String.format(" <img src='%1\$s'>   ", R.drawable.ic_myexam_type_moni) + data?.title
        mTvTitle.text = Html.fromHtml(str, Html.ImageGetter { //这里虽然是匿名内部类，但是却是同步操作，调用后会立即返回结果
            val drawable = context.resources.getDrawable(it.toInt())
            // The bounds are set to the drawable's own minimum size, because a drawable with empty
            // bounds draws nothing inside the text.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            drawable
        }, null)

        //用于判断是否在考试时间内
        val endTime = DataUtils.getTime(data?.endTime)
        // The record's systemTime wins when it is present. Otherwise the device's current date
        // string is parsed with the same DataUtils.getTime, so the two values can be compared.
        var currentTime = if (data?.systemTime.isNullOrEmpty()) {
            DataUtils.getTime(DataUtils.getStringDate())
        } else {
            data?.systemTime?.let {
                DataUtils.getTime(
                    it
                )
            }!!
        }
        val days = DataUtils.getDays(endTime, currentTime)
        // After the end time, the start button is hidden and the label reads ended. Before it, the
        // label shows the day count, and switches to the ending-soon text when days is zero or
        // negative.
        if (currentTime > endTime) {
            mToExam.visibility = View.GONE
            mTvexamTime.visibility = View.VISIBLE
            mTvexamTime.text = "考试已结束"
        } else {
            mToExam.visibility = View.VISIBLE
            mTvexamTime.text = "距离考试结束还有${days}天"
            if (days <= 0) {
                mTvexamTime.text = "考试即将结束"
            }
        }
        // Each bind replaces the listener left by data bound to this view earlier.
        v.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // A non-null topScore opens the result screen whatever the time. Without one, a
                // click only gives feedback once the exam has ended.
                if (data?.topScore != null) {
                    ExamResultActivity.start(context, data?.id ?: "", "")
                } else {
                    if (currentTime > endTime) {
                        ToastUtils.showToast("考试已结束")
                    }
                }
            }
        })
        mToExam.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                ExamInfoActivity.start(context, data?.id ?: "", "", 1)
            }
        })
    }
}
