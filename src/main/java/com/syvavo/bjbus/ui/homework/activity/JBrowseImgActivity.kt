/*
 * start sends the urls, the tapped index and the bounds in an intent. initView builds one
 * ImageView page per url, keeps a counter in step with the selected page and opens at the tapped
 * index. Pictures load through Glide tied to this activity.
 */
package com.syvavo.bjbus.ui.homework.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.syvavo.bjbus.R
import com.syvavo.core.component.BaseActivity2

/**
 * Browses pictures full screen, one page each, from the one tapped; the position shows as
 * "2/5" and a tap on a picture closes the screen. The bounds the picture had where it was tapped
 * come along with it.
 */
class JBrowseImgActivity : BaseActivity2() {

    override fun getContentView(): Int = R.layout.activity_jbrowse_img

    override fun initView(savedInstanceState: Bundle?) {
        // Without urls the pager has no pages.
        val urls = intent.getStringArrayListExtra("urls").orEmpty()
        val pager = findViewById<ViewPager>(R.id.view_pager)
        val index = findViewById<TextView>(R.id.tv_index)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            // The key instantiateItem returns is the ImageView itself, so identity is enough.
            override fun isViewFromObject(view: View, item: Any) = view == item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(this@JBrowseImgActivity)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setOnClickListener { finish() }
                Glide.with(this@JBrowseImgActivity).load(urls[position]).into(image)
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Positions count from 0 and the counter from 1: page 1 of 5 reads "2/5".
                index.text = "${position + 1}/${urls.size}"
            }
        })
        // Out-of-range indexes are clamped: 7 with five urls opens page 4, a negative one opens
        // page 0, and an empty list gives 0.
        val start = intent.getIntExtra("index", 0).coerceIn(0, maxOf(urls.size - 1, 0))
        pager.currentItem = start
        // Making page 0 current while it already is fires no onPageSelected, so the counter is
        // also set here.
        index.text = "${start + 1}/${urls.size}"
    }

    override fun initData() {}

    companion object {
        @JvmStatic
        fun start(context: Context?, urls: ArrayList<String>, index: Int, bounds: List<Rect>) {
            // A null context starts nothing.
            context ?: return
            // Rect is Parcelable and the extra needs an ArrayList, hence the copy of bounds.
            context.startActivity(
                Intent(context, JBrowseImgActivity::class.java)
                    .putStringArrayListExtra("urls", urls)
                    .putExtra("index", index)
                    .putParcelableArrayListExtra("bounds", ArrayList(bounds))
            )
        }
    }
}
