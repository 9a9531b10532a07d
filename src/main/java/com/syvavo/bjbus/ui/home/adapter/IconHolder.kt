/*
 * Shows an IconsList as a four-column grid backed by IconChildAdapter, passing the id and channeid
 * through to it.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.IconsList
import com.syvavo.bjbus.view.ExRecycleView

class IconHolder(var v: View) : BaseHolder<IconsList>(v, null) {
    private val recycleView: ExRecycleView = v.findViewById(R.id.recycle)
    private val context = v.context

    override fun fillData(data: IconsList?, id: String, channeid: String) {
        // A null list hides the grid with GONE so it takes no space.
        if (data == null){
            recycleView.visibility = View.GONE
        }else{
            recycleView.visibility = View.VISIBLE
            // With four columns, ten icons fill rows of 4, 4 and 2.
            val layoutManager = GridLayoutManager(context, 4)
            recycleView.layoutManager = layoutManager

            var adapter = IconChildAdapter(context, data.icon, id, channeid)
            recycleView.adapter =adapter
        }
    }
}
