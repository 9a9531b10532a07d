/*
 * Fills one home section from a HomeItemList: its title, an optional "more" link, and a vertical
 * nested list of HomeItem entries shown by RecommendAdapter. A tap on an item goes to
 * ActionQueue.homeItemClick. A tap on "more" goes to H5JumpUtils.classMoreJump with the section's
 * id, sortRule and name. Every call to fillData sets a new layout manager and, when there are
 * items, a new adapter and new listeners. This lets a reused holder take another section.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.HomeItem
import com.syvavo.bjbus.entity.HomeItemList
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.home.H5JumpUtils
import com.syvavo.bjbus.view.ExRecycleView

/**
 * 推荐内容
 */
class NewRecommendHolder(var v: View) : BaseHolder<HomeItemList>(v) {
    private val context: Context = v.context
    private val title: TextView = itemView.findViewById(R.id.title)
    private val tvMore: TextView = itemView.findViewById(R.id.tvMore)
    private val recyclerView: ExRecycleView =
        itemView.findViewById(R.id.recycleView) as ExRecycleView

    override fun fillData(data: HomeItemList?) {
        data ?: return
        title.text = data.name
        // tvMore shows only when isMore is exactly 1. Null or any other value hides it.
        if (data.isMore != null && data.isMore == 1) {
            tvMore.visibility = View.VISIBLE
        } else {
            tvMore.visibility = View.GONE
        }
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        // INVISIBLE keeps the list's space in the layout. Returning here skips setting the adapter
        // and both click listeners.
        if (data.list.isNullOrEmpty()) {
            recyclerView.visibility = View.INVISIBLE
            return
        }
        if (data.list == null || data.list?.size == 0) {
            recyclerView.visibility = View.INVISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            val adapter = RecommendAdapter(context, data.list)
            recyclerView.adapter = adapter
            // items is the adapter's whole list; position picks the clicked HomeItem, which
            // ActionQueue handles.
            adapter.setOnItemClickListener { view, items, position: Int ->
                val homeItem: HomeItem = (items as MutableList<HomeItem>)[position]
                ActionQueue.instance().homeItemClick(context, homeItem)
            }
            //更多
            tvMore.setOnClickListener {
                // The lambda captures this bind's data, so a later bind with other data sets a new
                // listener.
                H5JumpUtils.classMoreJump(context, data.id, data.sortRule, data.name)
            }
        }
    }
}
