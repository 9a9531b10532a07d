/*
 * Shows a vertical list of live-class items and routes each tap to a player or a web page,
 * depending on login state and the item's status. The list content comes only from observing
 * model.data, and each emission replaces what the adapter holds. Taps run through one click
 * listener that branches on whether the user is logged in, then on visitorStatus for guests, then
 * on watchStatus.
 */
package com.syvavo.bjbus.ui.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ClassItem
import com.syvavo.bjbus.ui.account.AccountPresenter
import com.syvavo.bjbus.ui.home.adapter.ActivityAdapter
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.bjbus.util.startLive
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.bjbus.view.TouristDialog
import com.syvavo.core.component.BaseActivity2

class MyLiveListActivity : BaseActivity2() {

    /**
     * The view model is created lazily, and its data LiveData is observed in initView; that
     * observer is the only place the adapter receives items.
     */
    val model by viewModels<LiveListModel>()

    companion object {
        // Launches the screen with no extras, so nothing in initView depends on intent data.
        fun start(context: Context) {
            val starter = Intent(context, MyLiveListActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getContentView(): Int = R.layout.activity_home_activite

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<ExRecycleView>(R.id.recycle).layoutManager = manager
        val adapter = ActivityAdapter(this, null)
        findViewById<ExRecycleView>(R.id.recycle).adapter = adapter
        // The adapter hands back its list, which is cast to MutableList<ClassItem>, and i indexes
        // into it; a null channelId is passed on as an empty string in every branch below.
        adapter.setOnItemClickListener { view, list, i ->
            val item = (list as MutableList<ClassItem>)[i]
            val videoId = item.channelId
            if (AccountPresenter().isUserLogin()) {
                // For a logged-in user, every status except "playback", including unknown or null
                // ones, opens startLive with an empty URL and mode 1; "playback" opens lookUrl in
                // WebActivity instead.
                when (item.watchStatus) {
                    // 直播未开始 进入播放页
                    "waiting" -> {
                        startLive(this, videoId ?: "", "", 1)
                    }
                    // 直播中 进入播放页
                    "live" -> {
                        startLive(this, videoId ?: "", "", 1)
                    }
                    // 直播已结束 进入播放页
                    "end" -> {
                        startLive(this, videoId ?: "", "", 1)
                    }
                    // 可回放 打开回放页面
                    "playback" -> {
                        WebActivity.start(this, "", item.lookUrl ?: "", "", false)
                    }
                    else -> {
                        startLive(this, videoId ?: "", "", 1)
                    }
                }
            } else {
                // A guest is blocked only when visitorStatus is exactly "0"; any other value,
                // including null, falls through to the status switch below.
                if (item.visitorStatus == "0") {
                    TouristDialog.Builder()
                        .positiveClick(object : TouristDialog.OnPositiveClickListener {
                            override fun onClick() {
                                // The dialog's positive button sends the guest to the login
                                // screen; nothing is played.
                                NewLoginActivity.start(this@MyLiveListActivity)
                            }
                        })
                        .show(supportFragmentManager, "apply")
                } else {
                    //状态（waiting-未开始，live-直播中，end-已结束 playback-可回放）
                    when (item.watchStatus) {
                        // 直播未开始 进入播放页
                        "waiting" -> {
                            startLive(this, videoId ?: "", "", 1)
                        }
                        // 直播中 进入播放页
                        "live" -> {
                            startLive(this, videoId ?: "", "", 1)
                        }
                        // 直播已结束 进入播放页
                        "end" -> {
                            startLive(this, videoId ?: "", "", 1)
                        }
                        // 可回放 以回放地址进入播放页
                        "playback" -> {
                            // Unlike the logged-in branch, a guest opens playback through
                            // startLive with lookUrl and mode 2 rather than through WebActivity.
                            startLive(this, videoId ?: "", item.lookUrl ?: "", 2)
                        }
                        else -> {
                            startLive(this, videoId ?: "", "", 1)
                        }
                    }
                }
            }
        }

        // The list is cleared before the records are appended, so it always shows only the latest
        // value. It does not accumulate pages that were already shown.
        model.data.observe(this) {
            adapter.clear()
            adapter.append(it.records)
        }

        findViewById<ExRecycleView>(R.id.recycle).setOnRefreshListener {
        }

        findViewById<ExRecycleView>(R.id.recycle).setOnLoadMoreListener {
        }
    }

}
