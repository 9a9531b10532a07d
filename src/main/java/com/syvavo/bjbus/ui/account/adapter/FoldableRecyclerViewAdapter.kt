package com.syvavo.bjbus.ui.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A two-level list: each [Unit] is a group row followed, while it is open, by its children's
 * rows. A tap on a group row opens or closes it; a tap on a child row is reported with the row's
 * position. Subclasses fill the rows in [onBindView]; positions are those of the rows shown.
 */
abstract class FoldableRecyclerViewAdapter<K, V>(
    context: Context,
    private val groupLayoutRes: Int,
    private val childLayoutRes: Int,
    data: List<Unit<K, V>>?
) : RecyclerView.Adapter<FoldableRecyclerViewAdapter.FoldableViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val units: MutableList<Unit<K, V>> = ArrayList(data ?: emptyList())
    /** The rows shown: a group, then its children while it is open (a child index of -1 is the group). */
    private val rows: MutableList<Pair<Unit<K, V>, Int>> = ArrayList()
    private var listener: OnItemClickListener<K, V>? = null

    init {
        layOut()
    }

    abstract fun onBindView(holder: FoldableViewHolder?, position: Int)

    /** The group or the child shown at this position. */
    fun getItem(position: Int): Any? {
        val (unit, index) = rows[position]
        return if (index < 0) unit.group else unit.children[index]
    }

    /** The group the row at this position belongs to. */
    fun getUnit(position: Int): Unit<K, V> = rows[position].first

    /** The index of the child at this position among its group's children; -1 for a group row. */
    fun getItemIndex(position: Int): Int = rows[position].second

    fun replace(list: List<Unit<K, V>>) {
        units.clear()
        units.addAll(list)
        layOut()
        notifyDataSetChanged()
    }

    fun clear() {
        units.clear()
        layOut()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<K, V>) {
        this.listener = listener
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position].second < 0) GROUP else CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoldableViewHolder =
        if (viewType == GROUP) GroupViewHolder(inflater.inflate(groupLayoutRes, parent, false))
        else ChildViewHolder(inflater.inflate(childLayoutRes, parent, false))

    override fun onBindViewHolder(holder: FoldableViewHolder, position: Int) {
        val row = rows[position]
        holder.itemView.setOnClickListener { view ->
            val at = rows.indexOf(row)
            if (at < 0) return@setOnClickListener
            if (row.second >= 0) {
                listener?.onChildItemClick(view, at)
                return@setOnClickListener
            }
            val unit = row.first
            unit.expanded = !unit.expanded
            layOut()
            if (unit.expanded) {
                notifyItemRangeInserted(at + 1, unit.children.size)
                listener?.onChildViewOpen(view)
            } else {
                notifyItemRangeRemoved(at + 1, unit.children.size)
                listener?.onChildViewClose(view)
            }
            listener?.onItemClick(view, at)
        }
        holder.itemView.setOnLongClickListener { view ->
            listener?.onItemLongClick(view, rows.indexOf(row))
            listener != null
        }
        onBindView(holder, position)
    }

    private fun layOut() {
        rows.clear()
        for (unit in units) {
            rows.add(unit to -1)
            if (unit.expanded) unit.children.indices.forEach { rows.add(unit to it) }
        }
    }

    /** A group and its children; an open group shows its children under it. */
    class Unit<K, V>(val group: K, children: List<V>?, var expanded: Boolean) {
        val children: List<V> = children ?: emptyList()
    }

    interface OnItemClickListener<K, V> {
        /** A group row was tapped (after it opened or closed). */
        fun onItemClick(view: View?, position: Int)

        fun onItemLongClick(view: View?, position: Int)

        fun onChildItemClick(view: View?, position: Int)

        /** The group row whose children were just shown. */
        fun onChildViewOpen(view: View?)

        /** The group row whose children were just hidden. */
        fun onChildViewClose(view: View?)
    }

    /** A row, with the views under it looked up by id. */
    open class FoldableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun getView(id: Int): View = itemView.findViewById(id)

        @JvmName("getTypedView")
        fun <T : View> getView(id: Int): T = itemView.findViewById(id)
    }

    class GroupViewHolder(itemView: View) : FoldableViewHolder(itemView)

    class ChildViewHolder(itemView: View) : FoldableViewHolder(itemView)

    private companion object {
        const val GROUP = 0
        const val CHILD = 1
    }
}
