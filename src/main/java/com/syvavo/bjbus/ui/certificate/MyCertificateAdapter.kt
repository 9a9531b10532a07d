/*
 * Shows one certificate image per record, loaded with Glide, and on a tap opens JBrowseImgActivity
 * with that image's path and its drawable's bounds in the view. The list is the base class's data
 * field, and remove and refesh change it and then redraw every row with notifyDataSetChanged.
 * onPicClick stores an OnClickLister in mCallBack.
 */
package com.syvavo.bjbus.ui.certificate

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CertificateRecord
import com.syvavo.bjbus.ui.homework.activity.JBrowseImgActivity
import com.syvavo.bjbus.util.JMatrixUtil
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView
import com.syvavo.core.utils.OnMultiClickListener

open class MyCertificateAdapter(context: Context?, data: MutableList<CertificateRecord>?) :
    MyBaseAdapterRecycleView<CertificateRecord, MyCertificateAdapter.MyViewHolder?>(context, data) {

    var mCallBack: OnClickLister? = null


    /**
     * Removes the first element equal to obj; if there is none, the list stays the same but all
     * rows are still redrawn.
     */
    fun remove(obj: CertificateRecord?) {
        data.remove(obj)
        notifyDataSetChanged()
    }

    /**
     * Swaps in the given list as the adapter's data and redraws all rows.
     */
    fun refesh(adImageUrl: MutableList<CertificateRecord>?) {
        data = adImageUrl
        notifyDataSetChanged()
    }

    open fun onPicClick(onClickLister: OnClickLister?) {
        mCallBack = onClickLister
    }

    override fun getViewHolder(): MyViewHolder {
        // Inflated with no parent, so the item root's layout params are not resolved against the
        // RecyclerView.
        val view = mInflater.inflate(R.layout.item_certificate, null)
        return MyViewHolder(view)
    }


    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        if (holder != null) {
            val ivCertificate = holder.ivCertificate
            val options = RequestOptions()
                .placeholder(R.drawable.img_default_dynamic)
                .error(R.drawable.img_default_dynamic)
            // The same default drawable is shown while the image loads and when it fails to load.
            Glide.with(this.context).load(data[position]?.certificatePath).apply(options)
                .into(ivCertificate)


            holder.itemView.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    // With no drawable loaded there is nothing to browse, so the tap is ignored.
                    if (ivCertificate.getDrawable() == null) {
                        return
                    }
                    // Builds one-element lists of drawable bounds and image paths, then opens the
                    // browser at index 0; a null path is passed as an empty string.
                    val list: MutableList<Rect> = ArrayList<Rect>()
                    val list1: ArrayList<String> = ArrayList<String>()
                    val rect: Rect = JMatrixUtil.getDrawableBoundsInView(ivCertificate)
                    list.add(rect)
                    // data[position] is read at tap time with the position captured at bind time.
                    list1.add(data[position]?.certificatePath?:"")
                    JBrowseImgActivity.start(context, list1, 0, list)
                }
            })
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivCertificate: RoundedImageView = itemView.findViewById<RoundedImageView>(R.id.iv_certificate)


    }

    /**
     * Listener type that onPicClick stores.
     */
    interface OnClickLister {
        fun onClickListener(position: Int, data: CertificateRecord?, view: View)//点击事件
    }
}
