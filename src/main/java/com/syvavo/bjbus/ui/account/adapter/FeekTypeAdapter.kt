/*
 * Shows feedback categories as tag chips styled by each item's status: 1 gets the bordered pink
 * background and 0 the filled one, both in the app colour. setAllStatus gives single selection
 * through status and refreshes the list. Separately, strlist holds index-to-name entries that
 * setDataIndex toggles and setData fills for every item; binding does not read it.
 */
package com.syvavo.bjbus.ui.account.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.FeekTypeItem
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class FeekTypeAdapter(context: Context?, data: MutableList<FeekTypeItem>?) :
    MyBaseAdapterRecycleView<FeekTypeItem, FeekTypeAdapter.MyViewHolder>(
        context,
        data
    ) {

    /**
     * Keys are adapter positions and values are the item names at those positions.
     */
    val strlist = mutableMapOf<Int, String>()


    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // Skips binding when there is no data list or it is empty.
        if (data.isNullOrEmpty()) {
            return
        }
        val feep = data[position]
        holder?.name?.setText(feep?.name)
        // Any status other than 0 or 1 leaves the colour and background that the recycled view
        // already had.
        if (feep.status == 1) {
            holder?.name?.setTextColor(context.resources.getColor(R.color.app_color))
            holder?.name?.setBackground(context.resources.getDrawable(R.drawable.shape_corner_pink_5_boder))
        } else if (feep.status == 0) {
            holder?.name?.setTextColor(context.resources.getColor(R.color.app_color))
            holder?.name?.setBackground(context.resources.getDrawable(R.drawable.shape_corner_pink_5))
        }
    }


    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_feek_type_layout, null)
        return MyViewHolder(view)
    }

    fun setDataIndex(index: Int) {
        // A missing or empty name counts as unselected. For example, calling with 2 twice first
        // adds item 2's name and then removes it.
        if (!TextUtils.isEmpty(strlist.get(index))) {
            strlist.remove(index)
            notifyDataSetChanged()
        } else {
            strlist.put(index, data[index].name!!)
            notifyDataSetChanged()
        }
    }

    /**
     * Sets every item's status to 0 and the item at index to 1, so index must be a valid position.
     */
    fun setAllStatus(index: Int) {
        for (i in 0 until data.size) {
            data[i].status = 0
        }
        data[index].status = 1
        notifyDataSetChanged()
    }

    /**
     * Adds every item's name under its position without calling notifyDataSetChanged.
     */
    fun setData() {
        for (i in 0 until data.size) {
            strlist.put(i, data[i].name!!)
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.tv_name)
    }

}
