/*
 * Shows a vertical list of live classes for one department and sends each tapped item to a player
 * or a web page. The title and department id come from the intent that start builds. initView
 * wires the list, the click routing and an observer on the model's data, and initData then asks
 * for the first page. Pull-to-refresh and returning to the screen both ask the model for page 1
 * again, while load-more asks for the next page. Each time the model's data changes, the adapter's
 * contents are replaced.
 */
package com.syvavo.bjbus.ui.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ClassItem
import com.syvavo.bjbus.ui.home.adapter.ActivityAdapter
import com.syvavo.bjbus.util.startLive
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.view.TitleView

class HomeLiveActivity : BaseActivity2() {

    /**
     * Obtained through viewModels, so the model and its paging state outlive configuration changes
     * of this activity.
     */
    val model: LiveListModel by viewModels()

    /**
     * Set once in initView and reused by every later request. It is empty when the intent carries
     * no id.
     */
    var deptId: String = ""

    override fun getContentView(): Int = R.layout.activity_home_activite

    override fun initView(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("title")
        deptId = intent.getStringExtra("deptId")?:""
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        findViewById<ExRecycleView>(R.id.recycle).layoutManager = manager
        // Starts with no list; rows arrive only through the data observer below.
        val adapter = ActivityAdapter(this, null)
        findViewById<ExRecycleView>(R.id.recycle).adapter = adapter

        findViewById<TitleView>(R.id.titleView).setTitle(title)
        adapter.setOnItemClickListener { _, data, position ->
            val item = (data as MutableList<ClassItem>)[position]
            val channelId = item.channelId ?: ""
            // Ended, live and waiting sessions all open the player with last argument 1, the same
            // as any status not listed here.
            when(item.watchStatus){
                "end","live","waiting" -> {
                    startLive(this,channelId,"",1)
                }
                "playback" ->{
                    // Playback with a replay page opens it in the web view; otherwise the live player replays
                    if (item.backLookStatus=="1"){
                        WebActivity.start(this, item.name ?: "", item.lookUrl ?: "", "",false)
                    }else{
                        startLive(this,channelId,"",2)
                    }
                }
                else -> startLive(this,channelId,"",1)
            }
        }
        // The model emits its whole accumulated list each time, including after load-more, so
        // clearing first keeps rows from showing twice.
        model.data.observe(this, Observer {
            adapter.clear()
            adapter.append(it.records)
        })

        // Refresh restarts paging from page 1; load-more requests the page after the last one
        // received.
        findViewById<ExRecycleView>(R.id.recycle).setOnRefreshListener { model.getLiveList(true,deptId) }
        findViewById<ExRecycleView>(R.id.recycle).setOnLoadMoreListener { model.getLiveList(false,deptId) }

    }

    override fun initData() {
        model.getLiveList(true,deptId)
    }

    /**
     * Coming back after the activity was stopped reloads from page 1, which drops any later pages
     * already loaded.
     */
    override fun onRestart() {
        super.onRestart()
        model.getLiveList(true,deptId)
    }

    companion object {
        /**
         * Does nothing when context is null. A null deptId is put on the intent as is and becomes
         * an empty string in initView.
         */
        fun start(context: Context?, type: String, deptId: String? = "",title:String) {
            context?.let {
                val intent = Intent(it, HomeLiveActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("deptId", deptId)
                intent.putExtra("title",title)
                it.startActivity(intent)
            }
        }
    }
}
