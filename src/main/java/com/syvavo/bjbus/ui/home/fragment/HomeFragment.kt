/*
 * initView wires the search and message buttons and observes three LiveData of HomePageModel;
 * initData starts the requests whose answers fill them. Each channels answer rebuilds the pager
 * and its tabs, and MessageEvent posts refresh the unread count.
 */
package com.syvavo.bjbus.ui.home.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.syvavo.bjbus.R
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.account.activity.MeMessageActivity
import com.syvavo.bjbus.ui.home.activity.SearchActivity
import com.syvavo.bjbus.ui.home.adapter.PageFragmentAdapter
import com.syvavo.core.component.BaseFragment2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home tab: the organisation's name in its colour, the search box, the messages with their
 * unread count, and one tab per channel, each its feed (HomeFragmentChild).
 */
class HomeFragment : BaseFragment2() {
    val model: HomePageModel by viewModels()

    override fun getContentView(): Int = R.layout.fragment_home

    override fun initView(view: View, savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tv_search).setOnClickListener { SearchActivity.start(context) }
        findViewById<View>(R.id.iv_msg).setOnClickListener { MeMessageActivity.start(context, "消息") }
        model.setting.observe(this) {
            findViewById<TextView>(R.id.tv_dept).text = it.deptName
            // A colour that fails to parse leaves the top bar's background as it was.
            runCatching { Color.parseColor(it.color) }.onSuccess { color -> findViewById<View>(R.id.lin_top).setBackgroundColor(color) }
        }
        model.msgNum.observe(this) {
            val badge = findViewById<TextView>(R.id.tv_msg_num)
            badge.visibility = if (it > 0) View.VISIBLE else View.GONE
            // 0 hides the badge; 1 to 99 show as they are, and 100 reads "99+".
            badge.text = if (it > 99) "99+" else "$it"
        }
        model.channels.observe(this) { channels ->
            val pager = findViewById<ViewPager>(R.id.vp_home)
            val tabs = findViewById<TabLayout>(R.id.tab_channel)
            // Each answer builds new pages, one HomeFragmentChild per channel from its id and
            // deptId.
            pager.adapter = PageFragmentAdapter(childFragmentManager, channels.map { HomeFragmentChild.create(it.id, it.deptId) })
            tabs.setupWithViewPager(pager)
            // setupWithViewPager makes the tabs from the adapter's page titles, which
            // PageFragmentAdapter does not give, so the names are set after it, index by index.
            channels.forEachIndexed { index, channel -> tabs.getTabAt(index)?.text = channel.name }
            // With one channel the strip hides, and its single page shows alone.
            tabs.visibility = if (channels.size > 1) View.VISIBLE else View.GONE
        }
    }

    override fun initData() {
        // The requests are independent and may answer in any order; getLiveInfo's result is not
        // observed here.
        model.getAPPHomeSet()
        model.getChannel()
        model.getMsgNum()
        model.getLiveInfo()
    }

    override fun isNeedEventBus(): Boolean = true

    /** Back on the tab, or back from a page that may have read messages: the count again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChanged(event: MessageEvent) {
        when (event.message) {
            // Other messages are ignored.
            MessageEvent.UPDATE_INDEX_HOME, MessageEvent.UPDATE_HOME -> model.getMsgNum()
        }
    }
}
