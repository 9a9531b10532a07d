/*
 * Lists the user's study records from CourseModel.studynotes in a vertical list. initView requests
 * the first page and builds the list, initData replaces the list contents on each emission, and
 * tapping a record opens its video page by course id.
 */
package com.syvavo.bjbus.ui.study.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.study.adapter.CourseListAdapter
import com.syvavo.bjbus.ui.study.studymodel.CourseModel
import com.syvavo.core.component.BaseActivity2
import kotlinx.android.synthetic.main.activity_study_record.*

class StudyRecordActivity : BaseActivity2() {
    val model by viewModels<CourseModel>()
    override fun getContentView(): Int = R.layout.activity_study_record

    var listadapter: CourseListAdapter? = null

    companion object {
        fun start(context: Context?) {
            context ?: return
            context.startActivity(Intent(context, StudyRecordActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // There is no reload in onResume, so the list is fetched only here and on refresh.
        model.studynotes(true)
        initBodyRecycle()
    }

    override fun initData() {
        model.studynotes.observe(this) {
            // Clearing before appending makes each emission replace the list rather than add to
            // it; the adapter must already exist from initBodyRecycle.
            listadapter!!.clear()
            listadapter!!.append(it.records)
        }
    }

    private fun initBodyRecycle() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_recycle.layoutManager = linearLayoutManager
        listadapter = CourseListAdapter(this, null).apply {
            setIsTop(0)
            rv_recycle.adapter = this
        }
        rv_recycle.setEmptyHint("暂无数据")
        rv_recycle.setLoadMoreEnabled(false)
        rv_recycle.setOnRefreshListener {
            model.studynotes(true)
        }
        rv_recycle.setOnLoadMoreListener {
            model.studynotes(false)
        }
        listadapter!!.setOnItemClickListener { _, dataSet, position ->
            val bean = dataSet[position] as CourseListResult
            // Same navigation as the course list; the record's id must be non-null.
            ActionQueue.instance().toStudyNewVideoActivity(this@StudyRecordActivity, bean.id!!)
        }
    }

}
