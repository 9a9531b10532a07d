/*
 * Binds a list of BreakTaskResult items into task rows. Each row shows the task name, a 1-based
 * "任务N" label and a type label, and resource and exam rows also show duration and progress text.
 * The row's background and button style follow studyThis. The row whose position equals sign gets
 * the highlighted title color, and setIndex moves that highlight and redraws the list.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.BreakTaskResult
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

/**
 * 闯关任务列表适配器
 */
class BreakThroughDetailAdapter(context: Context?, data: MutableList<BreakTaskResult>?) :
    MyBaseAdapterRecycleView<BreakTaskResult, BreakThroughDetailAdapter.MyViewHolder>(
        context,
        data
    ) {
    /**
     * Position of the highlighted row; -1 matches no position, so nothing is highlighted until
     * setIndex is called.
     */
    var sign: Int = -1
    override fun getViewHolder(): MyViewHolder {
        val convertView = mInflater.inflate(R.layout.item_break_through_detail_adapter, null)
        return MyViewHolder(convertView)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // Returns before touching the holder when the list is null or empty, so data[position] is
        // never read from an empty list.
        if (data.isNullOrEmpty()) {
            return
        }
        val bean = data[position]

        holder?.title?.text = bean.name
        // Numbering starts at 1: position 0 shows "任务1", position 2 shows "任务3".
        holder?.renwu?.text = "任务" + (position + 1)


        // A type other than "1" to "4" changes none of next, time or progress.
        when (bean.type) {
            //1  资源 ,  2 考试, 3 问卷,4 作业
            "1" -> {
                holder?.next?.text = "课程"
                holder?.time?.visibility = View.VISIBLE
                holder?.progress?.visibility = View.VISIBLE
                // With resourceCount 5 and totalDuration "30分钟" this reads "共5小节  30分钟".
                holder?.time?.text = "共" + bean.resourceCount + "小节" + "  " + bean.totalDuration
                holder?.progress?.text = bean.studyProgress.toString() + "%"
            }
            "2" -> {
                holder?.next?.text = "考试"
                holder?.time?.visibility = View.VISIBLE
                holder?.progress?.visibility = View.VISIBLE
                holder?.time?.text = "考试时长:" + bean.durationTimeStr
                // Exam rows keep the progress view visible but empty, so the layout matches
                // resource rows.
                holder?.progress?.text = ""
            }
            "3" -> {
                holder?.next?.text = "问卷"
                // Questionnaire and homework rows use GONE, so the hidden views take no space in
                // the row.
                holder?.time?.visibility = View.GONE
                holder?.progress?.visibility = View.GONE
            }
            "4" -> {
                holder?.next?.text = "作业"
                holder?.time?.visibility = View.GONE
                holder?.progress?.visibility = View.GONE
            }
        }

        // "0" gives the white card and iv_item_level button, "1" the gray card and iv_item_unlevel
        // button; any other value leaves the current styling as it was.
        if (bean.studyThis == "0") {
            holder?.content?.background = context.resources.getDrawable(R.drawable.iv_item_break_white)
            holder?.next?.background = context.resources.getDrawable(R.drawable.iv_item_level)
            holder?.next?.setTextColor(context.resources.getColor(R.color.white))
        } else if (bean.studyThis == "1") {
            holder?.content?.background = context.resources.getDrawable(R.drawable.iv_item_break_gray)
            holder?.next?.background = context.resources.getDrawable(R.drawable.iv_item_unlevel)
            holder?.next?.setTextColor(context.resources.getColor(R.color.white))
        }

        // Both branches set a color, so a recycled row never keeps a highlight from the item it
        // showed before.
        if (sign == position) {
            holder?.title?.setTextColor(context.resources.getColor(R.color.app_color))
        } else {
            holder?.title?.setTextColor(context.resources.getColor(R.color.text_color))
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView = itemView.findViewById(R.id.tv_title)
        var next: TextView = itemView.findViewById(R.id.tv_next)
        var time: TextView = itemView.findViewById(R.id.tv_time)
        var renwu: TextView = itemView.findViewById(R.id.tv_renwu1)
        var progress: TextView = itemView.findViewById(R.id.tv_progress)
        var content: ConstraintLayout = itemView.findViewById(R.id.con_content)

    }

    fun setIndex(item: Int) {
        sign = item;
        // Redraws every row so that the old and the new highlighted rows both update.
        notifyDataSetChanged()
    }
}
