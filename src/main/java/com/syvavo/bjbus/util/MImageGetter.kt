/*
 * Supplies images to Html-rendered text in a TextView. Each image source is loaded with Glide, and
 * the bitmap is put into a placeholder drawable once it arrives. The text is then set again so the
 * view lays out the image.
 */
package com.syvavo.bjbus.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

open class MImageGetter(internal var mTv: TextView, internal var mContext: Context) : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable {
        // Returned at once with no levels and empty bounds, so the image takes no space until the
        // load finishes.
        val drawable = LevelListDrawable()
        Glide.with(mContext).asBitmap().load(source)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val bitmapDrawable = BitmapDrawable(resource)
                        drawable.addLevel(1, 1, bitmapDrawable)
                        // The bounds are the bitmap's pixel size; for example, a 300 by 150 bitmap
                        // gets bounds 0, 0, 300, 150.
                        drawable.setBounds(
                            0,
                            0,
                            resource.width,
                            resource.height
                        )
                        // Selects the bitmap just added at level 1 in place of the empty default.
                        drawable.level = 1
                        // re-set the text so the loaded image gets laid out
                        mTv.invalidate()
                        mTv.text = mTv.text
                    }
                })
        return drawable
    }
}
