/*
 * Shows one home channel as a refreshable list. The channel and department ids come from the
 * arguments set by create, the view model is asked for the banner by channel id, and every list it
 * publishes replaces the adapter's data.
 */
package com.syvavo.bjbus.ui.home.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.home.adapter.HomePageAdapter
import com.syvavo.core.component.BaseFragment2

import kotlinx.android.synthetic.main.fragment_home_child.*

class HomeFragmentChild : BaseFragment2() {
    val model:HomePageModel by viewModels()
    var channelId = ""
    var deptId = ""

    companion object {
        /**
         * Either id may be null; initView turns a missing value into an empty string.
         */
        fun create(id: String?, deptId: String?): HomeFragmentChild {
            val f = HomeFragmentChild()
            val b = Bundle()
            b.putString("id", id)
            b.putString("deptId", deptId)
            f.arguments = b
            return f
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_home_child
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        channelId = arguments?.getString("id") ?: ""
        deptId = arguments?.getString("deptId") ?: ""

        val adapter = HomePageAdapter(this, deptId, channelId)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setAdapter(adapter)
        recyclerView.setEmptyHint("暂无数据")
        // Pull to refresh calls getBanner again and also calls getCheckDept, which the first load
        // does not call.
        recyclerView.setOnRefreshListener {
            model.getBanner(channelId)
            model.getCheckDept()
        }

        model.getBanner(channelId)
        // Each new list scrolls the view back to the top before it replaces the adapter data.
        model.getAllDate().observe(this,
                { list ->
                    recyclerView.scrollToPosition(0)
                    adapter.data = list
                })
    }

    override fun initData() {

    }


}
