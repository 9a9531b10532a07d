/*
 * Shows feedback comments in a RecyclerView through the base adapter. getViewHolder inflates one
 * comment row, and onBindViewHolder_ fills it with the author, content and date of the MsgItem at
 * that position.
 */
package com.syvavo.bjbus.ui.account.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.MsgItem
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class FeedBackCommentAdapter(context: Context?, data: MutableList<MsgItem>?) :
    MyBaseAdapterRecycleView<MsgItem, FeedBackCommentAdapter.MyViewHolder>(
        context,
        data
    ) {

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        val msgItem = data[position]
        // The author is shown as the user name and department joined by a dash; content and date
        // fall back to empty text when null.
        holder?.tented?.text = msgItem.userName + "-" + msgItem.deptName
        holder?.content?.text = msgItem.content ?: ""
        holder?.time?.text = msgItem.createDate ?: ""
    }


    override fun getViewHolder(): MyViewHolder {
        // Inflated with no parent, so the row's root layout_ attributes are not resolved against
        // the list.
        val view = mInflater.inflate(R.layout.item_feedback_comment_recycle, null)
        return MyViewHolder(view)
    }


    /**
     * Looks up the three text views once per holder so binding does not search the row again.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tented: TextView = itemView.findViewById(R.id.tv_tented)
        var content: TextView = itemView.findViewById(R.id.tv_content)
        var time: TextView = itemView.findViewById(R.id.tv_time)
    }

}
