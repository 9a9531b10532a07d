/*
 * Renders course category tabs in a RecyclerView and highlights the tab whose position equals
 * index. setIndex changes the selection and rebinds every row, and onBindViewHolder_ then styles
 * each row as selected or not.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CourseCategoryResult
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class StudyChildTopAdapter(context: Context?, data: List<CourseCategoryResult?>?) :
    MyBaseAdapterRecycleView<CourseCategoryResult, StudyChildTopAdapter.MyViewHolder>(context, data) {
    /**
     * JvmName renames the generated setter so it does not clash with the explicit setIndex(Int)
     * below; assigning index directly changes the value but does not rebind any rows.
     */
    @set:JvmName("putIndex")
    var index = 0
    override fun getViewHolder(): MyViewHolder {
        val view: View = mInflater.inflate(R.layout.item_study_top_layout, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        if (data == null || data.isEmpty()) {
            return
        }
        val result = data[position]
        holder?.name?.text = result?.name
        // Both branches set the text color, bold flag and background, so a recycled row drops an
        // old highlight; with index 2, only row 2 is styled as selected.
        if (index == position) {
            holder?.name?.setTextColor(context.resources.getColor(R.color.app_color))
            holder?.name?.paint?.isFakeBoldText = true
            holder?.name?.background =
                context.resources.getDrawable(R.drawable.shape_corner_red_bg_14)
        } else {
            holder?.name?.setTextColor(context.resources.getColor(R.color.color_898C8F))
            holder?.name?.paint?.isFakeBoldText = false
            holder?.name?.background =
                context.resources.getDrawable(R.drawable.shape_corner_white_bg_14)
        }
    }

    class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var name: TextView


        init {
            name = itemView.findViewById(R.id.tv_name)

        }
    }

    fun setIndex(index: Int) {
        this.index = index;
        notifyDataSetChanged();
    }
}
