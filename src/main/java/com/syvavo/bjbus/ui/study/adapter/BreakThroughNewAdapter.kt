/*
 * Shows job map cards with a name, a completion percentage and a cover image that Glide loads from
 * jobmapCover. Clicking the card's bottom text opens BreakHomeActivity with the item's id. A map
 * marked time-limited (isStudytime "0") opens only while the current time lies between
 * studyStarttime and studyEndtime. Outside that window the click shows a warning dialog instead.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.BreakThroughResult
import com.syvavo.bjbus.ui.study.activity.jobmap.BreakHomeActivity
import com.syvavo.bjbus.util.MessageDialog
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView
import com.syvavo.core.utils.DataUtils

/**
 * 闯关首页适配器
 */
class BreakThroughNewAdapter(context: Context?, data: MutableList<BreakThroughResult>?) :
    MyBaseAdapterRecycleView<BreakThroughResult, BreakThroughNewAdapter.MyViewHolder>(
        context,
        data
    ) {

    override fun getViewHolder(): MyViewHolder {
        val convertView = mInflater.inflate(R.layout.item_break_through_recycleview, null)
        return MyViewHolder(convertView)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        if (data.isNullOrEmpty()) {
            return
        }
        val bean = data[position]

        holder?.title?.text = bean.name
        // A studyProgress of 40 shows "完成40%".
        holder?.parogress?.text = "完成" + bean.studyProgress + "%"

        // The placeholder drawable appears while the cover loads. A null or empty cover skips
        // Glide and sets the same drawable directly.
        if (!TextUtils.isEmpty(bean.jobmapCover)) {
            Glide.with(context)
                .load(bean.jobmapCover)
                .apply(RequestOptions().placeholder(R.drawable.iv_break_img))
                .into(holder?.itembg!!)
        } else {
            holder?.itembg!!.setImageDrawable(context.resources.getDrawable(R.drawable.iv_break_img))
        }


        // The listener captures the bean from this bind, so rebinding the holder replaces it with
        // the new item's listener.
        holder.startbottom.setOnClickListener {

            // 限时开放的岗位地图只能在学习周期内进入
            if (bean.isStudytime == "0") {
                // Start and end are compared with System.currentTimeMillis(), so DataUtils.getTime
                // results are used as epoch milliseconds.
                var nowTime = System.currentTimeMillis()
                var studystart = DataUtils.getTime(bean.studyStarttime)
                if (nowTime < studystart) {
                    showDialog(context)
                } else {
                    nowTime = System.currentTimeMillis()
                    var studyend = DataUtils.getTime(bean.studyEndtime)
                    // Both bounds are inclusive: a click exactly at the start or end time still
                    // opens the map.
                    if (nowTime > studyend) {
                        showDialog(context)
                    } else {
                        BreakHomeActivity.start(context, bean.id!!)
                    }
                }
            } else {
                // Any isStudytime value other than "0", null included, opens the map without a
                // time check.
                BreakHomeActivity.start(context, bean.id!!)
            }


        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView = itemView.findViewById(R.id.tv_title)
        var itembg: ImageView = itemView.findViewById(R.id.iv_itembg)
        var parogress: TextView = itemView.findViewById(R.id.tv_progress)
        var startbottom: TextView = itemView.findViewById(R.id.tv_bottom)

    }

    /**
     * The confirm callback is empty, so the dialog only informs and leads nowhere.
     */
    fun showDialog(context: Context) {
        MessageDialog.showDialogWarn(
            context,
            "岗位地图不在学习周期内",
            "请在开放时间内进行学习"
        ) { }
    }
}
