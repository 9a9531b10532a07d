/*
 * Lists the videos of one category for a department, and opens a tapped entry in the study video
 * screen through ActionQueue. initView reads the categoryId, title and deptId extras. It then
 * wires the ExRecycleView to StudyNewModel.courseList, passing true from pull-to-refresh and false
 * from load-more. No request is made in initView; onResume issues the refreshing request, so the
 * list reloads each time the screen returns to the foreground. initData redraws the adapter from
 * every courselist emission.
 */
package com.syvavo.bjbus.ui.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.study.adapter.StudyChildListAdapter
import com.syvavo.bjbus.ui.study.studymodel.StudyNewModel
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.view.TitleView

/**
 * 首页列表子节点视频列表
 */
class CourseListActivity : BaseActivity2() {

    val mode by viewModels<StudyNewModel>()
    var listadapter: StudyChildListAdapter? = null
    var categoryId: String = ""
    var titleText: String = ""
    var deptId: String = ""


    override fun initView(savedInstanceState: Bundle?) {
        categoryId = intent.getStringExtra("categoryId") ?: ""
        titleText = intent.getStringExtra("title") ?: ""
        deptId = intent.getStringExtra("deptId") ?: ""

        findViewById<TitleView>(R.id.tv_title).titleView.text = titleText
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<ExRecycleView>(R.id.rv_recycle).layoutManager = layoutManager
        listadapter = StudyChildListAdapter(this, null)
        findViewById<ExRecycleView>(R.id.rv_recycle).adapter = listadapter
        findViewById<ExRecycleView>(R.id.rv_recycle).setEmptyHint("暂无数据")
        findViewById<ExRecycleView>(R.id.rv_recycle).setLoadMoreEnabled(false)
        findViewById<ExRecycleView>(R.id.rv_recycle).setRefreshEnabled(true)

        findViewById<ExRecycleView>(R.id.rv_recycle).setOnRefreshListener {
            mode.courseList(true, categoryId, deptId)
        }
        findViewById<ExRecycleView>(R.id.rv_recycle).setOnLoadMoreListener {
            mode.courseList(false, categoryId, deptId)
        }
        // The tapped item's id must be non-null; the !! throws otherwise.
        listadapter!!.setOnItemClickListener { _, list, i ->
            val item = (list as MutableList<CourseListResult>)[i]
            ActionQueue.instance().toStudyNewVideoActivity(this, item.id!!)
        }
    }

    override fun initData() {
        mode.courselist.observe(this){
            // The adapter is always cleared first, so an emission with null or empty records
            // leaves the list empty rather than showing stale rows.
            listadapter!!.clear()
            if (it.records != null && !it.records!!.isEmpty()) {
                listadapter!!.append(it.records)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An empty categoryId, as when the extra is missing, skips the load entirely and leaves
        // the list empty.
        if (!TextUtils.isEmpty(categoryId)) {

            mode.courseList(true, categoryId, deptId)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_course_list
    }

    companion object {
        /**
         * All three values go into extras under the keys initView reads; nothing starts when
         * context is null.
         */
        fun start(context: Context?, categoryId: String, title: String, deptId: String) {
            if (context != null) {
                val intent = Intent(context, CourseListActivity::class.java)
                intent.putExtra("deptId", deptId)
                intent.putExtra("categoryId", categoryId)
                intent.putExtra("title", title)
                context.startActivity(intent)
            }
        }
    }
}
