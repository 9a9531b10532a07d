/*
 * Fills a pager with pages of home icons, at most eight per page, each page shown by its own
 * fragment. fillData hides the pager when there are no icons; otherwise it sizes the pager by icon
 * count, splits the icons into pages, serialises each page to JSON for a
 * HomeIconViewPagerFragment, and installs a fresh adapter on the host fragment's child fragment
 * manager.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.Icons
import com.syvavo.bjbus.entity.IconsList
import com.syvavo.bjbus.ui.home.fragment.HomeIconViewPagerFragment
import com.syvavo.bjbus.view.AutofitViewPager
import com.syvavo.core.utils.dp2px

class ViewPageHolder(var v: View) : BaseHolder<IconsList>(v) {
    private val viewPage: AutofitViewPager = v.findViewById(R.id.viewPage)
    /**
     * The inflated size is kept so a reused holder can return to it after a larger icon set
     * resized the pager.
     */
    private val defaultWidth: Int = viewPage.layoutParams.width
    private val defaultHeight: Int = viewPage.layoutParams.height

    override fun fillData(
            context: Fragment,
            data: IconsList?,
            deptid: String,
            channeid: String
    ) {
        if (data?.icon.isNullOrEmpty()) {
            viewPage.visibility = View.GONE
            return
        }
        // More than four icons, for example five, make the pager full width and 180 dp tall; four
        // or fewer restore the inflated size.
        if ((data?.icon?.size ?: 0) > 4) {
            viewPage.layoutParams = (viewPage.layoutParams as LinearLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = dp2px(180F)
            }
        } else {
            viewPage.layoutParams = (viewPage.layoutParams as LinearLayout.LayoutParams).apply {
                width = defaultWidth
                height = defaultHeight
            }
        }
        viewPage.visibility = View.VISIBLE
        val fragmentList = mutableListOf<Fragment>()

        // The page count is the icon count divided by 8, rounded up: 13 icons give 1 + 1 = 2
        // pages, and 16 give 2 + 0 = 2.
        for (i in 0 until ((data?.icon?.size ?: 0) / 8 + if ((data?.icon?.size
                        ?: 0) % 8 > 0
        ) 1 else 0)) {

            // One page holds at most 8 icons
            val pageIcons = IconsList().apply {
                val subIconList = mutableListOf<Icons>()
                // Page i keeps indices i*8 through i*8+7, so with 13 icons page 1 gets indices 8
                // to 12.
                data?.icon?.forEachIndexed { index, icon ->
                    if (index < (i + 1) * 8 && index >= i * 8) {
                        subIconList.add(icon)
                    }
                }
                icon = subIconList
            }

            fragmentList.add(
                    HomeIconViewPagerFragment.create(deptid, channeid, pageIcons.toJson())
            )
        }
        val pageFragmentAdapter = PageFragmentAdapter(context.childFragmentManager, fragmentList)
        viewPage.offscreenPageLimit = 0
        viewPage.adapter = pageFragmentAdapter // 设置ViewPager适配器
    }
}
