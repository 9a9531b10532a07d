/*
 * Adapts Banner entities for the carousel that BannerHolder builds. Each page is a full-size
 * RoundedImageView with rounded corners and CENTER_CROP scaling, and onBindView loads the banner's
 * imgUrl into it with Glide. Nothing is bound when the view's context is not an Activity, or when
 * that Activity is finishing or destroyed.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.youth.banner.adapter.BannerAdapter
import com.syvavo.bjbus.entity.Banner
import com.syvavo.core.utils.dp2px

class HomeBannerAdapter(data: MutableList<Banner?>?) :
    BannerAdapter<Banner?, HomeBannerAdapter.BannerViewHolder>(data) {
    /**
     * Exposes the page's view, which is created as a RoundedImageView but held as a plain
     * ImageView.
     */
    inner class BannerViewHolder(imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        var imageView: ImageView

        init {
            this.imageView = imageView
        }
    }

    public override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {

        // Using RoundedImageView lets each page clip its image to the corner radius set below.
        val imageView = RoundedImageView(parent.context)

        imageView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        imageView.cornerRadius = dp2px(7.5f).toFloat()
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: Banner?, position: Int, size: Int) {
        if (holder != null) {
            var activity: Activity? = null
            val context = holder.imageView.context
            activity = if (context is Activity) {
                context
            } else {
                return
            }
            // Glide refuses loads for a destroyed Activity, so pages bound while the Activity is
            // going away stay empty.
            if (!activity.isDestroyed && !activity.isFinishing) {

                holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // A null Banner, or one without imgUrl, passes a null model to Glide, so no image
                // is loaded.
                val url: String? = data?.imgUrl
                Glide.with(holder.imageView)
                    .load(url)
                    .into(holder.imageView)
            }
        }
    }
}
