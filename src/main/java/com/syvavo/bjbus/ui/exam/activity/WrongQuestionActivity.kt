/*
 * Shows the user's wrong-answer book as a refreshable list backed by WrongQuestionModel. The
 * model's data LiveData holds the whole accumulated record list. Each emission therefore clears
 * the adapter and re-appends everything, or shows a retry hint when the value is null. The list
 * reloads from page one on creation, on pull-to-refresh and on every restart. Tapping a record
 * opens its wrong questions unless the record's analysis is still held back.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamRecode
import com.syvavo.bjbus.ui.exam.adapter.WrongQuestionAdapter
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.view.TitleView

//错题本
class WrongQuestionActivity : BaseActivity2() {
  override fun getContentView(): Int {
    return R.layout.activity_examlist
  }

  private val model by viewModels<WrongQuestionModel>()
  override fun initData() {
  }

  override fun initView(savedInstanceState: Bundle?) {
    // This request is made before the observer is attached. LiveData still delivers the latest
    // value once observe runs below.
    model.getWrongBook(true)
    val tView: TitleView = findViewById(R.id.tView)
    tView.setTitle("错题本")
    val adapter = WrongQuestionAdapter(this, null)
    val manager = LinearLayoutManager(this)
    manager.orientation = LinearLayoutManager.VERTICAL
    findViewById<ExRecycleView>(R.id.recycleView).layoutManager = manager
    findViewById<ExRecycleView>(R.id.recycleView).adapter =adapter
    findViewById<ExRecycleView>(R.id.recycleView).loadMoreEnabled = false
    findViewById<ExRecycleView>(R.id.recycleView).refreshEnabled = true
    findViewById<ExRecycleView>(R.id.recycleView).setOnRefreshListener {
      model.getWrongBook(true)
    }
    // Passes false, so the model appends the next page instead of resetting paging.
    findViewById<ExRecycleView>(R.id.recycleView).setOnLoadMoreListener{
      model.getWrongBook(false)
    }
    adapter.setOnItemClickListener { view, list, i ->
      val recode = list[i] as ExamRecode
      // With delayed analysis, a record stays locked until its endTime. For example, if endTime
      // parses to a millisecond value later than now, only the toast is shown.
      if(recode.analysisDelayed == "1"){
        val currentTimeMillis = System.currentTimeMillis()
        val time = DataUtils.getTime(recode.endTime.toString())
        if ( currentTimeMillis < time){
          ToastUtils.showToast("本场考试截止后可查看当前考试错题本")
          return@setOnItemClickListener
        }
      }
      // A record without an id is ignored.
      recode.id?.apply {
        ExamForWrongBookActivity.start(this@WrongQuestionActivity,this)
      }
    }

    model.data.observe(this){
      // Clearing first is needed because the model emits the whole accumulated list, not only the
      // new page. Without it, rows would be duplicated.
      adapter.clear()
      if (it == null){
        findViewById<ExRecycleView>(R.id.recycleView).setEmptyHint("加载异常，请重新加载")
        findViewById<ExRecycleView>(R.id.recycleView).showBtn()
        adapter.notifyDataSetChanged()
      }else{
        findViewById<ExRecycleView>(R.id.recycleView).setEmptyHint("暂无数据")
        findViewById<ExRecycleView>(R.id.recycleView).goneBtn()
        it.records?.apply {
          if (this.isNotEmpty())
          adapter.appendAll(it.records)
        }
      }
    }

  }

  /**
   * Reloads from page one each time the user returns to this screen.
   */
  override fun onRestart() {
    super.onRestart()
    model.getWrongBook(true)
  }

  companion object{
    fun start(context: Context?){
      context?.startActivity(Intent(context,WrongQuestionActivity::class.java))
    }
  }
}
