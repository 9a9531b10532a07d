/*
 * Adapts a list of HomeWorkListBean to rows that show each item's name and creation time, using
 * the base adapter's data and inflater.
 */
package com.syvavo.bjbus.ui.homework.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamListBean
import com.syvavo.bjbus.entity.HomeWorkListBean
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class HomeWorkListAdapter(context: Context, data: List<HomeWorkListBean>?) :
    MyBaseAdapterRecycleView<HomeWorkListBean, HomeWorkListAdapter.MyViewHolder>(context, data) {
    private var myItemClickListener: OnMyItemClickListener? = null

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var info: TextView = itemView.findViewById(R.id.info)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // With no data, the row is left unbound instead of indexing into an empty list.
        if (data.isNullOrEmpty()) return
        val item = data[position]
        holder?.title?.text = item.name
        holder?.info?.text = item.createTime
    }

    fun setOnMyItemClickListener(onMyItemClickListener: OnMyItemClickListener) {
        this.myItemClickListener = onMyItemClickListener
    }


    override fun getViewHolder(): MyViewHolder {
        // Inflated without a parent, so the root view's layout parameters are not resolved against
        // the RecyclerView.
        val view = mInflater.inflate(R.layout.item_homework_list, null)
        return MyViewHolder(view)
    }


    interface OnMyItemClickListener {
        fun onMyItemClick(item: ExamListBean)
    }
}
