/*
 * Binds ExamListBean items into exam list rows: the base adapter asks getViewHolder for a holder
 * built from item_exam_list, and onBindViewHolder_ fills it for each position. Binding works in
 * stages on one holder. First a type icon is formatted into the title as HTML and the
 * remaining-attempts text is set. Then a result badge is chosen, and the end time against the
 * system time, plus whether topScore is present, decide the status text, the visibilities and
 * where taps lead. A final step for examType 1 overrides visibilities set earlier, so the order of
 * these stages matters.
 */
package com.syvavo.bjbus.ui.exam.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamListBean
import com.syvavo.bjbus.ui.exam.activity.ExamInfoActivity
import com.syvavo.bjbus.ui.exam.activity.ExamResultActivity
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.ToastUtils

class ExamListAdapter(context: Context?, data: List<ExamListBean>?) :
    MyBaseAdapterRecycleView<ExamListBean, ExamListAdapter.MyViewHolder>(context, data) {

    /**
     * Stays null until setOnMyItemClickListener stores a callback.
     */
    private var myItemClickListener: OnMyItemClickListener? = null

    fun setOnMyItemClickListener(myItemClickListener: OnMyItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    override fun getViewHolder(): MyViewHolder {
        // Inflated without a parent, so layout params from the root of item_exam_list are not
        // applied to the row.
        val view = mInflater.inflate(R.layout.item_exam_list, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // A null or empty list binds nothing and leaves the holder showing whatever it held
        // before.
        if (data.isNullOrEmpty()) return
        val bean = data[position]
        holder?.title?.text = bean.title
        // 标题前插入考试类型图标，%1$s 为图标资源 id
        val drawablePrefix = " <img src='%1\$s'>   " + bean.title?.replace("%", "%%")
        val suffix: String
        // examModel 1 always gets the jineng icon. Otherwise examType 0 gives zhenshi, 2 gives
        // bukao, and any other value, null included, gives moni; for example examModel 3 with
        // examType 2 picks bukao.
        if (bean.examModel != null) {
            if (bean.examModel == 1) {
                suffix = String.format(drawablePrefix, R.drawable.ic_my_exam_jineng)
            } else {
                if (bean.examType != null && bean.examType == 0) {
                    suffix = String.format(drawablePrefix, R.drawable.ic_myexam_type_zhenshi)
                } else if (bean.examType != null && bean.examType == 2) {
                    suffix = String.format(drawablePrefix, R.drawable.ic_myexam_type_bukao)

                } else {
                    suffix = String.format(drawablePrefix, R.drawable.ic_myexam_type_moni)
                }
            }
        } else {
            if (bean.examType != null && bean.examType == 0) {
                suffix = String.format(drawablePrefix, R.drawable.ic_myexam_type_zhenshi)
            } else if (bean.examType != null && bean.examType == 2) {
                suffix = String.format(drawablePrefix, R.drawable.ic_myexam_type_bukao)

            } else {
                suffix = String.format(drawablePrefix, R.drawable.ic_myexam_type_moni)
            }
        }
        // A negative count also shows zero remaining, and exactly 0 then replaces that text with
        // the used-up message. A null count empties and hides the line. Later stages can change
        // this visibility again.
        if (bean?.participationNum != null) {
            if (bean.participationNum!! <= 0) {
                holder!!.chance.text = "剩余0次考试机会"
            } else holder!!.chance.text = "剩余" + bean.participationNum + "次考试机会"

            if (bean.participationNum == 0) {
                holder.chance.visibility = View.VISIBLE
                holder.chance.text = "考试机会已用完"
            }
        } else {
            holder!!.chance.text = ""
            holder.chance.visibility = View.GONE
        }

        // Only types 0 and 2 get a result badge. Any result other than "1" to "3", including "0"
        // and null, clears the badge.
        if (bean.examType != null && bean.examType == 0 || bean.examType == 2) {
            // Reached for examType 0 or 2, because && groups before || in the condition above.
            when (bean.examResult) {
                "0" -> {
                    holder.sign.background = null
                }
                "1" -> {
                    holder.sign.background = context.resources.getDrawable(R.drawable.ic_exam_pass)
                }
                "2" -> {
                    holder.sign.background =
                        context.resources.getDrawable(R.drawable.ic_exam_no_pass)
                }
                "3" -> {
                    holder.sign.background =
                        context.resources.getDrawable(R.drawable.ic_exam_publish)
                }
                else -> {
                    holder.sign.background = null
                }
            }
        } else holder.sign.visibility = View.GONE


        // Replaces the plain title set at the start of binding. The ImageGetter gets the src text,
        // which holds the resource id formatted above, parses it back to an Int and gives the
        // drawable its minimum width and height as bounds, since Html draws the image at the
        // bounds it is given.
        holder.title.text = Html.fromHtml(suffix, Html.ImageGetter { source ->
            val rId = source.toInt()
            val drawable = context.resources.getDrawable(rId)
            drawable.setBounds(
                0, 0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            drawable
        }, null)

        // Both times come from DataUtils.getTime and are compared as numbers; leftHour is the
        // DataUtils.getDays result and is shown as a count of days.
        val examEndTime = DataUtils.getTime(bean.endTime)
        val systemTime = DataUtils.getTime(bean.systemTime)
        val leftHour = DataUtils.getDays(examEndTime, systemTime)
        //  如果是往期，显示考试成绩
        if (bean.topScore != null) {
            holder.examGrade.visibility = View.VISIBLE
            // An end time equal to the system time counts as still running, here and in the
            // no-score branch below.
            if (examEndTime < systemTime) {
                //点击跳转到 考试结果界面
                holder.chance.visibility = View.GONE
                holder.tvScore.text = "考试已结束"
                holder.toExam.visibility = View.GONE
                //  往期里面点击跳到 考试成绩界面
                holder.rlView.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ExamResultActivity.start(
                            context, bean.id ?: "", ""
                        )
                    }

                })
                holder.toExam.visibility = View.GONE
            } else {
                //  如果是本期
                holder.tvScore.text = "距离考试结束还有" + leftHour + "天"
                // A result of 0 days swaps the countdown for the ending-soon text.
                if (leftHour == 0) {
                    holder.tvScore.text = "考试即将结束"
                }

                // Running exams with a score open the result screen when the row is tapped, while
                // the toExam button opens ExamInfoActivity with entrance 1.
                holder.chance.visibility = View.VISIBLE
                //  往期里面点击跳到 考试成绩界面
                holder.rlView.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ExamResultActivity.start(
                            context, bean.id ?: "", ""
                        )
                    }
                })
                holder.toExam.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ExamInfoActivity.start(
                            context,
                            bean.id ?: "",
                            "",
                            entrance = 1
                        )
                    }
                })

                //  当机会为0时，隐藏【前往考试】
                if (bean.participationNum != null) {
                    // Zero or fewer attempts hide the button. When participationNum is null, this
                    // branch leaves the button's visibility as it was.
                    if (bean?.participationNum!! <= 0) {
                        holder.toExam.visibility = View.GONE
                    } else holder.toExam.visibility = View.VISIBLE
                }
            }
            // topScore is printed through toString(), so its numeric type decides the digits shown
            // after 考试成绩.
            holder.examGrade.text = "考试成绩" + bean.topScore.toString() + "分/" + bean.totalScore + "分"
        } else {
            // Without a score, ended exams lose the attempts line, the button and the grade, and
            // tapping the row only shows a toast.
            if (systemTime > examEndTime) {
                //  考试已结束 不再显示【前往考试】，点击提示考试已结束
                holder.chance.visibility = View.GONE
                holder.tvScore.text = "考试已结束"
                holder.toExam.visibility = View.GONE
                holder.examGrade.visibility = View.GONE
                holder.rlView.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ToastUtils.showToast("考试已结束")
                    }

                })
            } else {            //  如果是本期
                //  本期  显示剩余考试剩余时间  + 前往考试 按钮  考试机会： 剩余1次考试机会
                holder.tvScore.text = "距离考试结束还有" + leftHour + "天"
                if (leftHour == 0) {
                    holder.tvScore.text = "考试即将结束"
                }
                // Running exams without a score show the attempts line and the button, and both
                // the row and the button open ExamInfoActivity with entrance 1.
                holder.chance.visibility = View.VISIBLE
                holder.toExam.visibility = View.VISIBLE
                //  本期 不显示考试成绩
                holder.examGrade.visibility = View.GONE

                //  本期里面点击跳到 考试信息界面
                holder.rlView.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ExamInfoActivity.start(
                            context,
                            bean.id ?: "",
                            "",
                            entrance = 1
                        )
                    }
                })
                holder.toExam.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        ExamInfoActivity.start(
                            context,
                            bean.id ?: "",
                            "",
                            entrance = 1
                        )
                    }
                })
            }
        }
        // Runs last, so for examType 1 it hides chance, grade and badge whatever the steps above
        // set. For other types the badge shows only for types 0 and 2, which undoes the GONE set
        // at the badge step once the type qualifies.
        if (bean.examType != null && bean.examType == 1) {
            holder.chance.visibility = View.GONE
            holder.examGrade.visibility = View.GONE
            holder.sign.visibility = View.GONE
            holder.tvScore.visibility = View.VISIBLE
        } else {
            holder.tvScore.visibility = View.VISIBLE
            holder.sign.visibility =
                if (bean.examType == 0 || bean.examType == 2) View.VISIBLE else View.GONE
        }
    }



    /**
     * Looks up each child view once when the holder is created, so every later bind reuses these
     * references.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var tvScore: TextView = itemView.findViewById(R.id.tvScore)
        var examGrade: TextView = itemView.findViewById(R.id.examGrade)
        var chance: TextView = itemView.findViewById(R.id.chance)
        var toExam: TextView = itemView.findViewById(R.id.toExam)
        var sign: ImageView = itemView.findViewById(R.id.iv_sign)
        var rlView: RelativeLayout = itemView.findViewById(R.id.rl_view)

    }

    /**
     * Callback that receives the bean of a row; setOnMyItemClickListener stores it.
     */
    interface OnMyItemClickListener {
        fun onMyItemClick(item: ExamListBean)
    }
}
