/*
 * Adapter that shows a list of search-key strings, one text view per row; the base class supplies
 * the inflater, the data list and the call into onBindViewHolder_, and a click listener can be
 * stored through the setter.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamListBean
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class SearchKeyAdapter(context: Context, data: List<String>) :
        MyBaseAdapterRecycleView<String, SearchKeyAdapter.MyViewHolder>(context, data) {

    private var myItemClickListener: OnMyItemClickListener? = null

    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_search_key, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(
            holder: MyViewHolder?,
            position: Int
    ) {

        // A null holder skips binding; each row shows the string at its position unchanged.
        holder?.text?.text = data[position].toString()
    }


    fun setOnMyItemClickListener(onMyItemClickListener: OnMyItemClickListener) {
        this.myItemClickListener = onMyItemClickListener
    }


    /**
     * Callback type for item clicks; it receives an ExamListBean, not the String items this
     * adapter holds.
     */
    interface OnMyItemClickListener {
        fun onMyItemClick(item: ExamListBean)
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.text)

    }
}
