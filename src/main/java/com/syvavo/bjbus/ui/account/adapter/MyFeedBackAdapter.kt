/*
 * Shows a list of image URLs as rounded thumbnails loaded with Glide, and opens an image browser
 * when one is tapped. The list can be swapped through refesh or shrunk through remove, and both
 * redraw every row with notifyDataSetChanged. On a tap, the thumbnail's bounds from JMatrixUtil
 * and its URL go to JBrowseImgActivity as one-entry lists, opened at index 0, so the browser only
 * ever gets the tapped image.
 */
package com.syvavo.bjbus.ui.account.adapter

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

open class MyFeedBackAdapter(context: Context, data: MutableList<String>) :
    MyBaseAdapterRecycleView<String, MyFeedBackAdapter.MyViewHolder>(context, data) {
    var mCallBack: OnClickLister? = null
    /**
     * Removes only the first entry equal to obj; a string not in the list leaves it unchanged but
     * still redraws every row.
     */
    fun remove(obj: String) {
        data.remove(obj)
        notifyDataSetChanged()
    }

    /**
     * Assigns the given list as the adapter's data and redraws all rows.
     */
    fun refesh(adImageUrl: MutableList<String>?) {
        data = adImageUrl
        notifyDataSetChanged()
    }

    open fun onPicClick(onClickLister: OnClickLister?) {
        this.mCallBack = onClickLister
    }

    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_certificate, null)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    open override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        holder?.let {
            val ivCertificate = it.ivCertificate
            // Placeholder and error use the same drawable, so a failed load looks the same as one
            // still in progress.
            val options = RequestOptions()
                    .placeholder(R.drawable.img_default_dynamic)
                    .error(R.drawable.img_default_dynamic)
            Glide.with(context).load(data[position]).apply(options).into(ivCertificate)
            it.itemView.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    // Taps do nothing while the view has no drawable at all; the placeholder
                    // counts as one.
                    if (ivCertificate.drawable == null) return
                    val viewBounds=ArrayList<Rect>()
                    val url=ArrayList<String>()
                    var drawableBoundsInView = JMatrixUtil.getDrawableBoundsInView(ivCertificate)
                    viewBounds.add(drawableBoundsInView)
                    // A null entry becomes an empty string, so the URL list always holds one entry
                    // to match the one bounds rect.
                    url.add(data[position]?:"")
                    JBrowseImgActivity.start(context, url, 0, viewBounds)
                }
            })
        }
    }

    interface OnClickLister {
        fun onClickListener(position: Int, data: CertificateRecord, view: View)
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivCertificate: RoundedImageView = itemView.findViewById(R.id.iv_certificate)
    }
}
