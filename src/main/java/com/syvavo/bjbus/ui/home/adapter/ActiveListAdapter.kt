/*
 * Binds each ActiveListResult into a card with a cover image, title, sign-up time range, a
 * remaining-places label and a colored status badge. getViewHolder inflates
 * item_active_list_recycle and wraps it in MyViewHolder, which caches the card's child views once.
 * onBindViewHolder_ reads the item at the position from the inherited data list and writes into
 * those cached views. The remaining-places label's visibility is decided twice: first from the
 * count alone, then again by status together with signUpType.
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
import com.syvavo.bjbus.entity.ActiveListResult
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class ActiveListAdapter(
    context: Context?,
    data: MutableList<ActiveListResult?>?
) : MyBaseAdapterRecycleView<ActiveListResult, ActiveListAdapter.MyViewHolder>(
    context,
    data
) {
    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_active_list_recycle, null)
        return MyViewHolder(view)
    }


    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // The position is expected to lie within the bounds of the inherited data list.
        val result: ActiveListResult = data[position]

        // The img_default_dynamic placeholder is shown while coverImgUrl loads into the rounded
        // cover view.
        Glide.with(context)
            .load(result.coverImgUrl)
            .apply(
                RequestOptions().placeholder(R.drawable.img_default_dynamic)
            ).into(holder!!.img)
        holder.title.text = result.title
        // The start and end times are joined with a spaced dash, giving for example "start - end".
        holder.time.text =
            result.signUpStartTime + " - " + result.signUpEndTime


        // A null or empty count hides the label. "0" shows the full-quota text. Any other value,
        // for example "3", shows the only-3-places-left text.
        val signUpSurplusNum: String? = result.signUpSurplusNum
        if (signUpSurplusNum == null || signUpSurplusNum.isEmpty()) {
            holder.rest.visibility = View.GONE
        } else {
            holder.rest.visibility = View.VISIBLE
            if (result.signUpSurplusNum == "0") {
                holder.rest.text = "名额已满"
            } else {
                holder.rest.text = "仅剩余" + result.signUpSurplusNum + "名额"
            }
        }

        // This runs after the count check, so for status "0" and "1" signUpType "1" also hides
        // rest, and for "2" it is always hidden.
        when (result.status) {
            "0" -> {
                holder.status.text = "未开始"
                holder.status.setTextColor(context.resources.getColor(R.color.color_528FFE))
                holder.status.paint.isFakeBoldText = true
                holder.status.background =
                    context.resources.getDrawable(R.drawable.shape_corner_blue_5)

                // When signUpType is "1", the count is hidden whatever its value. Otherwise
                // visibility is derived again exactly as in the count check, so a "0" count stays
                // visible with its full-quota text.
                if (result.signUpType == "1") {
                    holder.rest.visibility = View.GONE
                } else {
                    holder.rest.visibility =
                        if (signUpSurplusNum.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
            "1" -> {
                // Status "1" uses the same remaining-label rule as "0". It differs only in its
                // label, its app_color text and its pink rounded background.
                holder.status.text = "进行中"
                holder.status.setTextColor(context.resources.getColor(R.color.app_color))
                holder.status.paint.isFakeBoldText = true
                holder.status.background =
                    context.resources.getDrawable(R.drawable.shape_corner_pink_5)

                if (result.signUpType == "1") {
                    holder.rest.visibility = View.GONE
                } else {
                    holder.rest.visibility =
                        if (signUpSurplusNum.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
            "2" -> {
                // Any status other than "0", "1" or "2" matches no branch. The badge then keeps
                // whatever text, color and background a previous binding of this recycled holder
                // left.
                holder.status.text = "已结束"
                holder.status.setTextColor(context.resources.getColor(R.color.white))
                // Bold is cleared explicitly here because a recycled holder may still carry the
                // bold set by a "0" or "1" binding.
                holder.status.paint.isFakeBoldText = false
                holder.status.background =
                    context.resources.getDrawable(R.drawable.shape_corner_default_5)
                holder.rest.visibility = View.GONE
            }
        }
    }

    /**
     * Every id must exist in the inflated layout. findViewById would otherwise return null, and
     * assigning that null to these non-null properties fails when the holder is constructed.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: RoundedImageView = itemView.findViewById(R.id.iv_cover)
        var title: TextView = itemView.findViewById(R.id.title)
        var time: TextView = itemView.findViewById(R.id.tv_time)
        var rest: TextView = itemView.findViewById(R.id.tv_rest)
        var status: TextView = itemView.findViewById(R.id.tv_status)

    }
}
