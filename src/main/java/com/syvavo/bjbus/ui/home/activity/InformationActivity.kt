/*
 * Lists information records for one department in a single-column grid and opens a tapped record
 * in a bridged web view. start puts the department id and title on the intent, and initView reads
 * them. initView also wires the adapter to the model's data and sets the refresh handlers, and
 * initData then requests the first page. Each emission from the model replaces the adapter's
 * contents with the model's accumulated list.
 */
package com.syvavo.bjbus.ui.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.InformationResult
import com.syvavo.bjbus.ui.study.adapter.InformationAdapter
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.view.TitleView

class InformationActivity : BaseActivity2(), ViewTreeObserver.OnGlobalLayoutListener {

    private val model: InformationModel by viewModels()

    var deptId: String = ""

    override fun getContentView(): Int = R.layout.activity_information

    override fun initView(savedInstanceState: Bundle?) {
        // Defaults to an empty string when the extra is missing, and every request reuses it.
        deptId = intent.getStringExtra("deptId") ?: ""
        val title = intent.getStringExtra("title")
        findViewById<TitleView>(R.id.tv_title).setTitle(title)
        val layoutManager =
            GridLayoutManager(this, 1)
        findViewById<ExRecycleView>(R.id.recycleview).layoutManager = layoutManager
        val adapter = InformationAdapter(this, mutableListOf())
        findViewById<ExRecycleView>(R.id.recycleview).adapter = adapter
        findViewById<ExRecycleView>(R.id.recycleview).setLoadMoreEnabled(false)
        // The model emits its full accumulated list, so the adapter is cleared before appending to
        // avoid duplicate rows.
        model.data.observe(this, Observer {
            adapter.clear()
            adapter.append(it.records)
        })

        findViewById<ExRecycleView>(R.id.recycleview).setOnRefreshListener { model.getInformationList(true, deptId) }
        findViewById<ExRecycleView>(R.id.recycleview).setOnLoadMoreListener { model.getInformationList(false, deptId) }

        adapter.setOnItemClickListener { _, data, position ->
            val bean = (data as MutableList<InformationResult.RecordsBean>)[position]
                // Opens the detail page with a fixed title and a base address, and passes the
                // record's id separately, or an empty string when it is null.
                WebWithBridgeActivity.start(
                this,
                "资讯详情",
                 "https://portal.example/message",
                    bean.id ?: "",
                false
            )
        }
    }

    override fun initData() {
        model.getInformationList(true, deptId)
    }

    override fun onRestart() {
        super.onRestart()
        // Waits 500 ms after the return before reloading page 1. The Handler uses this thread's
        // looper, so the reload runs on the main thread.
        Handler().postDelayed(Runnable {
            model.getInformationList(true, deptId)
        },500)
    }

    override fun onGlobalLayout() {
    }
    companion object {
        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?, deptId: String, title:String) {
            context?.let {
                val intent = Intent(it, InformationActivity::class.java)
                intent.putExtra("deptId", deptId)
                intent.putExtra("title", title)
                it.startActivity(intent)
            }
        }
    }
}
