/*
 * Lists course levels in a RecyclerView, alternating two row layouts by position so that items
 * zig-zag between a left and a right layout. Assigning data triggers a full refresh.
 * getItemViewType picks the side from the position and from whether the list size is odd or even.
 * onCreateViewHolder inflates the matching layout into BreakRightHolder or BreakLeftHolder, and
 * onBindViewHolder casts the holder back using the same view type before handing it the item. The
 * inflater is created from the first parent's context and reused for every later row.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.courseLevelVoList
import com.syvavo.bjbus.ui.home.adapter.BaseHolder

class BreakHomeAdapter : RecyclerView.Adapter<BaseHolder<out courseLevelVoList?>>() {
    companion object {
        private const val TYPE_BREAK_RIGHT = 100
        private const val TYPE_BREAK_LEFT = 200
    }

    /**
     * Every assignment, including null, redraws all rows, since the adapter has no diffing.
     */
    var data: List<courseLevelVoList>? = null
        set(data) {
            field = data
            notifyDataSetChanged()
        }
    /**
     * Created lazily on the first onCreateViewHolder call and kept for the adapter's lifetime.
     */
    var inflater: LayoutInflater? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<out courseLevelVoList?> {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.context)
        }
        val holder: BaseHolder<out courseLevelVoList?>
        when (viewType) {
            TYPE_BREAK_RIGHT -> {
                val view: View = inflater!!.inflate(R.layout.item_break_home_new_right, parent, false)
                holder = BreakRightHolder(view)
            }
            TYPE_BREAK_LEFT -> {
                val view1: View = inflater!!.inflate(R.layout.item_break_home_new_left, parent, false)
                holder = BreakLeftHolder(view1)
            }
            else -> {
                // Reached for any view type other than the two sides, such as the 0 returned for
                // an empty list.
                val view2 = View(parent.context)
                holder = EmptyHolder(view2)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return if (null != data) {
            data!!.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<out courseLevelVoList?>, position: Int) {
        // Null when data is null; otherwise the element at this position.
        val item: courseLevelVoList? = getItem(position) as? courseLevelVoList
        val viewType = getItemViewType(position)
        // The cast inside each branch only holds because onCreateViewHolder built the holder for
        // the same view type.
        when(viewType) {
            TYPE_BREAK_RIGHT -> {
                val rightHolder = holder as BreakRightHolder
                rightHolder.fillData(item)
            }
            TYPE_BREAK_LEFT -> {
                val leftHolder = holder as BreakLeftHolder
                leftHolder.fillData(item)
            }
        }
    }

    /**
     * Traced: with 4 items, positions 0–3 give right, left, right, left; with 3 items, positions
     * 0–2 give left, right, left, so the last item is on the left in both cases.
     */
    override fun getItemViewType(position: Int): Int {
        val index: Int
        // An empty list reports type 0, which matches neither side.
        if (null != data && 0 == data!!.size) {
            return 0
        } else {
            // Alternate sides so that the last item always lands on the right
            index = if (0 == data!!.size % 2) {
                position % 2
            } else {
                (position + 1) % 2
            }

            return if (0 == index) {
                TYPE_BREAK_RIGHT
            } else {
                TYPE_BREAK_LEFT
            }
        }
    }

    private fun getItem(position: Int): Any? {
        return data?.get(position)
    }
}
