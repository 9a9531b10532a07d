/*
 * create stores the ids, and the page's icons as a JSON string, in the arguments. initView reads
 * them back, parses the icons and binds them, with the ids, to a four-column grid.
 */
package com.syvavo.bjbus.ui.home.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.IconsList
import com.syvavo.bjbus.ui.home.adapter.IconChildAdapter
import com.syvavo.core.component.BaseFragment2

/**
 * One page of the home icon grid: up to eight icons, four a row; a tap goes to ActionQueue.
 */
class HomeIconViewPagerFragment : BaseFragment2() {

    override fun getContentView(): Int = R.layout.fragment_home_icon_page

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val deptId = arguments?.getString("deptId") ?: ""
        val channelId = arguments?.getString("channelId") ?: ""
        // Missing icons parse from "{}" to an IconsList with no fields set; malformed JSON makes
        // Gson throw.
        val icons = Gson().fromJson(arguments?.getString("icons") ?: "{}", IconsList::class.java)
        val recycle = findViewById<RecyclerView>(R.id.recycle)
        // Four columns, so eight icons fill two rows.
        recycle.layoutManager = GridLayoutManager(context, 4)
        val adapter = IconChildAdapter(context, icons.icon, deptId, channelId)
        recycle.adapter = adapter
    }

    override fun initData() {}

    companion object {
        fun create(deptId: String, channelId: String, icons: String): HomeIconViewPagerFragment {
            val fragment = HomeIconViewPagerFragment()
            // Arguments rather than fields, so a fragment the system recreates still gets its
            // data.
            fragment.arguments = Bundle().apply {
                putString("deptId", deptId)
                putString("channelId", channelId)
                putString("icons", icons)
            }
            return fragment
        }
    }
}
