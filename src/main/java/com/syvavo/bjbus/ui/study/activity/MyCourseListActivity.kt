/*
 * Shows the user's own courses as a horizontal strip of status tabs above a vertical course list,
 * with three count labels. initView asks CourseModel for statistics and builds both lists, and
 * initData observes the model and fills the tabs. The studyStatus field is shared by tab taps,
 * refresh, load-more and onResume, so every list request uses the last chosen tab.
 */
package com.syvavo.bjbus.ui.study.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CourseCategoryResult
import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.study.adapter.CourseListAdapter
import com.syvavo.bjbus.ui.study.adapter.StudyChildTopAdapter
import com.syvavo.bjbus.ui.study.studymodel.CourseModel
import com.syvavo.core.component.BaseActivity2
import kotlinx.android.synthetic.main.activity_my_course_list.*

class MyCourseListActivity : BaseActivity2() {
    val model by viewModels<CourseModel>()

    override fun getContentView(): Int = R.layout.activity_my_course_list


    var adapter: StudyChildTopAdapter? = null
    var listadapter: CourseListAdapter? = null
    // Starts at "0" so the first load from onResume matches the first tab; only a tab tap replaces
    // it.
    var studyStatus = "0"//学习状态 0进行中 1已过期 2已完成 3全部

    companion object {
        fun start(context: Context?) {
            // A null context makes start do nothing instead of throwing.
            context ?: return
            context.startActivity(Intent(context, MyCourseListActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        model.studyStatistics()
        initTopRecycle()
        initBodyRecycle()
    }

    private fun initTopRecycle() {
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_toprecycle.layoutManager = linearLayoutManager
        // Built with no data; initData appends the four tabs later and relies on this adapter
        // already being set.
        adapter = StudyChildTopAdapter(this, null).apply {
            rv_toprecycle.adapter = this
        }

    }

    private fun initBodyRecycle() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_bodyrecycle.layoutManager = linearLayoutManager
        listadapter = CourseListAdapter(this, null).apply {
            setIsTop(0)
            rv_bodyrecycle.adapter = this
        }
        rv_bodyrecycle.setEmptyHint("暂无数据")
        rv_bodyrecycle.setLoadMoreEnabled(false)
        // Both listeners read studyStatus when they fire, so they follow whichever tab is selected
        // at that moment.
        rv_bodyrecycle.setOnRefreshListener {
            model.courselist(true, studyStatus)
        }
        rv_bodyrecycle.setOnLoadMoreListener {
            model.courselist(false, studyStatus)
        }
        listadapter!!.setOnItemClickListener { _, dataSet, position ->
            val bean = dataSet[position] as CourseListResult
            // The course id must be non-null, or the !! throws here.
            ActionQueue.instance().toStudyNewVideoActivity(this@MyCourseListActivity, bean.id!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and on every return, such as back from the video page, and reloads
        // the current status.
        model.courselist(true, studyStatus)
    }


    override fun initData() {
        model.statistics.observe(this) {
            tv_doing.text = it.toBeCompleted
            tv_finishing.text = it.theEndCount
            tv_total.text = it.totalCount

        }
        // This is the model's course-page LiveData, not the status string; clearing first means
        // only the latest records show.
        model.studyStatus.observe(this) {
            listadapter!!.clear()
            listadapter!!.append(it.records)
        }
        val arraylist = ArrayList<CourseCategoryResult>()
        val courseCategoryBean = CourseCategoryResult("进行中", "0")
        val courseCategoryBean1 = CourseCategoryResult("已完成", "2")
        val courseCategoryBean3 = CourseCategoryResult("已过期", "1")
        val CourseCategoryResult = CourseCategoryResult("全部", "3")
        arraylist.add(courseCategoryBean)
        arraylist.add(courseCategoryBean1)
        arraylist.add(courseCategoryBean3)
        arraylist.add(CourseCategoryResult)
        // Tab order differs from id order: positions 0 to 3 map to ids "0", "2", "1", "3".
        adapter!!.append(arraylist)
        adapter!!.setOnItemClickListener { _, dataSet, position ->
            adapter!!.setIndex(position)
            // Tapping position 1, for example, sets studyStatus to "2" (completed) and reloads the
            // list for it.
            studyStatus = (dataSet[position] as CourseCategoryResult).id!!
            model.courselist(true, studyStatus)
        }
    }
}
