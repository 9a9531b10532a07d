/*
 * Renders recent-study rows for CourseListResult entries, on top of MyBaseAdapterRecycleView.
 * Binding sets position-dependent spacers and a divider. It then fills the title with HTML whose
 * img tag carries a drawable resource id, which the image getter turns back into a drawable. The
 * title text is fixed and not taken from the entry. A click listener typed for ExamListBean items
 * can be stored through setOnMyItemClickListener.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.entity.ExamListBean
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView
import com.syvavo.core.view.ShapeTextView

class RecentStudyListAdapter(context: Context, data: MutableList<CourseListResult>) :
    MyBaseAdapterRecycleView<CourseListResult, RecentStudyListAdapter.MyViewHolder>(context, data) {

    private var myItemClickListener: OnMyItemClickListener? = null

    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_recent_study_list, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // Returns before any indexing when data is null or empty.
        if (data == null || data.isEmpty()) return
        if (position == 0)
            holder?.topview?.visibility = View.VISIBLE
        else
            holder?.topview?.visibility = View.GONE
        // The last row shows downview and hides line. Every other row does the reverse.
        if (data.size - 1 == position) {
            holder?.downview?.visibility = View.VISIBLE
            holder?.line?.visibility = View.GONE
        } else {
            holder?.downview?.visibility = View.GONE
            holder?.line?.visibility = View.VISIBLE
        }
        // The drawable resource id is written as the img src, so the getter below receives it as a
        // decimal string.
        val titleHtml =
            String.format(
                " <img src='%1\$s'>   北京公交临时措北临 京公交临时措施...",
                R.drawable.ic_home_living
            )

        // fromHtml calls the getter for each img tag. toInt parses the id back, and bounds from
        // the drawable's minimum size are needed, otherwise it draws with zero size. The null tag
        // handler leaves unknown tags to default handling.
        holder!!.title.text = (Html.fromHtml(titleHtml, { source ->
            val id = source.toInt()
            val drawable = context.resources.getDrawable(id)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            drawable
        }, null))
        if (position == 0) {
            holder.topview.visibility = View.VISIBLE
        } else {
            holder.topview.visibility = View.GONE
        }

    }

    /**
     * Caches the row views. states is looked up as a ShapeTextView from tvStatues.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var info: TextView
        var topview: View
        var downview: View
        var line: View
        var states: ShapeTextView

        init {
            title = itemView.findViewById(R.id.title)
            info = itemView.findViewById(R.id.views)
            topview = itemView.findViewById(R.id.top_view)
            downview = itemView.findViewById(R.id.bottom_view)
            line = itemView.findViewById(R.id.line)
            states = itemView.findViewById(R.id.tvStatues)

        }
    }

    /**
     * Stores a single listener and replaces any earlier one.
     */
    fun setOnMyItemClickListener(onMyItemClickListener: OnMyItemClickListener) {
        this.myItemClickListener = onMyItemClickListener
    }

    interface OnMyItemClickListener {
        fun onMyItemClick(item: ExamListBean)
    }
}
