/*
 * Binds a list of ExamRecode entries into rows of item_wrong_question, filling each row with the
 * record's title, a wrong-question count label and an icon chosen from examModel and examType. The
 * base adapter gets a new holder from getViewHolder and calls onBindViewHolder_ for each position.
 * The holder looks up the three views once, so binding only sets values.
 */
package com.syvavo.bjbus.ui.exam.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamListBean
import com.syvavo.bjbus.entity.ExamRecode
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class WrongQuestionAdapter(context: Context, data: List<ExamRecode>?) :
    MyBaseAdapterRecycleView<ExamRecode, WrongQuestionAdapter.MyViewHolder>(context, data) {
    private lateinit var myItemClickListener: OnMyItemClickListener

    override fun getViewHolder(): MyViewHolder {
        // Inflating with a null parent means the row root's XML layout params are not resolved
        // against the RecyclerView.
        return MyViewHolder(
            mInflater.inflate(
                R.layout.item_wrong_question,
                null
            )
        )
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title = itemView.findViewById<TextView>(R.id.title)!!
        var info = itemView.findViewById<TextView>(R.id.info)!!
        var examType: ImageView = itemView.findViewById(R.id.examType)!!

    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // Returning early on a null or empty list keeps the indexing below from failing if a bind
        // is still requested.
        if (data.isNullOrEmpty()) {
            return
        }
        val recode = data[position]
        holder!!.title.text = recode.title
        holder.info.text = "错题数" + recode.questionsNumber
        // With examModel 0 the icon follows examType: 0 gives zhenshi, 2 gives bukao, and any
        // other value gives moni. Any nonzero examModel shows jineng whatever examType is.
        if (recode.examModel == 0) {
            if (recode.examType == 0 || recode.examType == 2) {
                if (recode.examType == 0) {
                    holder.examType.setImageDrawable(context.resources.getDrawable(R.drawable.ic_myexam_type_zhenshi))
                } else {
                    holder.examType.setImageDrawable(context.resources.getDrawable(R.drawable.ic_myexam_type_bukao))
                }
            } else {
                holder.examType.setImageDrawable(context.resources.getDrawable(R.drawable.ic_myexam_type_moni))
            }
        } else {
            holder.examType.setImageDrawable(context.resources.getDrawable(R.drawable.ic_my_exam_jineng))
        }
    }

    interface OnMyItemClickListener {
        fun onMyItemClick(item: ExamListBean)
    }

    fun setOnMyItemClickListener(onMyItemClickListener: OnMyItemClickListener) {
        this.myItemClickListener = onMyItemClickListener
    }


}
