/*
 * Banner adapter that shows each SpecialResult as a full-size, rounded, center-cropped image
 * loaded with Glide. Holders are built in code with no layout file, and each holder's ImageView is
 * also its item root. Binding skips the load whenever the view's context is not a live Activity.
 */
package com.syvavo.bjbus.ui.home.activity

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.youth.banner.adapter.BannerAdapter
import com.syvavo.bjbus.entity.SpecialResult
import com.syvavo.core.utils.dp2px

class SpecialBannAdapter(data: List<SpecialResult>?) :
    BannerAdapter<SpecialResult, SpecialBannAdapter.BannerViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = RoundedImageView(parent.context)
        imageView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        // The corner radius is 7.5dp, converted to pixels for the current screen.
        imageView.cornerRadius = dp2px(7.5f).toFloat()
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        return BannerViewHolder(imageView)
    }

    /**
     * A null holder does nothing. If the context cannot be cast to Activity, or the Activity is
     * finishing or destroyed, no load starts and the view keeps whatever image it showed before.
     */
    override fun onBindView(
        holder: BannerViewHolder?,
        data: SpecialResult?,
        position: Int,
        size: Int
    ) {
        // 使用Guard防止Activity已被销毁或正在销毁时尝试加载图片
        holder?.let {
            // 获取当前context
            val activity = it.imageView.context as? Activity
            // 如果Activity为空或已被销毁，直接返回
            if (activity == null || activity.isDestroyed || activity.isFinishing) {
                return
            }

            // 设置图片特性
            it.imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            // 使用Glide加载图片
            Glide.with(it.imageView)
                .load(data?.imgUrl)
                .into(holder.imageView)
        }
    }

    /**
     * Wraps only the ImageView, which also serves as the item view.
     */
    inner class BannerViewHolder(var imageView: ImageView) :
        RecyclerView.ViewHolder(imageView)
}
