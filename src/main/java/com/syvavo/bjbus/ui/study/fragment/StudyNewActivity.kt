/*
 * Shows one department's course categories as tabs, each page being a StudyNewChildFragment built
 * for that category and department. start packs deptId and title into the intent; initView reads
 * them, sets the title bar and asks the model for live info and for the category list under "0".
 * initData observes model.update and then reads model.categroy: an empty list shows the empty
 * panel, and a non-empty list builds the tab pager. The retry button repeats the category request,
 * and its result comes back through the same observer.
 */
package com.syvavo.bjbus.ui.study.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.home.adapter.ClassPageAdapter
import com.syvavo.bjbus.ui.study.studymodel.StudyNewModel
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.view.TitleView

class StudyNewActivity : BaseActivity2() {
    val model: StudyNewModel by viewModels()
    var deptId = ""
    private var title = ""
    companion object {
        /**
         * A null context makes the call do nothing, with no error.
         */
        fun start(context: Context?, deptId:String,title:String) {
            if (context == null) {
                return
            }
            val intent = Intent(context, StudyNewActivity::class.java)
            intent.putExtra("deptId",deptId)
            intent.putExtra("title",title)
            context.startActivity(intent)
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        // Missing extras become empty strings, so later requests get "" as deptId.
        deptId = intent.getStringExtra("deptId")?:""
        title = intent.getStringExtra("title")?:""
        findViewById<TitleView>(R.id.titleView).setTitle(title)
        model.getLiveInfo()
        model.courseCategoryList("0",deptId)
    }

    override fun initData() {
        model.update.observe(this,{
            // Which branch runs depends on the model's category list; the emitted value only
            // chooses the message.
            if (model.categroy.isNullOrEmpty()){
                findViewById<LinearLayout>(R.id.linEmpty).visibility = View.VISIBLE
                // Only this exact literal gives the no-data text and hides retry; any other value
                // shows the error text and keeps retry visible.
                if("更新" == it){
                    findViewById<TextView>(R.id.statusText).text = "暂无数据"
                    findViewById<TextView>(R.id.tv_refush).visibility = View.GONE
                }else{
                    findViewById<TextView>(R.id.statusText).text = "加载异常，请重新加载"
                }
                findViewById<ViewPager>(R.id.vp_page).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.linEmpty).visibility = View.GONE
                findViewById<ViewPager>(R.id.vp_page).visibility = View.VISIBLE
                val titles = ArrayList<String>()
                val fragments = ArrayList<Fragment>()
                // Titles and fragments are added in the same order, so tab i matches page i; a
                // category with a null name throws.
                model.categroy?.forEach {
                    titles.add(it.name!!)
                    fragments.add(
                        StudyNewChildFragment.create(
                            it.id,deptId
                        )
                    )
                }
                // Each non-empty emission builds a new adapter, which replaces all existing pages.
                val adapter = ClassPageAdapter(supportFragmentManager, titles, fragments)
                findViewById<ViewPager>(R.id.vp_page).offscreenPageLimit = 0
                findViewById<ViewPager>(R.id.vp_page).adapter = adapter
                // Passing true makes the tabs rebuild whenever the pager's adapter changes.
                findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.vp_page),true)
            }

        })
        findViewById<TextView>(R.id.tv_refush).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                model.courseCategoryList("0",deptId)
            }
        })
    }

    override fun getContentView(): Int {
        return R.layout.activity_study_new
    }
}
