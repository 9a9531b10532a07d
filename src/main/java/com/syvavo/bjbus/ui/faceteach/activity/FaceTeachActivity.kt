/*
 * Shows a list of face-to-face training records, filtered by a status tab and by department, and
 * opens a different detail screen depending on each record's status. initView reads the launch
 * extras and sets up the horizontal status tabs. initData fills those tabs, wires the record list
 * and subscribes to the view model's data. Every reload, whether from onStart, a tab click,
 * pull-to-refresh or load-more, calls model.getList with the same startType and deptId and the tab
 * position held in curPostion.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CourseCategoryResult
import com.syvavo.bjbus.entity.Record
import com.syvavo.bjbus.ui.account.adapter.FaceToFaceTrainAdapter
import com.syvavo.bjbus.ui.study.adapter.StudyChildTopAdapter
import com.syvavo.core.component.BaseActivity2
import kotlinx.android.synthetic.main.activity_face_teach.*
import java.util.LinkedList

class FaceTeachActivity : BaseActivity2() {
    /**
     * Registered as a lifecycle observer in initView, so it follows this activity's lifecycle.
     */
    private val model: FaceTeachViewModel by viewModels()
    /**
     * Taken from the "startType" extra; 0 hides the status tabs and keeps the passed title, while
     * any other value shows the tabs and uses a fixed title.
     */
    private var startType = 0
    private var deptId = ""
    var studyStatus: String = "0"
    var title: String = ""

    var adapter: StudyChildTopAdapter? = null

    /**
     * Index of the selected status tab; it is sent to getList as the filter and reused by refresh
     * and load-more so they keep the current tab.
     */
    var curPostion: Int = 0
    var dataset: List<String> = LinkedList(
        listOf("全  部", "待开始", "进行中", "已结束")
    )

    override fun initView(savedInstanceState: Bundle?) {
        deptId = intent.getStringExtra("deptId")
        title = intent.getStringExtra("title")
        tv_title.setTitle(title)

        startType = intent.getIntExtra("startType", 0)
        lifecycle.addObserver(model)


        val layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_toprecycle.layoutManager = layoutManager
        adapter = StudyChildTopAdapter(this, null)
        rv_toprecycle.adapter = adapter
        // Search box and spinner stay hidden in both branches; only the tab row's visibility
        // depends on startType.
        if (startType==0){
            cl_search.visibility=View.GONE
            tinted_nice_spinner.visibility = View.GONE
            rv_toprecycle.visibility = View.GONE
        }else{
            cl_search.visibility=View.GONE
            tinted_nice_spinner.visibility = View.GONE
            rv_toprecycle.visibility = View.VISIBLE
            tinted_nice_spinner.attachDataSource(dataset)
        }

    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, reloading the current tab with the same true
        // flag used by pull-to-refresh.
        model.getList(startType, curPostion, true, deptId)
    }

    override fun initData() {
        val statusNames = resources.getStringArray(R.array.face_train_status)
        val cates: MutableList<CourseCategoryResult> =
            ArrayList()
        // One tab per entry of the face_train_status string array, in array order, so tab
        // positions match the array's indices.
        for (i in statusNames.indices) {
            val item = CourseCategoryResult(name = statusNames[i])
            cates.add(item)
        }
        adapter!!.append(cates)

        // The adapter was created in initView, which must run before initData for these non-null
        // assertions to hold.
        adapter!!.setOnItemClickListener { view, _, position ->


            adapter!!.index = position
            curPostion = position

            model.getList(startType, position, true, deptId)
        }
        val recordAdapter = FaceToFaceTrainAdapter(this, null, startType)

        val layoutManager = LinearLayoutManager(this)
        recycle.layoutManager = layoutManager
        recycle.adapter = recordAdapter
        recordAdapter.onPicClick(object : FaceToFaceTrainAdapter.OnClickLister {
            override fun onClickListener(position: Int, data: Record, view: View) {
                // Status 2 and 3 reach their own screens only when auditStatus is 1; for example,
                // status 2 with auditStatus 0 fails this test and opens the detail screen. Status
                // 0 or 1 always goes to the detail screen.
                if (data.status == 0 || data.status == 1 ||data.auditStatus==1) {
                    when (data.status) {
                        2 -> FaceTeachStartedActivity.start(this@FaceTeachActivity, data.id)
                        3 -> FaceTrainEndActivity.start(this@FaceTeachActivity, data.id)
                        else -> {
                            FaceTeachDetailActivity.start(
                                this@FaceTeachActivity,
                                data.id,
                                data.auditStatus,
                                data.isDeleted,
                                data.status,
                                startType
                            )
                        }
                    }
                } else {
                    FaceTeachDetailActivity.start(
                        this@FaceTeachActivity,
                        data.id,
                        data.auditStatus,
                        data.isDeleted,
                        data.status,
                            startType
                    )
                }
            }
        })
        recycle.setOnRefreshListener {
            model.getList(startType, curPostion, true, deptId)
        }
        // Passing false asks for more rows for the same tab and department.
        recycle.setOnLoadMoreListener {
            model.getList(startType, curPostion, false, deptId)
        }
        if (startType == 0) {
            tv_title.setTitle(title)
        } else {
            tv_title.titleView.text = baseContext.getText(R.string.title_face_to_face_train_mine)
        }

        // Each emission clears the list and shows only it.records.
        model.data.observe(this, {
            recordAdapter.clear()
            recordAdapter.append(it.records)
        })

    }

    companion object {
        /**
         * Does nothing when context is null; type defaults to 0, which selects the unfiltered
         * layout.
         */
        fun start(context: Context?, type: Int = 0, deptId: String, title: String) {
            context?.let {
                val intent = Intent(context, FaceTeachActivity::class.java)
                intent.putExtra("startType", type)
                intent.putExtra("deptId", deptId)
                intent.putExtra("title", title)
                context.startActivity(intent)
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_face_teach
    }

}
