/*
 * Binds a list of tenant entries to rows that each show a tenant's name, and draws one row as
 * selected. The selected position is kept in index. setType changes it and redraws every row.
 * onBindViewHolder_ compares each position with index: a match gets the app colour and a bordered
 * white background, and any other row gets the plain text colour and background.
 */
package com.syvavo.bjbus.ui.login.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.TendItem
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class TendListAdapter(context: Context, data: List<TendItem>) :
    MyBaseAdapterRecycleView<TendItem, TendListAdapter.MyViewHolder>(context, data) {
    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        if (data == null || data.isNullOrEmpty()) {
            return
        }
        holder!!.text.text = data[position].tenantName
        // Because index starts at 0, the first row shows as selected until setType is called with
        // another position.
        if (index == position) {
            holder.text.setTextColor(context.resources.getColor(R.color.app_color))
            holder.text.background = context.resources.getDrawable(R.drawable.shape_corner_white_5_boder)
        } else {
            holder.text.setTextColor(context.resources.getColor(R.color.text_color))
            holder.text.background = context.resources.getDrawable(R.drawable.shape_corner_white_5)
        }
    }

    override fun getViewHolder(): MyViewHolder {
        return MyViewHolder(mInflater.inflate(R.layout.item_tend_recycleview, null))
    }
    /**
     * Holds a row position, not a tenant id, so it must stay within the bounds of data to mark any
     * row.
     */
    var index = 0

    fun setType(sign: Int) {
        this.index = sign
        notifyDataSetChanged()
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.tv_text)
        var tend: RelativeLayout = itemView.findViewById(R.id.lin_tend)
    }
}
