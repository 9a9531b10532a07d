/*
 * Shows the user's feedback messages in a list that supports pull-to-refresh and load-more, backed
 * by FeedBackModel. The first initData call, refresh and onRestart call feedbackList with true,
 * and load-more calls it with false. Each model.data emission is written into the adapter. Tapping
 * an item opens FeedBackDetailActivity, and the title's right view opens FeedBackActivity.
 */
package com.syvavo.bjbus.ui.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.MsgItem
import com.syvavo.bjbus.ui.account.adapter.FeedBackListAdapter
import com.syvavo.bjbus.ui.account.model.FeedBackModel
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.view.TitleView

class FeedBackListActivity : BaseActivity2() {
    val model: FeedBackModel by viewModels()
    var adapter: FeedBackListAdapter? = null
    /**
     * Starting list handed to the adapter; later updates go through the adapter's clear and
     * appendAll.
     */
    var feedMsg = ArrayList<MsgItem>()
    override fun getContentView(): Int {
        return R.layout.activity_feed_back_list
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        model.feedbackList(true)
        adapter = FeedBackListAdapter(this, feedMsg)
        findViewById<ExRecycleView>(R.id.rv_view).layoutManager = LinearLayoutManager(this)
        findViewById<ExRecycleView>(R.id.rv_view).adapter = adapter
        findViewById<TitleView>(R.id.tv_title).rightView.setOnClickListener {
            FeedBackActivity.start(this)
        }
        findViewById<ExRecycleView>(R.id.rv_view).setOnRefreshListener {
            model.feedbackList(true)
        }
        findViewById<ExRecycleView>(R.id.rv_view).setOnLoadMoreListener {
            model.feedbackList(false)
        }
        // Clearing before appending means the list shows only the records of the latest emission.
        model.data.observe(this) {
            adapter?.clear()
            adapter?.appendAll(it.records)
        }
        // Null createDate, deptId and type become empty strings before they are passed to the
        // detail screen.
        adapter?.setOnItemClickListener { view, list, i ->
            FeedBackDetailActivity.start(
                this,
                (list.get(i) as MsgItem).id,
                (list.get(i) as MsgItem).createDate ?: "",
                (list.get(i) as MsgItem).deptId ?: "",
                (list.get(i) as MsgItem).type ?: ""
            )
        }
    }


    override fun onRestart() {
        super.onRestart()
        // Reloads from the first page when the user comes back, for example from FeedBackActivity
        // or the detail screen.
        model.feedbackList(true)
    }

    companion object {
        fun start(context: Context?) {
            if (context != null) {
                context.startActivity(Intent(context, FeedBackListActivity::class.java))
            }
        }
    }
}
