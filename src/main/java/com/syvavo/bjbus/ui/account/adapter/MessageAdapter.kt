/*
 * Shows a list of MsgItem messages, each row with title, content, send time and an unread marker.
 * The base adapter gets rows from getViewHolder and fills them through onBindViewHolder_. A tap
 * sets the bound item's readStatus in place and opens a web detail page keyed by the message id,
 * so the marker stays hidden on later rebinds.
 */
package com.syvavo.bjbus.ui.account.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.MsgItem
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView
import com.syvavo.core.utils.OnMultiClickListener

class MessageAdapter(context: Context, data: MutableList<MsgItem>?) :
    MyBaseAdapterRecycleView<MsgItem, MessageAdapter.MyViewHolder>(context, data) {
    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_message, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // Binding stops here when the list is null or empty, so data[position] is only read when a
        // list exists.
        if (data.isNullOrEmpty()) return
        val bean = data[position]
        holder?.content?.setText(bean.content)
        holder?.title?.setText(bean.title)
        holder?.time?.setText(bean.sendTime)
        // Only a readStatus of exactly "0" shows the marker; "1", null or any other value hides
        // it.
        if (bean.readStatus == "0") {
            holder?.unRead?.visibility = View.VISIBLE
        } else {
            holder?.unRead?.visibility = View.GONE
        }
        // Mark the message as read and open its detail page
        holder?.itemView?.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Changes the list item itself, so when this row is rebound later the check above
                // also hides the marker.
                bean.readStatus = "1"
                holder.unRead.visibility = View.GONE
                WebWithBridgeActivity.start(
                    context,
                    "消息详情",
                    "https://h5.example/inform",
                    bean.id,
                    false
                )
            }
        })
    }


    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var content: TextView = itemView.findViewById(R.id.content)
        var time: TextView = itemView.findViewById(R.id.time)
        var unRead: View = itemView.findViewById(R.id.unRead)
    }
}
