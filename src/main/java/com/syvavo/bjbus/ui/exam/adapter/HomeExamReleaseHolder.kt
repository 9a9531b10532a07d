/*
 * Binds one ExamListBean into a home exam row: a title with an inline type icon, a result badge,
 * remaining attempts, a countdown or ended notice, and a score line. fillData compares the parsed
 * end time with the server time, or with the device clock when none is given. Whether topScore
 * exists then decides visibility and click targets for both the row and the toExam button. Views
 * are looked up once in init and the holder is rebound to other items, so the branches reassign
 * visibility and listeners instead of relying on defaults.
 */
package com.syvavo.bjbus.ui.exam.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamListBean
import com.syvavo.bjbus.ui.exam.activity.ExamInfoActivity
import com.syvavo.bjbus.ui.exam.activity.ExamResultActivity
import com.syvavo.bjbus.ui.home.adapter.BaseHolder
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ToastUtils

class HomeExamReleaseHolder(v: View) : BaseHolder<ExamListBean>(v) {
    /**
     * Kept as a property so fillData can attach click listeners to the whole row.
     */
    var v: View = v
    private val mTvTitle: TextView
    private val context: Context
    private val mTvChance: TextView
    private val examGrade: TextView
    private val tvScore: TextView
    private val img: ImageView
    private val iv_sign: ImageView
    private val toExam: TextView

    override fun fillData(data: ExamListBean?) {
        val html: String
        // examModel 0 with examType 2 gets the bukao icon, and other examModel 0 items get the
        // zhenshi icon. Any other examModel, or null data, gets the jineng icon.
        if (data?.examModel == 0) {
            if (data.examType == 2) {
                // %1$s writes the Int resource id as decimal digits, which the ImageGetter below
                // parses back with toInt().
                html = String.format(" <img src='%1\$s'>   ",
                        R.drawable.ic_myexam_type_bukao) + data.title
            } else {
                html = String.format(" <img src='%1\$s'>   ",
                        R.drawable.ic_myexam_type_zhenshi) + data.title
            }
        } else {
            html = String.format(" <img src='%1\$s'>   ",
                    R.drawable.ic_my_exam_jineng) + data?.title
        }

        // the img source holds a drawable resource id
        mTvTitle.text = Html.fromHtml(html, Html.ImageGetter { source ->
            val id = source.toInt()
            // toInt() throws NumberFormatException for a source that is not digits, so only
            // sources built by the formats above should reach this getter.
            val drawable = context.resources.getDrawable(id)
            // Html image spans take their size from the drawable's bounds; without setBounds the
            // icon would occupy no space.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            drawable
        }, null)
        // Any examResult other than "1" to "3", including null, clears the drawable.
        when (data?.examResult) {
            "1" ->//合格
                iv_sign.setImageDrawable(context.resources.getDrawable(R.drawable.ic_exam_pass))
            "2" ->//不合格
                iv_sign.setImageDrawable(context.resources.getDrawable(R.drawable.ic_exam_no_pass))
            "3" ->//已发布
                iv_sign.setImageDrawable(context.resources.getDrawable(R.drawable.ic_exam_publish))
            "0" ->//未发布
                iv_sign.setImageDrawable(null)
            else ->
                iv_sign.setImageDrawable(null)
        }
        // The badge is made visible for every item; with a null drawable it shows nothing.
        iv_sign.visibility = View.VISIBLE
        // A null participationNum hides the chance line. Otherwise a count of 5 shows "剩余5次考试机会",
        // and a negative count is shown as 0.
        if (data?.participationNum != null) {
            if (data.participationNum!! <= 0) {
                mTvChance.text = "剩余0次考试机会"
            } else {
                mTvChance.text = "剩余" + data.participationNum.toString() + "次考试机会"
            }
            // Exactly zero then replaces that text with the used-up message and makes the line
            // visible. A negative count keeps the "剩余0次" text.
            if (data?.participationNum != null && data.participationNum == 0) {
                mTvChance.visibility = View.VISIBLE
                mTvChance.text = "考试机会已用完"
            }
        } else {
            mTvChance.visibility = View.GONE
        }
        // !! throws NullPointerException if DataUtils.getTime returns null, so endTime must parse.
        val endTime = DataUtils.getTime(data?.endTime)!!
        // isEmpty() != false is true when data or systemTime is null or systemTime is empty; the
        // device's current date string is used then. Otherwise the server-supplied time is used.
        val nowTime = if (data?.systemTime?.isEmpty() != false) {
            DataUtils.getTime(DataUtils.getStringDate())!!
        } else {
            DataUtils.getTime(data?.systemTime)!!
        }
        // days only feeds the countdown text; a value of 0 switches it to the ending-soon message.
        val days = DataUtils.getDays(endTime, nowTime)
        // With a score present, the row opens the result screen whether the exam has ended or is
        // still running.
        if (data?.topScore != null) {//当前用户已有考试成绩数据
            examGrade.visibility = View.VISIBLE
            // Only a strictly later nowTime counts as ended; equal times still count as running.
            if (nowTime > endTime) {//已过期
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
                tvScore.text = "距离考试结束还有" + days + "天"
                if (days == 0) {
                    tvScore.text = "考试即将结束"
                }
                mTvChance.visibility = View.VISIBLE
                v.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ExamResultActivity.start(context, data?.id ?: "", "")
                    }
                })
                // toExam opens the exam info screen with mode 1; the visibility check below
                // decides whether it is offered.
                toExam.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ExamInfoActivity.start(context, data?.id ?: "", "", 1)
                    }
                })
                // If participationNum is null (attempts not counted), toExam is shown.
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
            // Set in both the ended and running cases; topScore 85 and totalScore 100 give
            // "考试成绩85分/100分".
            examGrade.text = "考试成绩" + data.topScore.toString() + "分/" + data.totalScore + "分"
        } else {
            if (nowTime > endTime) {//已过期
                mTvChance.visibility = View.GONE
                tvScore.text = "考试已结束"
                toExam.visibility = View.GONE
                examGrade.visibility = View.GONE
                // Without a score, an ended exam has no result to open, so a tap only shows a
                // toast.
                v.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ToastUtils.showToast("考试已结束")
                    }
                })
            } else {
                tvScore.text = "距离考试结束还有" + days + "天"
                if (days == 0) {
                    tvScore.text = "考试即将结束"
                }
                mTvChance.visibility = if (data?.participationNum != null) View.VISIBLE else View.GONE
                toExam.visibility = View.VISIBLE
                examGrade.visibility = View.GONE
                // An empty listener replaces any row listener left by an earlier bind, so tapping
                // the row does nothing and only toExam starts the exam.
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

    init {
        // All views are resolved once per holder and reused by every later fillData call.
        this.context = v.context
        mTvTitle = v.findViewById(R.id.title)
        mTvChance = v.findViewById(R.id.chance)
        examGrade = v.findViewById(R.id.examGrade)
        tvScore = v.findViewById(R.id.tvScore)
        img = v.findViewById(R.id.img)
        iv_sign = v.findViewById(R.id.iv_sign)
        toExam = v.findViewById(R.id.toExam)
    }
}
