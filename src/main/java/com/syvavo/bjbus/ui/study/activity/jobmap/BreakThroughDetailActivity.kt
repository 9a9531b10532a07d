/*
 * Shows one job map level. It reads the level's ids, number, title and progress from the launching
 * intent, draws the header and progress bar, and asks BreakModel for the level's tasks.
 * BreakModel's coursetask LiveData then updates the progress bar and label and appends the tasks
 * to the adapter. A tapped task opens through ActionQueue only when its studyThis flag is "0".
 * Tasks are requested again two seconds after a restart. An EventBus message saying the map is
 * outside its study period closes this screen and BreakHomeActivity.
 */
package com.syvavo.bjbus.ui.study.activity.jobmap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.BreakTaskResult
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.study.adapter.BreakThroughDetailAdapter
import com.syvavo.bjbus.ui.study.studymodel.BreakModel
import com.syvavo.bjbus.util.MessageDialog
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.bjbus.view.MySeekBar
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.ActivityCollector
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BreakThroughDetailActivity : BaseActivity2() {

    /**
     * Both the first load and the restart reload go through this view model, and initData observes
     * its coursetask result.
     */
    val model by viewModels<BreakModel>()
    var adapter: BreakThroughDetailAdapter ?= null

    /**
     * Each extra field defaults to "", so a missing extra yields an empty string rather than null.
     */
    var courseJobmapId: String = ""

    var courseId: String = ""

    var sort: String = ""

    var title: String = ""

    var progress: String = ""


    override fun getContentView(): Int {
        return R.layout.activity_break_through_detail
    }

    /**
     * Opts this screen into EventBus delivery, which onChanged relies on.
     */
    override fun isNeedEventBus(): Boolean {
        return true
    }


    override fun initView(savedInstanceState: Bundle?) {
        courseJobmapId = intent.getStringExtra("courseJobmapId") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        sort = intent.getStringExtra("sort") ?: ""
        title = intent.getStringExtra("title") ?: ""
        progress = intent.getStringExtra("progress") ?: ""

        findViewById<TextView>(R.id.tv_titles).text = "第${sort}关"
        findViewById<TextView>(R.id.tv_title).text = "${title}"

        // The seek bar is set only for a non-empty progress (for example "40" sets 40), but the
        // label below is still written and reads just "%" when progress is empty.
        if (!TextUtils.isEmpty(progress)){
            findViewById<MySeekBar>(R.id.seek).setProgress(progress.toInt())
        }
        findViewById<TextView>(R.id.tv_progress).text = "${progress}%"

        // Requested before the adapter is built; the answer arrives through coursetask, which
        // initData observes.
        model.courseJobMapleveltask(courseJobmapId,courseId)

        initBodyAdapter()
    }

    private fun initBodyAdapter(){
        val layoutManager = LinearLayoutManager(this)
        findViewById<ExRecycleView>(R.id.rv_recycle).layoutManager = layoutManager
        // Starts with no rows; rows arrive only through appendAll in the coursetask observer.
        adapter = BreakThroughDetailAdapter(this,null)
        findViewById<ExRecycleView>(R.id.rv_recycle).adapter = adapter
        adapter!!.setOnItemClickListener(object : ExRecycleView.OnItemClickListener<BreakTaskResult>{
            override fun onItemClick(view: View?, data: List<BreakTaskResult>, position: Int) {
                val itmes = data[position]

                // "0" marks the tapped row with setIndex and hands the task to ActionQueue; "1"
                // only shows a toast asking to finish earlier tasks first; any other value is
                // ignored.
                if (itmes.studyThis.equals("0")){
                    adapter!!.setIndex(position)
                    ActionQueue.instance().breakToItmeClick(this@BreakThroughDetailActivity,itmes)
                }else if (itmes.studyThis.equals("1")){
                    ToastUtils.showShort("请完成前面的任务再尝试")
                }
            }
        })
    }


    override fun onRestart() {
        super.onRestart()
        // Reloads the level's tasks 2000 ms after the activity returns to the foreground, so the
        // progress shown catches up with work done on screens opened from here.
        Handler().postDelayed(Runnable {
            model.courseJobMapleveltask(courseJobmapId,courseId)
        },2000)
    }

    override fun initData() {
        model.coursetask.observe(this, Observer {
            // studyProgress is force-unwrapped and parsed with toInt, so each emission needs a
            // non-null integer string.
            val s = it.studyProgress!!
            findViewById<MySeekBar>(R.id.seek).setProgress(s.toInt())

            findViewById<TextView>(R.id.tv_progress).text = "${s}%"

            // A null task list leaves the adapter untouched, while progress is still updated.
            if (it.courseLevelTaskVOList != null){
                adapter!!.appendAll(it.courseLevelTaskVOList)
            }
        })

        findViewById<RelativeLayout>(R.id.rl_back_new).setOnClickListener {
            finish()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChanged(messageEvent: MessageEvent) {
        // Only JOBMAP_TIME_NO is handled; confirming the warning dialog finishes BreakHomeActivity
        // through ActivityCollector and then this activity.
        if (messageEvent.message == MessageEvent.JOBMAP_TIME_NO) {
            MessageDialog.showDialogWarn(this, "岗位地图不在学习周期内", "请在开放时间内进行学习") {
                ActivityCollector.finish(BreakHomeActivity::class.java)
                finish()
            }
        }
    }

    companion object {
        fun start(
            context: Context?,
            courseJobmapId: String,
            courseId: String,
            sort: String,
            title: String,
            progress: String
        ) {
            // A null context does nothing; the extra keys written here must match those read in
            // initView.
            if (context != null) {
                val intent = Intent(context, BreakThroughDetailActivity::class.java)
                intent.putExtra("courseJobmapId", courseJobmapId)
                intent.putExtra("courseId", courseId)
                intent.putExtra("sort", sort)
                intent.putExtra("title", title)
                intent.putExtra("progress", progress)
                context.startActivity(intent)
            }
        }
    }
}
