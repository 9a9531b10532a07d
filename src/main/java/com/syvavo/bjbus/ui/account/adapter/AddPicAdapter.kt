/*
 * Shows picked image paths as tiles plus one trailing add tile, and reports taps through three
 * callback interfaces set by onPicClick, onAddPicClick and onDeletePicClick. getItemCount keeps
 * the slot after the last image for the add tile until MAX_PICS is reached, and binding spots that
 * slot by position == data.size. Each holder keeps its last bound path in lastUrl, which decides
 * the placeholder when the holder is bound again.
 */
package com.syvavo.bjbus.ui.account.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvavo.bjbus.R
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView
import com.syvavo.core.utils.OnMultiClickListener

class AddPicAdapter(context: Context?, data: List<String?>?) :
    MyBaseAdapterRecycleView<String?, AddPicAdapter.MyViewHolder?>(context, data) {
    var mCallBack: ImgClick? = null
    var mAddCallBack: AddImgClick? = null
    var mDeleteCallBack: DeleteImgClick? = null
    /**
     * With 9 here and 3 images, the list shows 4 tiles and the add callback receives 9 - 3 = 6 as
     * the number of free slots.
     */
    var MAX_PICS = 9 //最大能选择几张图
    override fun getViewHolder(): MyViewHolder {
        val v = mInflater.inflate(R.layout.item_add_pic, null)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // The slot one past the last image is the add tile; it yields an empty url, so this
        // holder's next image bind falls back to the default placeholder.
        val url: String? = if (position == data.size) {
            Glide.with(context).load(context.getDrawable(R.drawable.iv_add_picture)).into(holder!!.imgGift)
            holder.imgGift.scaleType = ImageView.ScaleType.FIT_XY
            holder.ivClose.visibility = View.GONE
            holder.imgGift.setOnClickListener {
                mAddCallBack?.AddImgClick(position,MAX_PICS-data.size)
            }
            ""
        } else {
            // Clears any add-tile listener a recycled holder may still carry, so an image tile
            // does not trigger the add callback.
            holder!!.imgGift.setOnClickListener(null)
            holder.imgGift.isClickable = false
            Glide.with(context).load(data[position]).apply(
                    if (holder.lastUrl.isNullOrEmpty()) RequestOptions()
                            .placeholder(R.drawable.img_default_dynamic) else if (holder.lastUrl!!.startsWith("drawable://")) RequestOptions().placeholder(
                            R.drawable.img_default_dynamic
                    ) else RequestOptions().placeholder(holder.imgGift.drawable)
            ).into(holder.imgGift)
            holder.imgGift.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.ivClose.visibility=View.VISIBLE
            holder.ivClose.setOnClickListener {
                // mDeleteCallBack is dereferenced with !!, so it must be registered before any
                // close icon is tapped.
                mDeleteCallBack!!.deleteImgClick(position)
            }
             data[position]
        }
        holder.itemView.setOnClickListener(object: OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                mCallBack?.LookImage(position,holder.imgGift)
            }
        })



        holder.lastUrl = url
    }

    interface DeleteImgClick {
        fun deleteImgClick(position: Int)
    }
    interface AddImgClick {
        fun AddImgClick(position: Int,size:Int)
    }
    interface ImgClick {
        fun LookImage(position: Int, imageView: ImageView?)
    }

    fun onPicClick(imgClick: ImgClick) {
        mCallBack = imgClick
    }
    fun onAddPicClick(imgClick: AddImgClick) {
        mAddCallBack = imgClick
    }
    fun onDeletePicClick(imgClick: DeleteImgClick) {
        mDeleteCallBack = imgClick
    }
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var lastUrl: String? = null
        var imgGift: ImageView
        var ivClose:ImageView

        init {
            imgGift = itemView.findViewById(R.id.add_image)
            ivClose = itemView.findViewById(R.id.iv_close)
        }
    }
    override fun getItemCount(): Int {
        var count = if (data == null) 1 else data.size + 1

        // At the cap the add tile is dropped: with MAX_PICS 9 and 9 images, 10 becomes 9.
        if (count > MAX_PICS) {
            count = data.size

        }
        return count
    }


}
