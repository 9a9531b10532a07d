/*
 * Drives a mixed home-page RecyclerView from a list of untyped items. getItemViewType maps each
 * item to a view-type constant by its runtime class, and for HomeItemList by its templateType.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts the holder and item
 * back and calls the holder's fillData. The hosting Fragment and the deptid and channeid strings
 * are passed on to the icon and banner holders.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.BannerList
import com.syvavo.bjbus.entity.HomeItemList
import com.syvavo.bjbus.entity.IconsList

class HomePageAdapter(
    var context: Fragment,
    var deptid: String,
    var channeid: String,
) :
    RecyclerView.Adapter<BaseHolder<*>>() {

    /**
     * These are only view-type keys, so they just need to be distinct and nonzero, since 0 marks
     * an unrecognised item.
     */
    companion object {
        private const val TYPE_ICON = 100
        private const val TYPE_BANNER = 200
        private const val TYPE_CLASS = 500
        private const val TYPE_LIVE = 400
        private const val TYPE_PIC = 700
        private const val TYPE_RECOMMEND = 600
    }

    /**
     * Assigning a new list triggers a full notifyDataSetChanged; changing the list in place sends
     * no notification.
     */
    var data: List<Any>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Created from the first parent's context and reused for every later holder.
     */
    var inflater: LayoutInflater? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<*> {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        // Any other view type, including 0, gets an EmptyHolder around a bare View, which shows
        // nothing.
        return when (viewType) {
            TYPE_ICON -> ViewPageHolder(
                inflater!!.inflate(
                    R.layout.item_home_icon_viewpage,
                    parent,
                    false
                )
            )
            TYPE_BANNER -> BannerHolder(
                inflater!!.inflate(
                    R.layout.view_banner_home_layout,
                    parent,
                    false
                )
            )
            // TYPE_CLASS and TYPE_RECOMMEND inflate the same item_home_rocomm layout but wrap it
            // in different holders.
            TYPE_CLASS -> ClassHolder(inflater!!.inflate(R.layout.item_home_rocomm, parent, false))
            TYPE_LIVE -> LiveHolder(inflater!!.inflate(R.layout.item_home_live, parent, false))
            TYPE_RECOMMEND -> NewRecommendHolder(
                inflater!!.inflate(
                    R.layout.item_home_rocomm,
                    parent,
                    false
                )
            )
            TYPE_PIC -> HomePicHolder(
                inflater!!.inflate(
                    R.layout.item_home_pic_parent,
                    parent,
                    false
                )
            )
            else -> EmptyHolder(View(parent.context))
        }
    }

    /**
     * A null list counts as empty, so no rows are created.
     */
    override fun getItemCount() = data?.size ?: 0

    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int) {
        val item = getItem(position)
        // The type is recomputed from the same item, so each cast matches the holder made for it;
        // type 0 has no branch and stays unbound.
        when (getItemViewType(position)) {
            TYPE_ICON -> (holder as ViewPageHolder).fillData(
                context,
                item as? IconsList,
                deptid,
                channeid
            )
            TYPE_CLASS -> (holder as ClassHolder).fillData(item as? HomeItemList)
            TYPE_BANNER -> (holder as BannerHolder).fillData(item as? BannerList, deptid, channeid)
            TYPE_LIVE -> (holder as LiveHolder).fillData(item as? HomeItemList)
            TYPE_RECOMMEND -> (holder as NewRecommendHolder).fillData(item as? HomeItemList)
            TYPE_PIC -> (holder as HomePicHolder).fillData(item as? HomeItemList)
        }

    }

    /**
     * For example, a HomeItemList with templateType 3 maps to TYPE_LIVE (400) and gets a
     * LiveHolder, while templateType 9 falls through to TYPE_RECOMMEND.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is HomeItemList -> {
                when (item.templateType) {
                    1 -> TYPE_CLASS
                    2 -> TYPE_RECOMMEND
                    3 -> TYPE_LIVE
                    4 -> TYPE_PIC
                    else -> TYPE_RECOMMEND
                }
            }
            is BannerList -> TYPE_BANNER
            is IconsList -> TYPE_ICON
            else -> 0
        }
    }

    /**
     * Returns null when data is null; otherwise the list is indexed directly, so the position must
     * be below its size.
     */
    private fun getItem(position: Int): Any? {
        return data?.get(position)
    }
}
