/*
 * Fills one home section with a title, an optional more link and a vertical list of picture items.
 * Each fillData call builds a fresh HomePicAdapter over the section's list. Item taps go to
 * ActionQueue.homeItemClick, and more taps go to H5JumpUtils.classMoreJump with the section's id,
 * sortRule and name.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.HomeItem
import com.syvavo.bjbus.entity.HomeItemList
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.home.H5JumpUtils
import com.syvavo.bjbus.view.ExRecycleView

class HomePicHolder(var v: View) : BaseHolder<HomeItemList>(v, null) {
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val tvMore = itemView.findViewById<TextView>(R.id.tvMore)
    private val recyclerView: ExRecycleView = itemView.findViewById(R.id.recycle)
    private val context = v.context

    override fun fillData(data: HomeItemList?) {
        // A null section leaves the views as they were last bound.
        if (data == null) return
        // The more link shows only when isMore is exactly 1.
        if (data.isMore == 1) {
            tvMore.visibility = View.VISIBLE
        } else {
            tvMore.visibility = View.GONE
        }
        title.text = data.name

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager

        // A null or empty list hides the inner list with INVISIBLE, so it still takes its space;
        // no adapter or click listeners are set in that case.
        if (data.list.isNullOrEmpty() || data.list?.size == 0) {
            recyclerView.visibility = View.INVISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            var adapter = HomePicAdapter(context, data.list)
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener { view, list, pos ->
                val item = (list as MutableList<HomeItem>)[pos]
                ActionQueue.instance().run {
                    homeItemClick(context, item)
                }
            }
            tvMore.setOnClickListener {
                H5JumpUtils.classMoreJump(context, data.id, data.sortRule, data.name)
            }
        }
    }

}
