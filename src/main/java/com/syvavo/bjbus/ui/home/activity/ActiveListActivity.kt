/*
 * Shows a paged list of activity records that supports pull-to-refresh and load-more, using the
 * "type" extra to pick between a department's list ("1") and the current user's list ("2"). start
 * packs type, deptId and title into the Intent, and initView reads them back, sets the title,
 * wires up the list and requests the first page. initData observes the model's data and refills
 * the adapter each time a value arrives. Tapping a row opens a web page for that record's id. Any
 * type other than "1" or "2" loads nothing and opens nothing.
 */
package com.syvavo.bjbus.ui.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ActiveListResult
import com.syvavo.bjbus.ui.home.adapter.ActiveListAdapter
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.view.TitleView

class ActiveListActivity : BaseActivity2() {

    val model by viewModels<ActiveListModel>()
    var adapter: ActiveListAdapter? = null

    var type: String = ""
    var deptId: String = ""
    var title: String = ""


    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes "", so an unknown or absent type matches neither branch below.
        title = intent.getStringExtra("title") ?: ""
        this.type = intent.getStringExtra("type") ?: ""
        this.deptId = intent.getStringExtra("deptId") ?: ""
        findViewById<TitleView>(R.id.titleview).titleView.text = title
        initBodyRecycle()
        if (type == "1") {
            model.getActiveList(true, deptId)
        } else if (type == "2") {
            model.getUserActiveList(true)
        }
    }

    private fun initBodyRecycle() {
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<ExRecycleView>(R.id.rv_list).layoutManager = layoutManager
        adapter = ActiveListAdapter(this, null)
        findViewById<ExRecycleView>(R.id.rv_list).adapter = adapter
        // Refresh passes true, so the model resets its page counter and replaces the list.
        findViewById<ExRecycleView>(R.id.rv_list).setOnRefreshListener {
            if (type == "1") {
                model.getActiveList(true, deptId)
            } else if (type == "2") {
                model.getUserActiveList(true)
            }
        }
        // Load-more passes false, so the model asks for page + 1 and appends to what it already
        // holds.
        findViewById<ExRecycleView>(R.id.rv_list).setOnLoadMoreListener {
            if (type == "1") {
                model.getActiveList(false, deptId)
            } else if (type == "2") {
                model.getUserActiveList(false)
            }
        }
        // The list handed to the listener is cast to ActiveListResult rows, and result.id must be
        // non-null or the !! throws.
        adapter!!.setOnItemClickListener { view, list, position ->
            val result = (list as MutableList<ActiveListResult>)[position]
            // Only the title differs between the two branches, and type is appended to the URL
            // query so the page knows which list it came from.
            if (type == "1") {
                WebWithBridgeActivity.start(
                    this,
                    "活动详情",
                    "https://h5.example/activity?type=$type",
                    result.id!!,
                    false
                )
            } else if (type == "2") {
                WebWithBridgeActivity.start(
                    this,
                    "报名详情",
                    "https://h5.example/activity?type=$type",
                    result.id!!,
                    false
                )
            }
        }
    }

    override fun initData() {
        // The model emits the same accumulated records list after each load-more, so clearing
        // before appending keeps rows from doubling. The observer dereferences adapter with !!, so
        // initBodyRecycle must already have created it.
        model.data.observe(this) { result ->
            adapter!!.clear()
            adapter!!.append(result.records)
        }
    }

    companion object {
        /**
         * deptId can be null here. initView turns a null extra into "", and the type "2" path
         * never uses it.
         */
        fun start(context: Context?, type: String, deptId: String? = "", title: String) {
            context?.let {
                val intent = Intent(context, ActiveListActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("deptId", deptId)
                intent.putExtra("title", title)
                it.startActivity(intent)
            }
        }
    }

    override fun getContentView() = R.layout.activity_active_list

}
