/*
 * Binds course entries into RecyclerView rows on top of MyBaseAdapterRecycleView, from which
 * mInflater, context and data are inherited. getViewHolder inflates one row, and MyViewHolder
 * looks up its views once. onBindViewHolder_ then fills the title, view count, read marker, cover
 * image and separators from the CourseListResult at that position. Most views are set in both
 * branches of each check, so a recycled row keeps nothing from the item it showed before.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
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

class StudyChildListAdapter(context: Context?, data: List<CourseListResult?>?) :
    MyBaseAdapterRecycleView<CourseListResult, StudyChildListAdapter.MyViewHolder>(context, data) {
    private var index = 0
    override fun getViewHolder(): MyViewHolder {
        val view: View = mInflater.inflate(R.layout.item_study_new_list_recycleview, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // Returns before indexing, so a null or empty list binds nothing.
        if (data == null || data.isEmpty()) {
            return
        }
        val result = data[position]
        holder?.totale?.text = result?.lookCount
        // When isTop is "0", the title gets the prefix 置顶, and the span 0..2 covers exactly those
        // two characters with a RoundBackGroundColorSpan built from the two parsed colors;
        // otherwise the plain name is shown.
        if( result?.isTop == "0"){
            val span: Spannable = SpannableString("置顶"+result?.name)

            span.setSpan(
                RoundBackGroundColorSpan(
                    Color.parseColor("#FFEDED"),
                    Color.parseColor("#D8191A")
                ), 0, 2, Spannable.SPAN_COMPOSING
            )
            holder?.title?.text = span

        }else{
            holder?.title?.text = result?.name
        }
        // The read marker is visible only when studyEnd is non-empty and not "0".
        if (TextUtils.isEmpty(result?.studyEnd) || result?.studyEnd == "0") {
            holder?.read?.visibility = View.GONE
        } else {
            holder?.read?.visibility = View.VISIBLE
        }
        // The count text was already set from lookCount above; an empty or "0" lookCount is shown
        // as "0" rather than blank.
        if (TextUtils.isEmpty(result?.lookCount) || result?.lookCount == "0") {
            holder?.totale?.text ="0"
        } else {
            holder?.totale?.visibility = View.VISIBLE
        }
        // The first row shows topview, and the last row shows bottomview and hides viewsign; with
        // 3 items, row 0 gets the top view and row 2 the bottom view, while a single item gets
        // both.
        if (position == 0) {
            holder?.topview?.visibility = View.VISIBLE
        } else {
            holder?.topview?.visibility = View.GONE
        }
        if (position == data.size - 1) {
            holder?.bottomview?.visibility = View.VISIBLE
            holder?.viewsign?.visibility = View.GONE
        } else {
            holder?.viewsign?.visibility = View.VISIBLE
            holder?.bottomview?.visibility = View.GONE
        }
        // A null holder throws at the !! before any load starts; the placeholder drawable is shown
        // until the cover URL has loaded.
        Glide.with(context).load(result?.coverImgUrl)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.img_default_dynamic)
            )
            .into(
                holder?.image!!
            )
    }

    class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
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
            bottomview = itemView.findViewById(R.id.bottom)
            viewsign = itemView.findViewById(R.id.study_hint)


        }
    }

    /**
     * Stores the index and calls notifyDataSetChanged, so all rows are rebound.
     */
    fun setIndex(index: Int) {
        this.index = index;
        notifyDataSetChanged();
    }
}
