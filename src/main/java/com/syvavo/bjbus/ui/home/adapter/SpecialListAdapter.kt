/*
 * Adapter for a list of special entries: each row shows the entry's name and loads its image URL
 * into a rounded cover with Glide, showing a default drawable until the image arrives. Row views
 * come from getViewHolder, and the base class routes binding through onBindViewHolder_.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.SpecialResult
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class SpecialListAdapter(context: Context, data: List<SpecialResult>?) :
        MyBaseAdapterRecycleView<SpecialResult, SpecialListAdapter.MyViewHolder>(context, data) {
    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_special_list, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(
            holder: MyViewHolder?,
            position: Int
    ) {
        // The holder is asserted non-null, so binding with a null holder throws a
        // NullPointerException rather than skipping the row.
        data[position].let {
            holder!!.title.text = it.name
            Glide.with(context)
                    .load(it.imgUrl)
                    .apply(RequestOptions()
                            .placeholder(R.drawable.img_default_dynamic))
                    .into(holder.img)
        }

    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: RoundedImageView = itemView.findViewById(R.id.cover)
        var title: TextView = itemView.findViewById(R.id.title)
        var tvLable: TextView = itemView.findViewById(R.id.tvLable)
    }
}
