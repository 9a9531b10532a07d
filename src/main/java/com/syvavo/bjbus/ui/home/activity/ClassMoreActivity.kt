/*
 * Shows a vertical list of class items for one home-screen category, and opens a tapped item
 * through ActionQueue. initView reads the id, sortRule and title extras, builds the ExRecycleView
 * with a ClassMoreAdapter, and asks ClassMoreModel for the first page. Pull-to-refresh asks for
 * that first page again. initData observes the model's data and redraws the whole adapter from it,
 * because the model keeps the accumulated record list and reposts it after each page.
 */
package com.syvavo.bjbus.ui.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ClassItem
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.home.adapter.ClassMoreAdapter
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.view.TitleView

/**
 * 首页分类---更多界面
 */
class ClassMoreActivity : BaseActivity2() {

    var sortRule: String = ""

    var id: String = ""

    var type : String  = ""
    var titleText :String = ""

    private val model by viewModels<ClassMoreModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // Missing extras become empty strings, so the model request is still sent, with an empty
        // id or sortRule.
        sortRule = intent.getStringExtra("sortRule") ?: ""
        id = intent.getStringExtra("id") ?: ""
        type = intent.getStringExtra("type") ?: ""
        titleText = intent.getStringExtra("title") ?: ""

        findViewById<TitleView>(R.id.moretitle).titleView.text = titleText
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<ExRecycleView>(R.id.recycle).layoutManager = layoutManager
        classMore = ClassMoreAdapter(this, null)
        findViewById<ExRecycleView>(R.id.recycle).adapter = classMore
        findViewById<ExRecycleView>(R.id.recycle).setEmptyHint("暂无数据")
        findViewById<ExRecycleView>(R.id.recycle).setLoadMoreEnabled(false)

        // Loads page 1 as soon as the view is built; passing true makes the model reset its page
        // counter and more-pages flag.
        model.classListMore(true, sortRule, id)

        findViewById<ExRecycleView>(R.id.recycle).setOnRefreshListener {
            model.classListMore(true, sortRule, id)
        }
        findViewById<ExRecycleView>(R.id.recycle).setOnLoadMoreListener {
            model.classListMore(false, sortRule, id)
        }
        classMore!!.setOnItemClickListener { _, list, i ->
            val classItem = (list as MutableList<ClassItem>)[i]
            ActionQueue.instance().toClassMoreItemClick(classItem, this)
        }
    }

    override fun initData() {
        // Every emission clears the adapter and re-appends all records, because the model's list
        // already holds every page loaded so far; appending alone would duplicate rows. classMore
        // must already be set by initView when the first value arrives, or the !! throws.
        model.data.observe(this){
            classMore!!.clear()
            classMore!!.append(it.records)
        }
    }

    var classMore : ClassMoreAdapter? = null
    override fun getContentView(): Int {
        return R.layout.activity_class_more
    }

    companion object {
        /**
         * id becomes the "id" extra. Nothing starts when context is null, and no "type" extra is
         * put, so type reads "".
         */
        fun start(context: Context?, id: String?, sortRule: String?, title: String?) {
            if (context != null) {
                val intent = Intent(context, ClassMoreActivity::class.java)
                intent.putExtra("sortRule", sortRule)
                intent.putExtra("title", title)
                intent.putExtra("id", id)
                context.startActivity(intent)
            }
        }
    }
}
