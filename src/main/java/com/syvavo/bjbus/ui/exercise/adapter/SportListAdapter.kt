/*
 * Fills each row of an activity list from ActiveListResult entries, inflating
 * item_active_list_recycle in getViewHolder and binding the row in onBindViewHolder_. Each bind
 * loads the cover image with a placeholder and shows the title and sign-up period. It then uses
 * the status code and applicant count to decide two things: whether the registration count line
 * appears, and the text, colour, weight and background of the status badge.
 */
package com.syvavo.bjbus.ui.exercise.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ActiveListResult
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class SportListAdapter(context: Context, data: List<ActiveListResult>?) :
    MyBaseAdapterRecycleView<ActiveListResult, SportListAdapter.MyViewHolder>(context, data) {
    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_active_list_recycle, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        val result = data[position]
        Glide.with(context)
            .load(result.coverImgUrl)
            .apply(RequestOptions().placeholder(R.drawable.img_default_dynamic))
            .into(holder!!.img)
        holder.title.text = result.title

        // Removes any compound drawables from the time view, so a recycled row shows text only.
        holder.time.setCompoundDrawables(null, null, null, null)
        // Reads as the label "sign-up date", then the start and end times joined by " - ". A null
        // time is concatenated as the text "null".
        holder.time.text = "报名日期" + result.signUpStartTime + " - " + result.signUpEndTime

        // A null count becomes empty, which takes the hidden branch below.
        val applicants = result.applicants ?: ""
        // Ended activities ("2") never show the count. For other statuses the count is hidden when
        // empty or "0". Otherwise "12" becomes "已报名12人" ("12 registered").
        if (result.status == "2") {
            holder.rest.visibility = View.GONE
        } else {
            if (applicants!!.isEmpty()) {
                holder.rest.visibility = View.GONE
            } else {
                holder.rest.visibility = View.VISIBLE
                if (applicants == "0") {
                    holder.rest.visibility = View.GONE
                } else {
                    holder.rest.text = "已报名" + applicants + "人"
                }
            }
        }

        // Codes "0", "1" and "2" mean not started, in progress and ended. Any other code leaves
        // the badge as it was last bound.
        when (result.status) {

            "0" -> {
                holder.status.setText("未开始")
                holder.status.setTextColor(context.resources.getColor(R.color.color_528FFE))
                holder.status.paint.isFakeBoldText = true
                holder.status.background =
                    context.resources.getDrawable(R.drawable.shape_corner_blue_5)
            }
            "1" -> {
                holder.status.setText("进行中")
                holder.status.setTextColor(context.resources.getColor(R.color.app_color))
                holder.status.paint.isFakeBoldText = true
                holder.status.background =
                    context.resources.getDrawable(R.drawable.shape_corner_pink_5)
            }
            "2" -> {
                holder.status.setText("已结束")
                holder.status.setTextColor(context.resources.getColor(R.color.white))
                // Bold is switched off here because the paint flag stays set on a recycled view
                // that earlier showed "0" or "1".
                holder.status.paint.isFakeBoldText = false
                holder.status.background =
                    context.resources.getDrawable(R.drawable.shape_corner_default_5)
            }

        }

    }


    /**
     * Looks up the row's views once per inflated row, so binding does no findViewById calls.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: RoundedImageView = itemView.findViewById(R.id.iv_cover);
        var title: TextView = itemView.findViewById(R.id.title);
        var time: TextView = itemView.findViewById(R.id.tv_time)
        var rest: TextView = itemView.findViewById(R.id.tv_rest)
        var status: TextView = itemView.findViewById(R.id.tv_status)
    }
}
