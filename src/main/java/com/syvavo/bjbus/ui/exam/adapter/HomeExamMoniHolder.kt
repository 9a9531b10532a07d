/*
 * Binds a mock-exam row. The title goes through Html.fromHtml with an inline img tag whose source
 * is a drawable resource id, and the ImageGetter turns that id back into a Drawable. Comparing the
 * server systemTime, or the device date when it is missing, with endTime chooses between an ended
 * label and a days-left countdown, and the go-to-exam button is hidden once the exam has ended. A
 * click on the row opens the result screen when topScore exists, and the button opens the exam
 * info screen.
 */
package com.syvavo.bjbus.ui.exam.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.widget.TextView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamListBean
import com.syvavo.bjbus.ui.exam.activity.ExamInfoActivity
import com.syvavo.bjbus.ui.exam.activity.ExamResultActivity
import com.syvavo.bjbus.ui.home.adapter.BaseHolder
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ToastUtils

class HomeExamMoniHolder(v: View) : BaseHolder<ExamListBean>(v) {
    private val mTvTitle = v.findViewById<TextView>(R.id.title)//标题
    private val mTvexamTime = v.findViewById<TextView>(R.id.tv_examTime)//倒计时
    private val mToExam = v.findViewById<TextView>(R.id.toExam)//前往考试
    var v = v
    private val context: Context = v.context

    override fun fillData(data: ExamListBean?) {
        // The placeholder receives the resource id as text, and the getter below parses it with
        // toInt, so the src must stay a plain integer.
        mTvTitle.text = Html.fromHtml(String.format(" <img src='%1\$s'>   ", R.drawable.ic_myexam_type_moni) + data?.title,
            Html.ImageGetter {
                val drawable: Drawable = context.getResources().getDrawable(it.toInt())
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                drawable}, null)
        var endTime = DataUtils.getTime(data?.endTime)
        // An empty or null systemTime falls back to the device's current date, formatted and
        // parsed again through DataUtils.
        val systemTime = if (data?.systemTime.isNullOrEmpty()) DataUtils.getTime(DataUtils.getStringDate()) else DataUtils.getTime(data?.systemTime)
        // The !! needs getTime to have returned a value for endTime, otherwise binding throws.
        var days = DataUtils.getDays(endTime!!, systemTime)
        if (systemTime!! > endTime!!) {
            mToExam.visibility = View.GONE
            mTvexamTime.visibility = View.VISIBLE
            mTvexamTime.text = "考试已结束"
        } else {
            mToExam.visibility = View.VISIBLE
            mTvexamTime.text = "距离考试结束还有" + days + "天"
            // A count of zero or fewer days while the end is still ahead replaces the countdown
            // with the ending-soon text.
            if (days <= 0) {
                mTvexamTime.text =  "考试即将结束"
            }
        }
        // The listeners are set again on every bind, so they capture this row's data and times and
        // not those of a recycled row.
        v.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // With no topScore, a click shows a toast only after the exam has ended. Before
                // that it does nothing.
                if (data?.topScore != null) {
                    ExamResultActivity.start(context, data?.id ?: "", "")
                } else {
                    //本次考试已结束
                    if (systemTime!! > endTime!!) {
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
