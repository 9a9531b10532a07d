/*
 * Shows a pull-to-refresh list of homework items and opens the matching screen when one is tapped.
 * The activity only wires views. MyHomeWorkListModel fetches pages and publishes the accumulated
 * HomeWorkList through its data LiveData, and the observer here redraws the adapter from that
 * whole value on each emission. A first-page load is requested on creation, on pull-to-refresh and
 * in onRestart.
 */
package com.syvavo.bjbus.ui.homework.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.HomeWorkListBean
import com.syvavo.bjbus.ui.homework.adapter.HomeWorkListAdapter
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.view.TitleView

class MyHomeWorkListActivity : BaseActivity2() {

    private val model by viewModels<MyHomeWorkListModel>()

    companion object {
        fun start(context: Context?) {
            context ?: return
            val intent = Intent(context, MyHomeWorkListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_examlist
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TitleView>(R.id.tView).setTitle("作业")
        // The request starts before the observer below is registered. LiveData hands its latest
        // value to an observer once it becomes active, so an early result is still shown.
        model.getHomeWorkPage(true)
        val adapter = HomeWorkListAdapter(this, null)
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        findViewById<ExRecycleView>(R.id.recycleView).layoutManager = manager
        findViewById<ExRecycleView>(R.id.recycleView).adapter = adapter
        findViewById<ExRecycleView>(R.id.recycleView).setEmptyHint("暂无数据")
        findViewById<ExRecycleView>(R.id.recycleView).setLoadMoreEnabled(false)
        findViewById<ExRecycleView>(R.id.recycleView).setRefreshEnabled(true)
        findViewById<ExRecycleView>(R.id.recycleView).setOnRefreshListener {
            model.getHomeWorkPage(true)
        }
        findViewById<ExRecycleView>(R.id.recycleView).setOnLoadMoreListener {
            model.getHomeWorkPage(false)
        }
        // Items whose isSubmit equals "1" open HomeWorkResultActivity, and all others open
        // HomeWorkActivity. An item without an id does nothing when tapped.
        adapter.setOnItemClickListener { _, data, position ->
            val item = (data as MutableList<HomeWorkListBean>)[position]
            if (item.isSubmit == "1") {
                val id = item.id ?: return@setOnItemClickListener
                HomeWorkResultActivity.start(this, id, "INDEX", item.name ?: "", "")
            } else {
                val id = item.id ?: return@setOnItemClickListener
                HomeWorkActivity.start(this, id, "INDEX", item.name ?: "", "")
            }
        }
        // Each emission carries every record loaded so far, so the adapter is cleared and refilled
        // rather than appended to.
        model.data.observe(this) {
            adapter.clear()
            if (!it.records.isNullOrEmpty()) {
                adapter.append(it.records)
            }
        }
    }

    override fun initData() {

    }

    /**
     * Reloads from page 1 each time the activity comes back from the stopped state, such as after
     * closing a screen it started.
     */
    override fun onRestart() {
        super.onRestart()
        model.getHomeWorkPage(true)
    }
}
