package com.syvavo.bjbus.ui.exam.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.exam.adapter.MyStudyCenterExamListAdapter
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.view.TitleView

/**
 * 考试安排: the exams given to the user, with their chances, scores and time left; a row opens
 * the exam or its result. Pull to refresh, more at the end of the list; the title bar opens the
 * wrong-question book.
 */
class MyExamListActivity : BaseActivity2() {

    private val model by viewModels<MyExamListRecodeModel>()

    override fun getContentView(): Int = R.layout.activity_examlist

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TitleView>(R.id.tView).setTitle("考试安排")
        findViewById<TitleView>(R.id.tView).rightView.text = "错题本"
        findViewById<TitleView>(R.id.tView).rightView.setOnClickListener { WrongQuestionActivity.start(this) }
        val adapter = MyStudyCenterExamListAdapter()
        val recycleView = findViewById<ExRecycleView>(R.id.recycleView)
        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.adapter = adapter
        recycleView.setRefreshEnabled(true)
        recycleView.setLoadMoreEnabled(true)
        recycleView.setOnRefreshListener { model.getMyExam(true) }
        recycleView.setOnLoadMoreListener { model.getMyExam(false) }
        model.myExam.observe(this) {
            if (it == null) {
                recycleView.setEmptyHint("加载异常，请重新加载")
                recycleView.showBtn()
            } else {
                recycleView.setEmptyHint("暂无考试安排")
                recycleView.goneBtn()
            }
            adapter.data = it?.records
        }
        model.getMyExam(true)
    }

    override fun initData() {
    }

    /** Back from an exam or a result: the chances and scores may have changed. */
    override fun onRestart() {
        super.onRestart()
        model.getMyExam(true)
    }

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, MyExamListActivity::class.java))
        }
    }
}
