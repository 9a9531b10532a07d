/*
 * Hosts an image carousel inside a list row. fillData hands the BannerList's banners to a
 * HomeBannerAdapter, starts the carousel, styles its rectangle indicator and routes taps to
 * ActionQueue together with the channel id. The holder is built without an OnItemClickListener, so
 * row clicks reach no listener.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.BannerList
import com.syvavo.bjbus.ui.home.ActionQueue

class BannerHolder(var v: View) : BaseHolder<BannerList?>(v, null) {
    var banner: Banner<com.syvavo.bjbus.entity.Banner?, HomeBannerAdapter>
    var context: Context? = v.context

    init {
        banner = itemView.findViewById(R.id.banner_index)
    }

    /**
     * This override does not store data, deptid or channeid in the base fields. channeid is
     * captured only by the click lambda.
     */
    override fun fillData(data: BannerList?, deptid: String, channeid: String) {
        // A null BannerList leaves the carousel unchanged.
        if (data == null) return
        banner.setAdapter(HomeBannerAdapter(data.banner))
            .start()

        //设置indicator
        banner.setIndicator(RectangleIndicator(v.context))
            .setIndicatorNormalColorRes(R.color.white50)
            .setIndicatorNormalWidth(14)
            .setIndicatorHeight(12)
            .setIndicatorSpace(8)
            .setIndicatorMargins(IndicatorConfig.Margins(0, 0, 60, 14))
            .setIndicatorSelectedWidth(60)
            .setIndicatorSelectedColorRes(R.color.white)
            .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            .setOrientation(RecyclerView.HORIZONTAL)
            .setLoopTime(5000)
        // Each tap casts the clicked item back to the entity Banner. Any other item is ignored.
        banner.setOnBannerListener { data, position ->
            val banner = data as? com.syvavo.bjbus.entity.Banner ?: return@setOnBannerListener
            ActionQueue.instance().bannerClick(v.context, banner,channeid)
        }
    }
}
