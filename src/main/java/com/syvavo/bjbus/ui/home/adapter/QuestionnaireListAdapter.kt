/*
 * Binds questionnaires into rows with a title, a start–end span, a status badge and a completion
 * icon. status "1" gives an "进行中" badge in app_color, and "2" gives an "已结束" badge in gray.
 * complete "1" or "0" picks the completed or unfinished icon, and null hides it. The iv_image view
 * ends hidden after every bind, whatever the branch.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.QuestionnairResult
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class QuestionnaireListAdapter(context: Context?, data: MutableList<QuestionnairResult>?) :
    MyBaseAdapterRecycleView<QuestionnairResult, QuestionnaireListAdapter.MyViewHolder>(
        context,
        data
    ) {
    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_question_list_recycle, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        if (data.isNullOrEmpty()) return
        val data1 = data[position]
        holder?.time?.text = "${data1.startTime} - ${data1.endTime}"
        holder?.title?.text = data1.title
        // status is matched as a string. A value other than "1" or "2" leaves the badge's text,
        // color and background from the holder's last bind.
        when (data1.status) {
            "1" -> {
                holder?.image?.visibility = View.GONE
                holder?.image?.visibility = View.GONE
                holder?.status?.text = "进行中"
                holder?.status?.setTextColor(context.resources.getColor(R.color.app_color))
                holder?.status?.background =
                    context.resources.getDrawable(R.drawable.shape_corner_pink_5)
            }
            "2" -> {
                holder?.image?.visibility = View.GONE
                holder?.image?.visibility = View.GONE
                holder?.status?.text = "已结束"
                holder?.status?.setTextColor(context.resources.getColor(R.color.color_DADADA))
                holder?.status?.background =
                    context.resources.getDrawable(R.drawable.shape_conrer_un_selector)
            }
            else -> {}
        }
        // A complete value other than "1", "0" or null leaves iv_type's visibility and drawable
        // unchanged.
        when (data1.complete) {
            "1" -> {
                holder?.type?.let {
                    it.visibility = View.VISIBLE
                    it.setImageDrawable(context.resources.getDrawable(R.drawable.iv_completed))
                }
            }
            "0" -> {
                holder?.type?.let {
                    it.visibility = View.VISIBLE
                    it.setImageDrawable(context.resources.getDrawable(R.drawable.iv_unfinished))
                }
            }
            null -> holder?.type?.visibility = View.GONE
            else -> {}
        }
        // This runs after both when blocks, so iv_image is hidden even for status values that
        // neither branch handles.
        holder?.image?.visibility = View.GONE //隐藏图片
    }

    /**
     * The holder looks up its views once when it is created, so binding only sets their contents.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.iv_image)
        var type: ImageView = itemView.findViewById(R.id.iv_type)
        var title: TextView = itemView.findViewById(R.id.tv_title)
        var time: TextView = itemView.findViewById(R.id.tv_time)
        var status: TextView = itemView.findViewById(R.id.tv_status)
    }
}
