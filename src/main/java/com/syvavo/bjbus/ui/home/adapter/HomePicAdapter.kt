/*
 * Binds HomeItem entries into picture cards, each with a name, a type label and a cover image
 * loaded through Glide. The base MyBaseAdapterRecycleView supplies the inflater, data list and
 * context, and calls getViewHolder and onBindViewHolder_ in place of the usual RecyclerView hooks.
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
import com.syvavo.bjbus.entity.HomeItem
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class HomePicAdapter(context: Context?, data: MutableList<HomeItem>?) :
    MyBaseAdapterRecycleView<HomeItem, HomePicAdapter.MyViewHolder>(context, data) {

    override fun getViewHolder(): HomePicAdapter.MyViewHolder {
        var view: View = mInflater.inflate(R.layout.item_home_pic, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder_(holder: HomePicAdapter.MyViewHolder?, position: Int) {
        // The label text comes from ActionQueue by type, with a null type passed as an empty
        // string.
        var item = data[position]
        //标题
        holder!!.title.text = item.name
        holder.tvLable.text = ActionQueue.instance().getContent(item.type ?: "")

        // Type "8" items show a different placeholder while the cover loads; every other type uses
        // the default dynamic image.
        if (item.type == "8") {
            Glide.with(context)
                .load(item.coverImgUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.iv_break_img)
                )
                .into(holder.img)
        } else {
            //图片
            Glide.with(context)
                .load(item.coverImgUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.img_default_dynamic)
                )
                .into(holder.img)
        }
    }

    /**
     * Looks up its three views once at construction, so binding does not search the view tree
     * again.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: RoundedImageView
        var title: TextView
        var tvLable: TextView

        init {
            img = itemView.findViewById(R.id.cover)
            title = itemView.findViewById(R.id.title)
            tvLable = itemView.findViewById(R.id.tvLable)
        }
    }
}
