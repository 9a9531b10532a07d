/*
 * Binds icon entries into grid cells, each showing a name and an image loaded with Glide. A tapped
 * icon is forwarded to ActionQueue.iconClick with the deptid and channeId given at construction.
 * MyBaseAdapterRecycleView supplies the inflater, data and context and drives getViewHolder and
 * onBindViewHolder_.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.Icons
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView
import com.syvavo.core.utils.OnMultiClickListener

class IconChildAdapter(
    context: Context?,
    data: MutableList<Icons>?,
    var deptid: String,
    var channeId: String
) :
    MyBaseAdapterRecycleView<Icons, IconChildAdapter.MyViewHolder>(context, data) {

    override fun getViewHolder(): IconChildAdapter.MyViewHolder {
        val view: View = mInflater.inflate(R.layout.item_icon, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: IconChildAdapter.MyViewHolder?, position: Int) {
        val bean = data[position]

        // A null entry leaves the cell's text and image as they were from any earlier binding.
        if (bean != null) {
            val imgUrl = bean.iconUrl
            holder?.content?.text = bean.name
            //图片
            val requestBuilder = Glide.with(context)
                .load(imgUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.img_default_dynamic)
                )
            requestBuilder.into(holder!!.img)
        }

        // A new listener replaces the old one on every bind, and it checks the entry again so that
        // tapping a null entry does nothing.
        holder?.itemView?.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (bean != null) {
                    ActionQueue.instance().iconClick(context, bean, deptid, channeId)
                }
            }
        })
    }

    /**
     * Being inner, each holder keeps a reference to its adapter.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var img: ImageView = itemView.findViewById(R.id.image)
        var content: TextView = itemView.findViewById(R.id.content)

    }
}
