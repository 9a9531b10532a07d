/*
 * Lists job map entries in a pull-to-refresh, load-more list. The type extra picks one of two
 * BreakModel sources: "1" pages the home center for deptId, "2" pages the study center, and any
 * other value loads nothing. Each breakthrough emission replaces the shown rows, and a separately
 * queried background URL sets the header image. The same type switch is repeated on first load,
 * refresh, load more and one second after a restart.
 */
package com.syvavo.bjbus.ui.study.activity.jobmap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.study.adapter.BreakThroughNewAdapter
import com.syvavo.bjbus.ui.study.studymodel.BreakModel
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import me.jingbin.library.ByRecyclerView

class BreakThroughNewActivity : BaseActivity2() {

    override fun getContentView() = R.layout.activity_break_through_new

    val model by viewModels<BreakModel>()
    var adapter: BreakThroughNewAdapter ?= null

    /**
     * Read once in initView; every load path branches on it.
     */
    var type: String = ""

    /**
     * Sent to the model only when type is "1".
     */
    var deptId: String = ""


    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getStringExtra("type") ?: ""
        deptId = intent.getStringExtra("deptId") ?: ""
        // Taken straight from the intent, so a missing title leaves this view without text.
        findViewById<TextView>(R.id.tv_text).text = intent.getStringExtra("title")

        // Asks for the background image URL, which comes back through bjUrl.
        model.queryBack()

        if (type.equals("1")){
            // The first load and refresh pass true. Load more passes false.
            model.getPageOfHomeCenter(true,deptId)
        }else if (type.equals("2")){
            model.getPageOfStudyCenter(true)
        }

        initBodyRecycleView()
    }

    private fun initBodyRecycleView(){
        findViewById<ExRecycleView>(R.id.rx_recycle).setEmptyBigIcon(R.drawable.ic_break_empty)
        findViewById<ExRecycleView>(R.id.rx_recycle).setEmptyHint("")
        val layoutManager = LinearLayoutManager(this)
        findViewById<ExRecycleView>(R.id.rx_recycle).layoutManager = layoutManager
        adapter = BreakThroughNewAdapter(this,null)
        findViewById<ExRecycleView>(R.id.rx_recycle).adapter = adapter
        // The empty state shows only the big icon, since the hint text is blank and hidden.
        findViewById<ExRecycleView>(R.id.rx_recycle).goneHint()
    }

    override fun initData() {

        model.breakthrough.observe(this, Observer {
            // Clearing before appending means each emission replaces the list with its records
            // instead of adding to it.
            adapter!!.clear()
            adapter!!.append(it.records)

        })

        model.bjUrl.observe(this, Observer {
            // An empty URL uses the bundled background. Otherwise Glide loads the URL and shows
            // that same drawable as a placeholder until the image arrives.
            if (it.equals("")){
                findViewById<ImageView>(R.id.breakbj).setImageDrawable(resources.getDrawable(R.drawable.bg_break_through))
            }else{
                Glide.with(this).load(it).apply(RequestOptions().placeholder(R.drawable.bg_break_through)).into(findViewById<ImageView>(R.id.breakbj))
            }
        })

        findViewById<ExRecycleView>(R.id.rx_recycle).setOnRefreshListener(object : ByRecyclerView.OnRefreshListener{
            override fun onRefresh() {
                if (type.equals("1")){
                    model.getPageOfHomeCenter(true,deptId)
                }else if (type.equals("2")){
                    model.getPageOfStudyCenter(true)
                }
            }
        })

        findViewById<ExRecycleView>(R.id.rx_recycle).setOnLoadMoreListener(object : ByRecyclerView.OnLoadMoreListener{
            override fun onLoadMore() {
                if (type.equals("1")){
                    model.getPageOfHomeCenter(false,deptId)
                }else if (type.equals("2")){
                    model.getPageOfStudyCenter(false)
                }
            }
        })

        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }

    }

    override fun onRestart() {
        super.onRestart()
        Log.i("回显刷新数据————————", "onRestart: ")
        // 1000 ms after the activity returns to the foreground, data is requested again with true,
        // using the same type switch as initView.
        Handler().postDelayed(Runnable {
            if (type.equals("1")){
                model.getPageOfHomeCenter(true,deptId)
            }else if (type.equals("2")){
                model.getPageOfStudyCenter(true)
            }
        },1000)
    }

    companion object {

        /**
         * deptId may be null or left out and defaults to ""; initView turns a null extra back into
         * "".
         */
        fun start(context: Context?, type: String, deptId: String? = "", title: String) {
            if (context != null) {
                val intent = Intent(context, BreakThroughNewActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("deptId", deptId)
                intent.putExtra("title", title)
                context.startActivity(intent)
            }
        }
    }
}
