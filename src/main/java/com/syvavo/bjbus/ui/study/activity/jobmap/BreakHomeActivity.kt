/*
 * Shows a course's job map as a vertical list of levels. initView reads the "id" extra, asks
 * BreakModel to load the map, and sets up the ExRecycleView with a footer and a BreakHomeAdapter.
 * initData then observes the model's courseJobmap LiveData and fills the adapter from it. The list
 * is scrolled to its last level. When three or fewer levels arrive, a header of fixed height is
 * inserted above them, and it is removed again once more than three arrive. The course id kept in
 * the id field is reused by onRestart to reload the map after a one-second delay.
 */
package com.syvavo.bjbus.ui.study.activity.jobmap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.study.adapter.BreakHomeAdapter
import com.syvavo.bjbus.ui.study.studymodel.BreakModel
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.StatusBarUtil

class BreakHomeActivity : BaseActivity2() {
    var id = ""
    val model: BreakModel by viewModels()
    lateinit var headerView: View
    var adapter: BreakHomeAdapter? = null
    var view: View? = null
    lateinit var headtext: TextView
    override fun getContentView(): Int {
        return R.layout.activity_break_home
    }


    companion object {
        /**
         * Opens the screen only when a context is given; a null context is silently ignored.
         */
        fun start(context: Context?, id: String) {
            if (context != null) {
                val intent = Intent(context, BreakHomeActivity::class.java)
                    .putExtra("id", id)
                context.startActivity(intent)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        id = intent.getStringExtra("id") ?: ""
        model.courseJobMap(id)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, false)
        findViewById<RelativeLayout>(R.id.rl_back)
            .setOnClickListener { finish() }
        view = LayoutInflater.from(this).inflate(R.layout.fotter_car, null)
        headerView =
            layoutInflater.inflate(R.layout.header_layout_transparent_headerview, null)
        headtext = headerView.findViewById(R.id.header_view)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<ExRecycleView>(R.id.recycle).layoutManager = manager
        findViewById<ExRecycleView>(R.id.recycle).addFooterView(view)
        adapter = BreakHomeAdapter()
        findViewById<ExRecycleView>(R.id.recycle).goneHint()
        findViewById<ExRecycleView>(R.id.recycle).adapter = adapter
    }

    override fun initData() {
        model.courseJobmap.observe(this, {
            findViewById<ExRecycleView>(R.id.recycle).visibility = View.VISIBLE
            adapter!!.data = it.courseLevelVoList
            // Shows the last level first; for example, five levels scroll to position 4.
            findViewById<ExRecycleView>(R.id.recycle).scrollToPosition(adapter!!.data!!.size - 1)
            if (adapter!!.data!!.size <= 3) {
                // The header is added only when none is attached, so it is never added twice, and
                // its height is not recomputed while it stays attached.
                if (findViewById<ExRecycleView>(R.id.recycle).headerViewCount == 0) {
                    headtext = headerView.findViewById(R.id.header_view)
                val params = headtext.layoutParams
                    // Fewer levels get a taller header (1 level gives 620 dp, 2 give 500 dp, 3
                    // give 380 dp), which pushes the short list down; with zero levels no branch
                    // matches and the header keeps its inflated height.
                    when (adapter!!.data!!.size) {
                        1 -> {
                            params.height = getPixelsFromDp(620)
                        }
                        2 -> {
                            params.height = getPixelsFromDp(500)
                        }
                        3 -> {
                            params.height = getPixelsFromDp(380)
                        }
                    }
                    headtext.layoutParams = params
                    findViewById<ExRecycleView>(R.id.recycle).addHeaderView(headerView)
                }
            } else {
                if (findViewById<ExRecycleView>(R.id.recycle).headerViewCount != 0) {
                    findViewById<ExRecycleView>(R.id.recycle).removeHeaderView(headerView)
                }
            }
        })
    }

    /**
     * Converts dp to pixels by scaling with densityDpi against the 160 dpi baseline, with integer
     * truncation; for example, 620 dp at 480 dpi gives 620 * 480 / 160 = 1860 px.
     */
    private fun getPixelsFromDp(size: Int): Int {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return size * metrics.densityDpi / 160
    }

    override fun onRestart() {
        super.onRestart()
        Handler().postDelayed({
            model.courseJobMap(id)
        }, 1000L)
    }
}
