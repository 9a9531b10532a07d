/*
 * Lists homework for a department: it asks HomeWorkListModel for the first page, shows the records
 * the model publishes, and opens either the result screen or the start screen for a tapped item.
 * The department id and title arrive as extras from start. Pull-to-refresh and onRestart both ask
 * for the first page again, so coming back from a homework screen reloads the list.
 */
package com.syvavo.bjbus.ui.homework.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels

import androidx.recyclerview.widget.LinearLayoutManager

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.HomeWorkListBean
import com.syvavo.bjbus.ui.homework.adapter.HomeWorkListAdapter
import com.syvavo.core.component.BaseActivity2

import kotlinx.android.synthetic.main.activity_examlist.*

/**
 * 作业列表界面
 */
class HomeWorkListActivity : BaseActivity2() {

    companion object {
        fun start(context: Context?, deptId: String? = "", title: String) {
            if (context == null) return
            val intent = Intent(context, HomeWorkListActivity::class.java)
            intent.putExtra("deptId", deptId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    var deptId = ""
    // Renames the JVM getter so this property does not clash with Activity.getTitle().
    @get:JvmName("getTitle_2")
    var title = ""

    private val model by viewModels<HomeWorkListModel>()

    override fun initView(savedInstanceState: Bundle?) {
        deptId = intent.getStringExtra("deptId")
        title = intent.getStringExtra("title")
        tView.setTitle(title)

        model.getHomeWorkPage(true, deptId)
        val adapter = HomeWorkListAdapter(this, null)

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycleView.layoutManager = manager
        recycleView.adapter = adapter
        recycleView.setEmptyHint("暂无数据")
        recycleView.setLoadMoreEnabled(false)
        recycleView.setRefreshEnabled(true)
        recycleView.setOnRefreshListener { model.getHomeWorkPage(true, deptId) }
        recycleView.setOnLoadMoreListener { model.getHomeWorkPage(false, deptId) }
        // An isSubmit of "1" means the homework was already handed in; items without an id do
        // nothing on tap.
        adapter.setOnItemClickListener { _, list, i ->
            val bean = (list as MutableList<HomeWorkListBean>)[i]
            if (bean.isSubmit == "1") {
                // 已交过作业
                bean.id?.let {
                    HomeWorkResultActivity.start(this, it, "INDEX", bean.name ?: "", "")
                }

            } else {
                // 显示作业开始界面
                bean.id?.let {
                    HomeWorkActivity.start(this, it, "INDEX", bean.name ?: "", "")
                }
            }
        }

        model.data.observe(this) {
            // Each emission carries the model's whole accumulated record list, so the adapter is
            // cleared and refilled rather than appended to.
            adapter.clear()
            if (!it.records.isNullOrEmpty()) adapter.appendAll(it.records)
        }


    }

    override fun onRestart() {
        super.onRestart()
        model.getHomeWorkPage(true, deptId)
    }

    override fun getContentView(): Int {
        return R.layout.activity_examlist

    }

    override fun initData() {
    }
}
