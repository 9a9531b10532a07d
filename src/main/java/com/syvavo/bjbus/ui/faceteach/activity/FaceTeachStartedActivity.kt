/*
 * Shows a face-to-face training's phases and tasks as a foldable two-level list, and decides
 * whether a tapped task may be opened. start passes an id and a type in the intent. initView wires
 * the RecyclerView adapter and observes the view model's list, num and data LiveData. onResume
 * asks the model for the detail by id each time the screen comes forward, and the list is cleared
 * and refilled whenever new data arrives. The latest detail is kept in faceTrainDetail so a task
 * click can stamp the training's id and name onto the task before handing it to ActionQueue.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.FaceTrainDetail
import com.syvavo.bjbus.entity.FirstLevelDirectory
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.ui.account.adapter.FaceToFaceTrainStartedContentsAdapter
import com.syvavo.bjbus.ui.account.adapter.FoldableRecyclerViewAdapter
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.util.MessageDialog
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.ToastUtils

class FaceTeachStartedActivity : BaseActivity2() {

    companion object {
        /**
         * Launches the screen only when context is non-null; type defaults to 0 and goes unchanged
         * to the adapter and to the task click check, where 1 disables opening tasks.
         */
        fun start(context: Context?, id: String,type: Int = 0) {
            context?.also {
                val intent = Intent(context, FaceTeachStartedActivity::class.java).apply {
                    putExtra("id", id)
                    putExtra("type",type)
                }
                context.startActivity(intent)
            }

        }
    }

    private val model: FaceTeachViewStartedModel by viewModels()


    lateinit var adapter: FaceToFaceTrainStartedContentsAdapter

    /**
     * Set in initView from the "id" extra and reused on every onResume, so it must be initialised
     * before onResume reads it.
     */
    lateinit var detailId: String

    /**
     * Holds the last detail delivered by model.data; while it is still null, clicked tasks get a
     * null trainId and faceTrainName.
     */
    var faceTrainDetail: FaceTrainDetail? = null
    override fun getContentView(): Int {
        return R.layout.activity_face_teach_started
    }

    override fun initView(savedInstanceState: Bundle?) {

        // The !! makes a missing "id" extra throw; start always supplies one.
        detailId = intent.getStringExtra("id")!!
        val type = intent.getIntExtra("type",0)

        // Registers the view model as a lifecycle observer so it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(model)

        adapter = FaceToFaceTrainStartedContentsAdapter(
            this,
            R.layout.item_face_to_face_contents_started_frist,
            R.layout.item_face_to_face_contents_started_sec,
            null,type
        )
        findViewById<ExRecycleView>(R.id.rv_folder).layoutManager = LinearLayoutManager(this)
        findViewById<ExRecycleView>(R.id.rv_folder).adapter = adapter
        // Clearing before replace keeps entries from an earlier delivery off the list when an
        // onResume reload delivers again.
        model.list.observe(this, {
            adapter.clear()
            adapter.replace(it)

        })

        model.num.observe(this, {
            findViewById<TextView>(R.id.tv_integral).text = it.toString()
        })

        model.data.observe(this, { faceTrainDetail = it })


        //展开时，看看一级文件夹样式变化
        adapter.setOnItemClickListener(object :
            FoldableRecyclerViewAdapter.OnItemClickListener<FirstLevelDirectory, SecLevelDirectory> {
            override fun onItemClick(p0: View?, p1: Int) {

            }

            override fun onChildViewOpen(p0: View?) {
                val ivFirstArrow = p0?.findViewById<ImageView>(R.id.iv_first_arrow)
                Log.e("onChildViewOpen",ivFirstArrow?.rotation.toString() )
                ivFirstArrow?.rotation = 270f
            }
            override fun onChildViewClose(p0: View?) {
                val ivFirstArrow = p0?.findViewById<ImageView>(R.id.iv_first_arrow)
                Log.e("onChildViewClose",ivFirstArrow?.rotation.toString() )
                ivFirstArrow?.rotation = 90f
            }

            // Checks whether a task may open. Type 1 ignores taps; otherwise the phase window is
            // checked before the task's own window, and the first failing check returns. So a task
            // inside its own window still cannot open once its phase has ended.
            override fun onChildItemClick(v: View?, position: Int) {
                if (type == 1) return

                // Turns the flat adapter position into the child index and its group unit, then
                // fills the task with its phase id and the training's id and name so ActionQueue
                // receives that context.
                val childPosition = adapter.getItemIndex(position)
                val unit = adapter.getUnit(position)
                val item = (unit.children[childPosition]) as SecLevelDirectory

                val firstLevelDirectory = unit.group as FirstLevelDirectory

                item.firstLevelDirectoryId = firstLevelDirectory.id

                item.trainId = faceTrainDetail?.id
                item.faceTrainName = faceTrainDetail?.name

                //结束的
                val endTime = firstLevelDirectory.endTime
                // A null or empty end time means no deadline. Otherwise the parsed time is
                // compared with System.currentTimeMillis(): for example, an end time parsed to
                // 1000 with the clock at 1001 shows the ended toast and stops.
                if (!TextUtils.isEmpty(endTime)) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis > DataUtils.getTime(endTime!!)) {
                        ToastUtils.showToast("阶段任务结束")
                        return
                    }
                }
                //开始的
                val startTime = firstLevelDirectory.startTime
                // Before the start time a warning dialog with an empty callback is shown instead
                // of a toast, and nothing opens.
                if (!TextUtils.isEmpty(startTime)) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis < DataUtils.getTime(startTime!!)) {
                        MessageDialog.showDialogWarn(
                            this@FaceTeachStartedActivity,
                            "任务暂未开启",
                            "请在开放时间内进行学习"
                        ) { }
                        return
                    }
                }


                //结束的
                val endTime1 = item.endTime
                // The same end and start checks, repeated on the task's own times; they are
                // reached only when the phase window is open.
                if (!TextUtils.isEmpty(endTime1)) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis > DataUtils.getTime(endTime1!!)) {
                        ToastUtils.showToast("阶段任务结束")
                        return
                    }
                }
                //开始的
                val startTime1 = item.startTime
                if (!TextUtils.isEmpty(startTime1)) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis < DataUtils.getTime(startTime1!!)) {
                        MessageDialog.showDialogWarn(
                            this@FaceTeachStartedActivity,
                            "任务暂未开启",
                            "请在开放时间内进行学习"
                        ) { }
                        return
                    }
                }
                // All four checks passed, so the filled task is handed to ActionQueue together
                // with this activity.
                ActionQueue.instance().faceAdapterItemClick(this@FaceTeachStartedActivity, item)

            }
            override fun onItemLongClick(p0: View?, p1: Int) {

            }

        })

    }

    override fun initData() {

    }

    /**
     * Reloads the detail on every resume, so the list and the tv_integral count refresh when the
     * user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        model.getDetail(detailId)
    }


}
