/*
 * Turns a list of MsgItem records into RecyclerView rows through the base adapter's getViewHolder
 * and onBindViewHolder_ hooks. Each row shows a name, a date and time cut from createTime, and a
 * points value. The first and last rows switch extra views so the list gets a top cap, a mark
 * between rows, and a bottom cap.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.MsgItem
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class IntegraListAdapter(context: Context, data: MutableList<MsgItem>?) :
    MyBaseAdapterRecycleView<MsgItem, IntegraListAdapter.MyViewHolder>(context, data) {
    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_integralist_list_adapter, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        val itemView = holder!!.itemView
        val data1 = data[position]
        if (position == 0) {
            itemView.findViewById<View>(R.id.top_view)?.visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.top_view)?.visibility = View.GONE
        }
        // In a one-item list, position 0 is also the last, so both top_view and bottom_view show
        // and view_sign is hidden.
        if (position == data.size - 1) {
            itemView.findViewById<View>(R.id.bottom_view)?.visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.view_sign)?.visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.view_sign)?.visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.bottom_view)?.visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.tv_integralname).text = data1.integralName
        // A createTime of "A B" puts A in tv_createtime and B in tv_time. With no space, tv_time
        // gets "".
        if (!TextUtils.isEmpty(data1.createTime)) {
            itemView.findViewById<TextView>(R.id.tv_createtime).text =
                data1.createTime?.split(" ")!![0]
            itemView.findViewById<TextView>(R.id.tv_time).text =
                data1.createTime?.split(" ")!!.getOrElse(1) { "" }
        }
        // A null singleIntegral shows as "0".
        itemView.findViewById<TextView>(R.id.tv_singleintegral).text =
            (data1.singleIntegral ?: 0).toString()
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
