/*
 * RecyclerView adapter that inflates item_exam_list rows and sets each row's title to an inline
 * zhenshi icon followed by a fixed text. getItemCount returns 3 regardless of the list given to
 * the constructor, and binding never reads that list. The listener set through
 * setOnMyItemClickListener is only stored.
 */
package com.syvavo.bjbus.ui.exam.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamListBean
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class MyExamListAdapter(context: Context?, data: MutableList<ExamListBean>?) : MyBaseAdapterRecycleView<ExamListBean, MyExamListAdapter.MyViewHolder>(context, data) {
    private var myItemClickListener: OnMyItemClickListener? = null

    override fun getViewHolder(): MyViewHolder = MyViewHolder(mInflater.inflate(R.layout.item_exam_list, null))

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // The resource id is formatted as decimal text into the img source and parsed back by the
        // ImageGetter. setBounds then gives the span its size.
        val html = String.format(" <img src='%1\$s'>   " + "公交司机安全教育专题考试公交司机安 全教育专题考试全教育专题考试", R.drawable.ic_myexam_type_zhenshi)
        // the img source holds a drawable resource id
        holder!!.title.text = Html.fromHtml(html, Html.ImageGetter { source ->
            val id = source.toInt()
            val drawable = context.resources.getDrawable(id)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            drawable
        }, null)
    }

    fun setOnMyItemClickListener(onMyItemClickListener: OnMyItemClickListener) {
        myItemClickListener = onMyItemClickListener
    }

    override fun getItemCount(): Int {
        return 3
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var info: TextView = itemView.findViewById(R.id.info)
        var title: TextView = itemView.findViewById(R.id.title)
    }

    interface OnMyItemClickListener {
        fun onMyItemClick(examListBean: ExamListBean)
    }
}
