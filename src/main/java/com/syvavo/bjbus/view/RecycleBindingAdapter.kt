/*
 * Base adapter that inflates each row through data binding and wraps it in a RecycleBindingHolder
 * along with its view type; subclasses supply only the layout id for each view type. Assigning
 * data notifies a full change.
 */
package com.syvavo.bjbus.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class RecycleBindingAdapter<T>(context: Context) :
    RecyclerView.Adapter<RecycleBindingHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var context: Context = context

    var data: List<T>? = null
        set(value) {
            field = value
            // Full change notification; inside ExRecycleView this triggers its empty-state check.
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecycleBindingHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            onCreateLayoutBinding(viewType),
            parent, false
        )
        return RecycleBindingHolder(binding, viewType)
    }

    override fun getItemCount(): Int {
        return data?.let { it.size } ?: 0
    }

    /**
     * Returns null for null data or an index outside 0 until size, e.g. position 3 of a 3-item
     * list.
     */
    open fun getItem(position: Int): T? {
        return if (data != null && position >= 0 && position < data!!.size) {
            data!![position]
        } else {
            null
        }
    }

    abstract fun onCreateLayoutBinding(viewType: Int): Int
}
