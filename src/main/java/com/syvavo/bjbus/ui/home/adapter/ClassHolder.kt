/*
 * Binds one home column whenever fillData runs, rebuilding the inner list's layout manager and
 * adapter for the new items. Subclasses change only the two hooks, layoutManager and adapter. A
 * tap on an item goes to ActionQueue with that HomeItem.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.HomeItem
import com.syvavo.bjbus.entity.HomeItemList
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.home.H5JumpUtils
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

/**
 * A home column of courses and other content (template 1): its title, "more", and its items in a
 * row that scrolls sideways.
 */
open class ClassHolder(var v: View) : BaseHolder<HomeItemList>(v) {
    protected val context: Context = v.context
    private val title: TextView = itemView.findViewById(R.id.title)
    private val tvMore: TextView = itemView.findViewById(R.id.tvMore)
    private val recyclerView: ExRecycleView = itemView.findViewById(R.id.recycleView)

    override fun fillData(data: HomeItemList?) {
        // Null data leaves the recycled views showing what they held before.
        data ?: return
        title.text = data.name
        // Only isMore equal to 1 shows "more"; any other value hides it.
        tvMore.visibility = if (data.isMore == 1) View.VISIBLE else View.GONE
        tvMore.setOnClickListener { H5JumpUtils.classMoreJump(context, data.id, data.sortRule, data.name) }
        // A fresh layout manager and adapter on each bind, so a recycled holder never keeps the
        // previous column's items.
        recyclerView.layoutManager = layoutManager()
        val adapter = adapter(data.list)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, list, position ->
            ActionQueue.instance().homeItemClick(context, list[position] as HomeItem)
        }
    }

    protected open fun layoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    /**
     * The star projection lets a subclass return an adapter with any holder type.
     */
    protected open fun adapter(items: List<HomeItem>?): MyBaseAdapterRecycleView<HomeItem, *> = ClassChildAdapter(context, items)
}
