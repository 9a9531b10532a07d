/*
 * Hosts the questionnaire pages in a ViewPager with tabs, configured from the type, deptId and
 * title extras that start() puts on the intent. initView reads those extras into fields, sets the
 * title, and then builds the pages. With type "1" there is a single "我的问卷" page, the tab bar is
 * hidden and the passed title is shown. With type "2" an answer-record page is added. Any other
 * type keeps only the first page, shows the tab bar and uses the default title.
 */
package com.syvavo.bjbus.ui.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.home.adapter.ClassPageAdapter
import com.syvavo.bjbus.ui.home.fragment.MineQuestionFragment
import com.syvavo.bjbus.ui.home.fragment.QusertionRecordFragment
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.view.TitleView

/**
 * 问卷调查
 */
class QuestionnaireListActivity : BaseActivity2() {

    val model by viewModels<QuestionnaireListModel>()

    /**
     * Filled from the intent in initView before initTablayout runs, which reads both fields when
     * it creates the fragments.
     */
    var type = ""
    var deptId = ""

    companion object {
        /**
         * @param [type] 1.只显示我的问卷，隐藏标签栏并使用传入的标题
         * 2.另加答卷记录标签
         */
        fun start(context: Context?, type: String, deptId: String, title: String) {
            // With a null context nothing is started.
            context?.let {
                val intent = Intent(it, QuestionnaireListActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("deptId", deptId)
                intent.putExtra("title", title)
                it.startActivity(intent)
            }

        }
    }
    override fun getContentView(): Int {
        return R.layout.activity_recycle
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getStringExtra("type")
        deptId = intent.getStringExtra("deptId")
        val title = intent.getStringExtra("title")
        // Only type "1" uses the caller's title; every other type shows the fixed default title.
        if (type == "1") {
            findViewById<TitleView>(R.id.tv_question).titleView.text =
                title
        } else {
            findViewById<TitleView>(R.id.tv_question).titleView.text =
                "调查问卷"
        }
        initTablayout()
    }

    private fun initTablayout() {
        // Titles are added inside the same apply block as their fragments, so titleList[i] always
        // names fragment i.
        val titleList = ArrayList<String>()
        // 创建ViewPager适配器
        val myViewPagerAdapter = ClassPageAdapter(
            supportFragmentManager, titleList,
            ArrayList<Fragment>().apply {
                titleList.add("我的问卷")
                add(MineQuestionFragment.create(type, deptId))
                // When type is "1" only one page exists, so the tab bar is hidden rather than
                // showing a single tab.
                if (type == "1") {
                    findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
                } else if (type == "2"){
                    titleList.add("答卷记录")
                    add(QusertionRecordFragment.create(type))
                }
            }
        )
        // ViewPager treats a limit below 1 as its default of 1, so neighbouring pages are still
        // kept alive.
        findViewById<ViewPager>(R.id.vp_page).offscreenPageLimit = 0
        findViewById<ViewPager>(R.id.vp_page).adapter = myViewPagerAdapter
        // Tabs are built from the adapter's pages. Passing true makes the tabs rebuild whenever
        // the adapter's data changes.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.vp_page), true)
    }
}
