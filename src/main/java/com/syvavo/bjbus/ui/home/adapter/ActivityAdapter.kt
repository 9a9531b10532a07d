/*
 * Binds each ClassItem into a live-class card showing a view count, its name, a live-state label
 * and a cover image. getViewHolder inflates item_activite, and MyViewHolder caches the card's four
 * child views. onBindViewHolder_ reads the item at the position from the inherited data list and
 * fills those views.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ClassItem
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class ActivityAdapter(
    context: Context?,
    data: MutableList<ClassItem?>?
) : MyBaseAdapterRecycleView<ClassItem, ActivityAdapter.MyViewHolder>(
    context,
    data
) {
    override fun getViewHolder(): MyViewHolder {
        //填充布局
        val view = mInflater.inflate(R.layout.item_activite, null)
        return MyViewHolder(view)
    }


    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        val item: ClassItem = data[position]
        // A null pageViewStr shows "0". Any other value is shown through toString().
        holder!!.num.text = if (item.pageViewStr == null) {
            "0"
        } else {
            item.pageViewStr.toString()
        }
        holder.title.text = item.name
        // The values playback, waiting, live and end each map to their own label. A null status
        // and any unrecognized value both fall back to the same label as live.
        if (item.watchStatus != null) {
            when (item.watchStatus) {
                "playback" -> {
                    holder.liveStatues.text = "直播回看"
                }
                "waiting" -> {
                    holder.liveStatues.text = "即将开始"
                }
                "live" -> {
                    holder.liveStatues.text = "正在直播"
                }
                "end" -> {
                    holder.liveStatues.text = "直播结束"
                }
                else -> {
                    holder.liveStatues.text = "正在直播"
                }
            }
        }else{
            holder.liveStatues.text = "正在直播"
        }
        // The placeholder is shown while coverImgUrl loads into the cover.
        Glide.with(context)
            .load(item.coverImgUrl)
            .apply(
                RequestOptions().placeholder(R.drawable.img_default_dynamic)
            ).into(holder.img)
    }

    /**
     * Each id must be present in item_activite. A missing one makes findViewById return null, and
     * assigning it to the non-null property fails at construction.
     */
    class MyViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        var img : RoundedImageView = itemView.findViewById(R.id.cover)
        var title : TextView = itemView.findViewById(R.id.title)
        var num : TextView = itemView.findViewById(R.id.tv_right)
        var liveStatues : TextView = itemView.findViewById(R.id.liveStatues)

    }
}
