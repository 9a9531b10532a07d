/*
 * Shows InformationResult.RecordsBean entries as rows with title, introduction, creation time and
 * read count, on top of MyBaseAdapterRecycleView. The constructor's list is cast to MutableList,
 * so addData and clearData change that same list in place. Neither of them notifies the
 * RecyclerView, so a refresh must be triggered afterwards. Spacers and the divider depend on each
 * row's position relative to the current size.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.InformationResult
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class InformationAdapter(context: Context, data: List<InformationResult.RecordsBean>) :
    MyBaseAdapterRecycleView<InformationResult.RecordsBean, InformationAdapter.MyViewHolder>(
        context,
        data as MutableList<InformationResult.RecordsBean>
    ) {

    /**
     * Appends to the shared list. The former last row keeps its bottom spacer until it is rebound.
     */
    fun addData(data: List<InformationResult.RecordsBean>) {
        (this.data as MutableList<InformationResult.RecordsBean>).addAll(data)
    }

    fun clearData() {
        // The null check guards the cast. Clearing also empties the list the caller passed in.
        if (this.data != null) (this.data as MutableList<InformationResult.RecordsBean>).clear()
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        holder?.title?.text = data[position]?.title
        holder?.content?.text = data[position]?.introduction
        holder?.time?.text = data[position]?.createTime
        // readNum is joined to a fixed label by string concatenation, so a null readNum shows as
        // "null".
        holder?.browse?.text = "浏览  " + data[position]?.readNum
        if (position == 0) {
            holder?.topview?.visibility = View.VISIBLE
        } else {
            holder?.topview?.visibility = View.GONE
        }
        // The last row swaps the divider for bottomview. For example, with 10 records only
        // position 9 hides viewsign.
        if (position == data.size - 1) {
            holder?.bottomview?.visibility = View.VISIBLE
            holder?.viewsign?.visibility = View.GONE
        } else {
            holder?.bottomview?.visibility = View.GONE
            holder?.viewsign?.visibility = View.VISIBLE
        }
    }

    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_information_recycleview, null)
        return MyViewHolder(view)
    }

    /**
     * Caches the row views. content comes from tv_contnet, and the spacers use the top_sign and
     * bottom_sign ids.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var content: TextView
        var time: TextView
        var browse: TextView
        var bottomview: View
        var topview: View
        var viewsign: View


        init {
            title = itemView.findViewById(R.id.tv_title)
            content = itemView.findViewById(R.id.tv_contnet)
            time = itemView.findViewById(R.id.tv_time)
            browse = itemView.findViewById(R.id.tv_browse)
            bottomview = itemView.findViewById(R.id.bottom_sign)
            topview = itemView.findViewById(R.id.top_sign)
            viewsign = itemView.findViewById(R.id.view_sign)
        }
    }
}
