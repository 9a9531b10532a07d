/*
 * Fills each row of a step ranking from ActiveListResult entries, showing the avatar, name, step
 * count and rank. Ranks "1" to "3" get a medal drawable at the start of the rank view, with empty
 * text and the step count in the app colour. Any other rank is shown as text after a leading
 * space, with black steps. Every branch sets the rank drawable, rank text and step colour, so a
 * recycled row keeps no medal or colour from an earlier bind.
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

class SportRankingAdapter(context: Context, data: List<ActiveListResult>?) :
    MyBaseAdapterRecycleView<ActiveListResult, SportRankingAdapter.MyViewHolder>(context, data) {
    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_sport_list, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        val result = data[position]
        // The avatar shows ic_default_head until the image loads.
        Glide.with(context)
            .load(result.firstImg)
            .apply(RequestOptions().placeholder(R.drawable.ic_default_head))
            .into(holder!!.iv_icon)

        // A null ranking becomes "", which fails every medal check and is shown as a single space
        // with no medal.
        val ranking = result?.ranking ?: ""
        holder.tv_name.text = result?.name ?: ""
        holder.tv_step.text = result?.steps ?: ""

        // Rank is matched as a string, so "7" falls to the last branch and displays " 7". A value
        // such as "01" also falls there.
        if ("1" == ranking) {
            val drawable = context.resources.getDrawable(R.drawable.iv_sport_first);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            // The medal goes in the left slot, and the text is cleared so only the image appears.
            holder.tv_rank.setCompoundDrawables(drawable, null, null, null);
            holder.tv_rank.text = ""
            holder.tv_step.setTextColor(context.resources.getColor(R.color.app_color))
        } else if ("2" == ranking) {
            val drawable = context.resources.getDrawable(R.drawable.iv_sport_second);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            holder.tv_rank.setCompoundDrawables(drawable, null, null, null);
            holder.tv_rank.text = ""
            holder.tv_step.setTextColor(context.resources.getColor(R.color.app_color))
        } else if ("3" == ranking) {
            val drawable = context.resources.getDrawable(R.drawable.iv_sport_third);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            holder.tv_rank.setCompoundDrawables(drawable, null, null, null);
            holder.tv_rank.text = ""
            holder.tv_step.setTextColor(context.resources.getColor(R.color.app_color))
        } else {
            // Clears any medal left from a top-three row that this view showed before being
            // recycled.
            holder.tv_rank.setCompoundDrawables(null, null, null, null)
            holder.tv_rank.visibility = View.VISIBLE
            holder.tv_rank.text = " $ranking"
            holder.tv_step.setTextColor(context.resources.getColor(R.color.black))

        }

    }


    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_icon: RoundedImageView = itemView.findViewById(R.id.iv_icon);
        var tv_rank: TextView = itemView.findViewById(R.id.tv_rank);
        var tv_name: TextView = itemView.findViewById(R.id.tv_name);
        var tv_step: TextView = itemView.findViewById(R.id.tv_step)
    }
}
