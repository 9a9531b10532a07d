/*
 * Binds course entries into search result rows. The base adapter gets a row from getViewHolder and
 * then calls onBindViewHolder_ with a position. That method reads the entry from data and sets the
 * title, cover image, learner count and visibility flags on the holder's cached views. Rows are
 * styled by position: the first row shows a top spacer, and the last row swaps its divider for a
 * bottom spacer. Cover images load through Glide, with a placeholder drawable shown until the load
 * completes.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.content.Context
import android.graphics.Color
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

class SearchAdapter(context: Context, data: List<CourseListResult>?) : MyBaseAdapterRecycleView<CourseListResult, SearchAdapter.MyViewHolder>(context, data) {
    private var index = 0
    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_study_new_list_recycleview, null)
        return MyViewHolder(view)
    }

    /**
     * Each branch below sets both states of every view it touches, because recycled holders keep
     * the text and visibility of the row they last showed.
     */
    override fun onBindViewHolder_(holder: MyViewHolder, position: Int) {
        // Guards the lookup when the list is null or empty; otherwise position is assumed to be
        // within data's bounds.
        if (data.isNullOrEmpty()) {
            return
        }
        val result = data[position]
        //顶部意外
        if (position == 0) {
            holder.topview.visibility = View.VISIBLE
        } else {
            holder.topview.visibility = View.GONE
        }

        // Default learner count text, which the check further down replaces with "0" when the
        // count is "0" or empty.
        holder.totale.text = result.lookCount

        //底部意外
        if (position == data.size - 1) {
            holder.bottomview.visibility = View.VISIBLE
            holder.viewsign.visibility = View.GONE
        } else {
            holder.bottomview.visibility = View.GONE
            holder.viewsign.visibility = View.VISIBLE
        }
        //标题
        if (result.isTop.equals("0")) {
            val stringFirst = "置顶" + result.name
            val msp = SpannableString(stringFirst)
            msp.setSpan(
                RoundBackGroundColorSpan(Color.parseColor("#FFEDED"), Color.parseColor("#D8191A")),
                0,
                2,
                256
            )
            holder.title.text = msp
        } else {
            holder.title.text = result.name
        }
        //继续学习
        if (result.studyEnd.equals("0") || TextUtils.isEmpty(result.studyEnd)) {
            holder.read.visibility = View.GONE
        } else {
            holder.read.visibility = View.VISIBLE
        }

        //学习人数
        if (result.lookCount.equals("0") || TextUtils.isEmpty(result.lookCount)) {
            holder.totale.text = "0"
        } else {
            holder.totale.visibility = View.VISIBLE
        }

        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(result.coverImgUrl).apply(RequestOptions().placeholder(R.drawable.img_default_dynamic)).into(holder.image)

    }


    fun setIndex(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once per holder, so binding does not search the row's view tree
     * every time.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.tv_title)
        var totale: TextView = itemView.findViewById(R.id.tv_total)
        var read: TextView = itemView.findViewById(R.id.tv_read)
        var image: RoundedImageView = itemView.findViewById(R.id.iv_image)
        var topview: View = itemView.findViewById(R.id.top_view)
        var bottomview: View = itemView.findViewById(R.id.bottom);
        var viewsign: View = itemView.findViewById(R.id.study_hint)

    }
}
