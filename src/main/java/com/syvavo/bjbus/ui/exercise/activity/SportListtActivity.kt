/*
 * Shows a paged, refreshable list of activities backed by SportModel, and on creation uploads
 * today's step count with the device's Android ID. initView requests page one and the step upload,
 * then wires the list. Refresh and load-more both flow back through a single model.data observer
 * that rebuilds the adapter. Returning to the screen reloads page one after a delay, and tapping
 * an item opens WebWithBridgeActivity with that item's id and flags.
 */
package com.syvavo.bjbus.ui.exercise.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ActiveListResult
import com.syvavo.bjbus.ui.exercise.adapter.SportListAdapter
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.util.sport.StepService
import com.syvavo.bjbus.util.sport.StepUtil
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.HardwareUtils
import com.syvavo.core.view.TitleView

class SportListtActivity : BaseActivity2() {

    companion object {
        /**
         * A null context does nothing; deptId defaults to empty and is sent as an extra next to
         * type.
         */
        fun start(context: Context?, type: String, deptId: String = "") {
            context?.let {
                val intent = Intent(context, SportListtActivity::class.java)
                intent.putExtra("type", type)

                intent.putExtra("deptId", deptId)
                context.startActivity(intent)
            }
        }
    }

    override fun getContentView(): Int = R.layout.activity_sport_list

    val model by viewModels<SportModel>()

    var adapter: SportListAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TitleView>(R.id.tv_sport).setTitle("健步走")
        // Passing true makes the model reset its page counter, so this fetches page 1.
        model.getActivityMoveList(true)
        Log.i("运动支持计步是否支持————","initView: ————${StepUtil.isSupportStep(this)}")
        Log.i("运动支持计步","initView: ————————${StepUtil.getTodayStep(this)}")
        Log.i("运动支持计步","initView: 日期————————${StepUtil.getTodayDate(this)}")
        // The step count is turned into text because getActivitySave sends it as the report's
        // steps field.
        var sport = StepUtil.getTodayStep(this).toString()
        var devicesid = HardwareUtils.getAndroidId(this)!!
        model.getActivitySave(sport,devicesid)
        initRecycleView()
    }

    private fun initStepService() {
        val intent = Intent(this, StepService::class.java)
        // From Android O on, a service started this way must be started with
        // startForegroundService; older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    private fun initRecycleView() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<ExRecycleView>(R.id.rv_list).layoutManager = manager
        adapter = SportListAdapter(this, null)
        findViewById<ExRecycleView>(R.id.rv_list).adapter = adapter
        // Pull-to-refresh restarts from page 1, while load-more passes false, which the model
        // ignores while a request is in flight or when no pages remain.
        findViewById<ExRecycleView>(R.id.rv_list).setOnRefreshListener {
            model.getActivityMoveList(true)
        }
        findViewById<ExRecycleView>(R.id.rv_list).setOnLoadMoreListener {
            model.getActivityMoveList(false)
        }
        adapter!!.setOnItemClickListener { view, list, i ->
            val item = (list as MutableList<ActiveListResult>)[i]
            val id = item.id!!
            // Null flags are passed on as empty strings.
            val whetherRegister = item.whetherRegister?:""
            val whetherParticipate = item.whetherParticipate?:""
            val status = item.status?:""
            WebWithBridgeActivity.start(
                this,
                "活动详情",
                "https://h5.example/sport",
                id,
                false,
                true,
                whetherRegister,
                whetherParticipate,
                status
            )
        }
    }

    override fun initData() {
        model.data.observe(this) {
            // Each emission carries every page fetched so far, so the adapter is cleared and
            // refilled rather than appended to; toSet().toList() drops entries equal to an earlier
            // one while keeping first-seen order.
            adapter!!.clear()
            adapter!!.append(it.records!!.toSet().toList())
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Waits 500 ms after the activity returns to the foreground, then reloads from page 1.
        Handler().postDelayed(Runnable {
            model.getActivityMoveList(true)
        },500)
    }

}
