/*
 * Shows a scrollable list of integral records loaded through HomePageModel, with pull-to-refresh
 * and load-more. initView starts the first load with true, and it wires refresh to reload from the
 * start and load-more to fetch the next page with false. initData observes model.data and fills
 * the adapter from each emitted value. The title's right view opens a rules page in
 * WebWithBridgeActivity.
 */
package com.syvavo.bjbus.ui.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.home.adapter.IntegraListAdapter
import com.syvavo.bjbus.ui.home.fragment.HomePageModel
import com.syvavo.core.component.BaseActivity2
import kotlinx.android.synthetic.main.activity_integral_list.*

class IntegralListActivity : BaseActivity2() {
    override fun getContentView(): Int = R.layout.activity_integral_list

    val model: HomePageModel by viewModels()

    var adapter: IntegraListAdapter? = null
    companion object {
        /**
         * A null context starts nothing.
         */
        fun start(content: Context?) {
            content?.startActivity(Intent(content, IntegralListActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        model.getIntegraList(true)
        rv_recycle.layoutManager = LinearLayoutManager(this)
        rv_recycle.setOnRefreshListener {
            model.getIntegraList(true)
        }
        rv_recycle.setOnLoadMoreListener {
            model.getIntegraList(false)
        }

        adapter = IntegraListAdapter(this, null)
        rv_recycle.adapter = adapter

        tv_title.rightView.text = "规则"
        tv_title.rightView.setOnClickListener {
            WebWithBridgeActivity.start(this, "积分规则", "https://h5.example/integral/rule", "", false)
        }
    }

    override fun initData() {
        model.data.observe(this, Observer {
            // Each emission clears the adapter and then appends that value's records. The list
            // therefore shows only the records carried by the latest value and does not add them
            // to what was shown before.
            adapter!!.clear()
            adapter!!.append(it.records)
        })
    }
}
