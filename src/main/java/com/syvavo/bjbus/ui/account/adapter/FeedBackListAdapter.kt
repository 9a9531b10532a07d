/*
 * Lists submitted feedback entries, with each MsgItem row showing its creation date, content text
 * and a category label. The label comes from typeText, which turns the item's type code into a
 * readable name. Rows are inflated by getViewHolder and filled by onBindViewHolder_.
 */
package com.syvavo.bjbus.ui.account.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.MsgItem
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class FeedBackListAdapter(context: Context?, data: MutableList<MsgItem>?) :
    MyBaseAdapterRecycleView<MsgItem, FeedBackListAdapter.MyViewHolder>(
        context,
        data
    ) {

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        val msgItem = data[position]
        holder?.time?.text = msgItem.createDate ?: ""
        holder?.name?.text = msgItem.content ?: ""
        // A null type is passed as empty text, which typeText labels 其他.
        holder?.type?.text = typeText(msgItem.type ?: "")
    }


    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_feedback_list, null)
        return MyViewHolder(view)
    }

    /**
     * Codes 1, 2 and 3 map to their own labels; every other string, including empty, falls to 其他.
     */
    private fun typeText(strtype: String): String {
        return when (strtype) {
            "1" -> {
                "系统问题"
            }
            "2" -> {
                "功能建议"
            }
            "3" -> {
                "课程内容"
            }
            else -> {
                "其他"
            }
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var time: TextView = itemView.findViewById(R.id.tv_time)
        var name: TextView = itemView.findViewById(R.id.tv_name)
        /**
         * This id is resolved from the core module's R class rather than this module's.
         */
        var type: TextView = itemView.findViewById(com.syvavo.core.R.id.tv_type)

    }

}
