/*
 * Binds course catalogue entries into rows that show an icon, type label, duration or size, and
 * study progress, and highlights the current item. setPlayStatus stores a resId in index and
 * redraws every row. onBindViewHolder_ compares each entry's resId against index after the type
 * and progress styling, so the highlight colour comes last. The type code chooses the fields
 * shown: media show duration, documents show size, and exam, questionnaire and homework rows use
 * name and clear the progress text. setData replaces the list contents in place without notifying,
 * so the caller triggers the refresh.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CataloguesResult
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class StudyCatalogNewAdapter(context: Context?, data: List<CataloguesResult>?) : MyBaseAdapterRecycleView<CataloguesResult, StudyCatalogNewAdapter.MyViewHolder>(context, data) {
    /**
     * resId of the entry to highlight, set through setPlayStatus.
     */
    var index = ""
    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_catalog_new_recycle, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder, position: Int) {
        if (data.isNullOrEmpty()) {
            return
        }
        val result = data[position]
        //课件名称
        holder.title.text = result.resourcesName?:""
        // When studyProgress is empty, the status view is not updated in this block.
        if (!TextUtils.isEmpty(result.studyProgress)) {
            //完成进度
            holder.status.text = "完成" + result.studyProgress + "%"
            //完成进度
            if (result.studyStatus.equals("1") || result.studyProgress.equals("100")) {
                holder.status.setTextColor(context.resources.getColor(R.color.color_green))
                holder.status.text = "已完成"
            } else {
                if (result.studyProgress.equals("0")) {
                    holder.status.text = ""
                    holder.title.setTextColor(context.resources.getColor(R.color.text_color))
                    holder.status.setTextColor(context.resources.getColor(R.color.text_color))
                } else {
                    holder.status.setTextColor(context.resources.getColor(R.color.col_676767))
                }
            }
        }

        // Reset to visible before the switch, because only the exam, questionnaire and homework
        // branches hide it.
        holder.viewdefault.visibility = View.VISIBLE
        // Code "4" and any code not listed leave the icon, type label and time unchanged on the
        // recycled holder.
        when (result.type) {
            //视频
            "1" -> {
                Glide.with(context).load(R.drawable.img_video).into(holder.image)
                holder.coursetype.text = "视频课件"
                // The !! throws if a video or audio entry has no polyvRespDataObj.
                holder.time.text = result.polyvRespDataObj!!.duration
            }
            //音频
            "2" -> {
                Glide.with(context).load(R.drawable.img_audio).into(holder.image)
                holder.coursetype.text = "音频课件"
                holder.time.text = result.polyvRespDataObj!!.duration

            }
            //文档
            "3" -> {
                Glide.with(context).load(R.drawable.img_text).into(holder.image)
                holder.coursetype.text = "图文课件"
                // totalSize is shown as given with an "M" suffix, for example "2.5" becomes
                // "2.5M".
                holder.time.text = result.totalSize + "M"
            }
            "4" -> {
            }
            //考试
            "5" -> {
                // These types use name rather than resourcesName and clear the progress text set
                // above.
                holder.title.text = result.name
                Glide.with(context).load(R.drawable.img_exam).into(holder.image)
                holder.coursetype.text = "考试"
                holder.time.text = ""
                holder.status.text = ""
                holder.viewdefault.visibility = View.GONE
            }
            //问卷
            "6" -> {
                holder.title.text = result.name
                Glide.with(context).load(R.drawable.img_question).into(holder.image)
                holder.coursetype.text = "问卷"
                holder.time.text = ""
                holder.status.text = ""
                holder.viewdefault.visibility = View.GONE

            }
            //作业
            "7" -> {
                holder.title.text = result.name
                Glide.with(context).load(R.drawable.img_work).into(holder.image)
                holder.coursetype.text = "作业"
                holder.time.text = ""
                holder.status.text = ""
                holder.viewdefault.visibility = View.GONE

            }

        }

        //当前视频变红
        if (index == result.resId) {
            // Applied after the type and progress styling, so this colour overrides both.
            // Non-matching rows reset only the title colour, so status keeps the colour from the
            // progress branch.
            holder.title.setTextColor(context.resources.getColor(R.color.app_color))
            holder.status.setTextColor(context.resources.getColor(R.color.app_color))
        } else {
            holder.title.setTextColor(context.resources.getColor(R.color.text_color))
        }

        //显示底部横线调整
        if (position == data.size - 1) {
            // Hides the divider under the last row only.
            holder.hint.visibility = View.GONE
        } else {
            holder.hint.visibility = View.VISIBLE
        }
    }
    fun setData(bean: List<CataloguesResult>?) {
        // Clears and refills the list held by the base adapter. A null bean throws at !!, and no
        // notify call is made here.
        data.clear()
        data.addAll(bean!!)
    }

    //传递给adapter当前播放的视频
    fun setPlayStatus(resId: String) {
        index = resId
        // Rebinds every row, so the previously highlighted row is reset and the new match is
        // coloured.
        notifyDataSetChanged()
    }

    /**
     * Child views are looked up once per holder.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.iv_video)
        var title: TextView = itemView.findViewById(R.id.tv_title)
        var coursetype: TextView = itemView.findViewById(R.id.tv_coursetype)
        var time: TextView = itemView.findViewById(R.id.tv_time)
        var status: TextView = itemView.findViewById(R.id.tv_status)
        var hint: View = itemView.findViewById(R.id.view_hint);
        var viewdefault: View = itemView.findViewById(R.id.view_default)

    }
}
