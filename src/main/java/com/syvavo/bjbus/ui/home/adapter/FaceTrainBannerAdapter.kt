/*
 * Feeds BannerImgJson images into a carousel. onCreateHolder builds a bare, full-size ImageView
 * that stretches its image with FIT_XY, and onBindView loads each item's url into it with Glide.
 * Loading is skipped when the view's context is not an Activity, or when that Activity is
 * finishing or destroyed.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import com.syvavo.bjbus.entity.BannerImgJson

class FaceTrainBannerAdapter(data: List<BannerImgJson>?)  :BannerAdapter<BannerImgJson, FaceTrainBannerAdapter.BannerViewHolder>(data) {
    /**
     * Holds the single ImageView that makes up the whole page.
     */
    inner class BannerViewHolder(imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        var imageView: ImageView

        init {
            this.imageView = imageView
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: BannerImgJson?, position: Int, size: Int) {
        if (holder != null) {
            var activity: Activity? = null
            val context = holder.imageView.context
            // Glide refuses to start loads for a destroyed Activity, so the bind returns early
            // unless the view sits directly in an Activity that is still alive.
            activity = if (context is Activity) {
                context
            } else {
                return
            }
            if (!activity.isDestroyed && !activity.isFinishing) {

                holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
                // A null item gives a null url, which Glide treats as a null model, so no image is
                // loaded.
                val url = data?.url
                Glide.with(holder.imageView)
                        .load(url)
                        .into(holder.imageView)

            }
        }
    }
}
