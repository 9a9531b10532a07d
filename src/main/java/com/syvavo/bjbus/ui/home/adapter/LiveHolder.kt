package com.syvavo.bjbus.ui.home.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.entity.HomeItem

/**
 * A home column of lives (template 3): a ClassHolder whose lives stand one under another.
 */
class LiveHolder(v: View) : ClassHolder(v) {
    override fun layoutManager() = LinearLayoutManager(context)

    override fun adapter(items: List<HomeItem>?) = LiveChildAdapter(context, items)
}
