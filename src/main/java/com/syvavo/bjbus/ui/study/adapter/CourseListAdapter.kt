/*
 * Binds CourseListResult entries into course rows through MyBaseAdapterRecycleView, which supplies
 * data, context and mInflater and calls getViewHolder and onBindViewHolder_. Each row switches its
 * top spacer, bottom spacer and divider by its position in the list. The cover image is loaded
 * with Glide. The title gets a colored tag prefix when the entry is marked top and type is 1, and
 * callers change type through setIsTop before rows are bound.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView
import com.syvavo.bjbus.view.RoundBackGroundColorSpan

class CourseListAdapter(context: Context?, data: MutableList<CourseListResult>?) :
    MyBaseAdapterRecycleView<CourseListResult, CourseListAdapter.MyViewHolder>(context, data) {
    // 为1时置顶项的标题前显示"置顶"标签
    var type = 1

    override fun getViewHolder(): MyViewHolder {
        // Inflating with a null parent means the root layout params of the item layout are not
        // taken from a parent.
        val view = mInflater.inflate(R.layout.item_course_list_recycle, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        if (data == null || data.isEmpty()) return
        val list = data[position]
        // Only the first row shows topview. Views are reused, so both branches must set
        // visibility.
        if (position == 0) holder?.topview?.visibility = View.VISIBLE else holder?.topview?.visibility = View.GONE
        holder?.totale?.text = list.lookCount
        // The last row shows bottomview in place of the viewsign divider. For example, with 3
        // items only position 2 hides viewsign.
        if (position == data.size - 1) {
            holder?.bottomview?.visibility = View.VISIBLE
            holder?.viewsign?.visibility = View.GONE
        } else {
            holder?.bottomview?.visibility = View.GONE
            holder?.viewsign?.visibility = View.VISIBLE
        }
        // holder!! throws if the base class passes a null holder. The placeholder shows until the
        // cover loads.
        Glide.with(context).load(list.coverImgUrl)
            .apply(RequestOptions().placeholder(R.drawable.img_default_dynamic)).into(holder!!.image)
        // An isTop of "0" counts as top here. The span covers from 0 to the prefix length, 2, so a
        // name "ABC" gives a 5-character word and only its first 2 characters get the round
        // background.
        if (list.isTop == "0" && type == 1) {
            val word = "置顶" + list.name
            val spannableStringBuilder = SpannableString(word)
            spannableStringBuilder.setSpan(
                RoundBackGroundColorSpan(
                    Color.parseColor("#FFEDED"),
                    Color.parseColor("#D8191A")
                ), 0, "置顶".length, Spanned.SPAN_COMPOSING
            )
            holder.title.setText(spannableStringBuilder)
        } else {
            holder!!.title.text = list.name
        }
        // read is shown only when studyEnd is non-empty and not "0".
        if (TextUtils.isEmpty(list.studyEnd) || list.studyEnd == "0") {
            holder.read.visibility = View.GONE
        } else {
            holder.read.visibility = View.VISIBLE
        }
        // An empty or "0" lookCount is replaced by the text "0". Otherwise the text set earlier
        // from lookCount stays and the view is made visible.
        if (TextUtils.isEmpty(list.lookCount) || list.lookCount == "0") {
            holder.totale.text = "0"
        } else {
            holder.totale.visibility = View.VISIBLE
        }
    }

    /**
     * Looks up the row's child views once per inflated view, so binding does no findViewById
     * calls.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var totale: TextView
        var read: TextView

        var image: RoundedImageView
        var topview: View
        var bottomview: View
        var viewsign: View


        init {
            title = itemView.findViewById(R.id.tv_title)
            totale = itemView.findViewById(R.id.tv_total)
            read = itemView.findViewById(R.id.tv_read)
            image = itemView.findViewById(R.id.iv_image)
            topview = itemView.findViewById(R.id.top_view)
            bottomview = itemView.findViewById(R.id.bottom_view)
            viewsign = itemView.findViewById(R.id.view_sign)

        }
    }

    /**
     * A value other than 1 turns off the tag prefix, but only for rows bound after the call.
     */
    fun setIsTop(index: Int) {
        type = index
    }
}
