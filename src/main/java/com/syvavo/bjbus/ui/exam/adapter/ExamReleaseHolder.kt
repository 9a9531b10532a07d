/*
 * Binds one ExamRecode into a formal, make-up or skill exam row: an icon-prefixed title, a result
 * badge, remaining attempts, a score line, a deadline label and a start button. fillData first
 * sets what depends only on the record. It then compares the end time with systemTime, or with the
 * device date, and branches on whether attempts were used (number minus participationNum above
 * zero). Each of the four branches sets visibility and click targets together, because the views
 * are rebound and every state must be overwritten.
 */
package com.syvavo.bjbus.ui.exam.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamRecode
import com.syvavo.bjbus.ui.exam.activity.ExamInfoActivity
import com.syvavo.bjbus.ui.exam.activity.ExamResultActivity
import com.syvavo.bjbus.ui.home.adapter.BaseHolder
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ToastUtils

class ExamReleaseHolder(v: View) : BaseHolder<ExamRecode>(v) {

    var v: View
    private val mTvTitle: TextView = v.findViewById(R.id.title)
    private val mTvChance: TextView = v.findViewById(R.id.chance)
    private val examGrade: TextView = v.findViewById(R.id.examGrade)
    private val tvScore: TextView = v.findViewById(R.id.tvScore)
    private val img: ImageView = v.findViewById(R.id.img)
    private val iv_sign: ImageView = v.findViewById(R.id.iv_sign)
    private val toExam: TextView = v.findViewById(R.id.toExam)
    private val context: Context = v.context

    init {
        this.v = v
    }

    override fun fillData(data: ExamRecode?) {
        // Icon choice: examModel 0 with examType 2 gives the bukao icon, and examModel 0 otherwise
        // gives zhenshi. Any other examModel, and a null record, gives the skill icon.
        val str = String.format(
            " <img src='%1\$s'>   ",
            if (data?.examModel == 0) {
                if (data?.examType == 2) {
                    R.drawable.ic_myexam_type_bukao
                } else {
                    R.drawable.ic_myexam_type_zhenshi
                }
            } else {//技能考试
                R.drawable.ic_my_exam_jineng
            }
        ) + data?.title
        mTvTitle.text = Html.fromHtml(str, Html.ImageGetter { //这里虽然是匿名内部类，但是却是同步操作，调用后会立即返回结果
            val drawable = context.resources.getDrawable(it.toInt())
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            drawable
        }, null)
        // Any examResult other than 1–3, including null, clears the image.
        when (data?.examResult) {
            1 -> iv_sign.setImageDrawable(context.resources.getDrawable(R.drawable.ic_exam_pass))
            2 -> iv_sign.setImageDrawable(context.resources.getDrawable(R.drawable.ic_exam_no_pass))
            3 -> iv_sign.setImageDrawable(context.resources.getDrawable(R.drawable.ic_exam_publish))
            0 -> iv_sign.setImageDrawable(null)
            else -> iv_sign.setImageDrawable(null)
        }
        // Shown on every bind, even when the branch above cleared its image.
        iv_sign.visibility = View.VISIBLE

        // A null participationNum hides the attempts label. Otherwise the label prints the count,
        // e.g. 3 gives "剩余3次考试机会", and negative values print as 0. Exactly 0 swaps in the used-up
        // text and shows the label.
        when (data?.participationNum) {
            null -> mTvChance.visibility = View.GONE
            else -> {
                if (data?.participationNum!! <= 0) {
                    mTvChance.text = "剩余0次考试机会"
                } else {
                    mTvChance.text = "剩余${data?.participationNum}次考试机会"
                }
                if (data?.participationNum == 0) {
                    mTvChance.visibility = View.VISIBLE
                    mTvChance.text = "考试机会已用完"
                }
            }
        }
        //用于判断是否在考试时间内
        val endTime = DataUtils.getTime(data?.endTime)
        // The record's systemTime is used when present, otherwise the device's current date
        // string.
        var currentTime = if (data?.systemTime.isNullOrEmpty()) {
            DataUtils.getTime(DataUtils.getStringDate())
        } else {
            data?.systemTime?.let { DataUtils.getTime(it) }!!
        }
        val days = DataUtils.getDays(endTime, currentTime)
        // Attempts used is number minus participationNum, with null counted as 0. For example,
        // number 3 and participationNum 1 give 2, so this branch runs; participationNum null with
        // number 2 also runs it.
        if ((data?.number ?: 0) - (data?.participationNum ?: 0) > 0) {
            examGrade.visibility = View.VISIBLE
            // Ended with attempts used: the chance label and start button are hidden, the label
            // reads ended, and the row still opens the result screen.
            if (currentTime > endTime) {
                mTvChance.visibility = View.GONE
                tvScore.text = "考试已结束"
                toExam.visibility = View.GONE
                v.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ExamResultActivity.start(context, data?.id ?: "", "")
                    }
                })
                toExam.visibility = View.GONE
            } else {
                tvScore.text = "距离考试结束还有${days}天"
                // Zero days replaces the count with the ending-soon text.
                if (days == 0) {
                    tvScore.text = "考试即将结束"
                }
                // The label is shown only when participationNum is known, so its text set above is
                // the one displayed.
                mTvChance.visibility = if (data?.participationNum == null) View.GONE else View.VISIBLE
                v.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ExamResultActivity.start(context, data?.id ?: "", "")
                    }
                })
                toExam.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ExamInfoActivity.start(context, data?.id ?: "", "", 1)
                    }
                })
                // With a null participationNum (attempts not counted), toExam is shown.
                if (data?.participationNum != null) {
                    if (data.participationNum!! <= 0) {
                        toExam.visibility = View.GONE
                    } else {
                        toExam.visibility = View.VISIBLE
                    }
                } else {
                    toExam.visibility = View.VISIBLE
                }
            }
            // Set after both time branches, since examGrade is visible whenever attempts were
            // used.
            examGrade.text = "考试成绩${data?.topScore}分/${data?.totalScore}分"
        } else {
            // No attempts used and the exam has ended: grade, chance and start button are hidden,
            // and a row click only shows a toast.
            if (currentTime > endTime) {
                mTvChance.visibility = View.GONE
                tvScore.text = "考试已结束"
                toExam.visibility = View.GONE
                examGrade.visibility = View.GONE
                v.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ToastUtils.showToast("考试已结束")
                    }
                })
            } else {
                tvScore.text = "距离考试结束还有${days}天"
                if (days == 0) {
                    tvScore.text = "考试即将结束"
                }
                mTvChance.visibility = if (data?.participationNum == null) View.GONE else View.VISIBLE
                toExam.visibility = View.VISIBLE
                examGrade.visibility = View.GONE
                // An empty listener replaces any earlier row click from data previously bound to
                // this view, so only toExam reacts here.
                v.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                    }
                })
                toExam.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ExamInfoActivity.start(context, data?.id ?: "", "", 1)
                    }
                })
            }
        }
    }
}
