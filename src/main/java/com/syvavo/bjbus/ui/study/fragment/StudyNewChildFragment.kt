/*
 * Shows the course list for one category and department: a horizontal row of subcategory tabs
 * above a vertical course list that can be pulled to refresh. initView reads the arguments, asks
 * the view model for subcategories, then wires both lists. When the model's update fires, the tab
 * row is rebuilt and courses are fetched for the whole category. The selected category id is kept
 * in current and is shared by tab clicks, pull-to-refresh and the event handler, and each
 * courselist result replaces what the list shows.
 */
package com.syvavo.bjbus.ui.study.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CourseCategoryResult
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.study.adapter.StudyChildListAdapter
import com.syvavo.bjbus.ui.study.adapter.StudyChildTopAdapter
import com.syvavo.bjbus.ui.study.studymodel.StudyNewModel
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseFragment2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
【1】类作用：学习中心子页面列表
 */
class StudyNewChildFragment : BaseFragment2() {
    val mode: StudyNewModel by viewModels()
    var adapter: StudyChildTopAdapter? = null
    var listadapter: StudyChildListAdapter? = null
    /**
     * Empty when the argument is absent, so a null id passed to create still reaches the view
     * model as "".
     */
    var categoryId = ""
    var deptId = ""
    override fun getContentView(): Int {
        return R.layout.fragment_study_new_child
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        categoryId = arguments?.getString("categoryId") ?: ""
        deptId = arguments?.getString("deptId") ?: ""
        // This request is sent before the observers are registered in initBodyRecycle, so its
        // result reaches the page through the update observer set up there.
        mode.courseCategoryList(categoryId,deptId)
        initTopRecycle()
        initBodyRecycle()
    }

    private fun initTopRecycle() {
        val inner =  LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<ExRecycleView>(R.id.top_recycle).layoutManager =inner
        adapter = StudyChildTopAdapter(context, null)
        view!!.findViewById<ExRecycleView>(R.id.top_recycle).adapter = adapter
    }

    override fun initData() {
    }

    override fun isNeedEventBus(): Boolean {
        return true
    }

    private fun initBodyRecycle() {
        val body = LinearLayoutManager(context)
        body.orientation =LinearLayoutManager.VERTICAL
        view!!.findViewById<ExRecycleView>(R.id.recycle).layoutManager = body
        listadapter= StudyChildListAdapter(context,null)
        view!!.findViewById<ExRecycleView>(R.id.recycle).adapter = listadapter
        view!!.findViewById<ExRecycleView>(R.id.recycle).setEmptyHint("暂无数据")
        view!!.findViewById<ExRecycleView>(R.id.recycle).setLoadMoreEnabled(false)
        view!!.findViewById<ExRecycleView>(R.id.recycle).setRefreshEnabled(true)
        view!!.findViewById<ExRecycleView>(R.id.recycle).setOnRefreshListener {
            // Reloads the first page for current, which stays empty until the first update result
            // arrives.
            mode.courseList(true,current,deptId)
        }
        view!!.findViewById<ExRecycleView>(R.id.recycle).setOnLoadMoreListener {
            mode.courseList(false,current,deptId)
        }


        listadapter!!.setOnItemClickListener { view, list, i ->
            val result = list[i]
            // Throws if the tapped course has a null id.
            ActionQueue.instance().toStudyNewVideoActivity(requireContext(),result.id!!)

        }

        mode.update.observe(this){
            // Leading "all" entry that selects the whole parent category
            val s = CourseCategoryResult("全部",categoryId)
            adapter!!.clear()
            adapter!!.data.add(s)
            adapter!!.append(mode.categroy)
            // Resets the selection to the parent category, so for categoryId "12" the first course
            // load uses "12".
            current = categoryId

            mode.courseList(true,current,deptId)
        }

        mode.courselist.observe(this) {
            // The list is cleared before records are checked, so null or empty records leave it
            // empty and the "暂无数据" hint can show.
            listadapter!!.clear()
            if (it.records != null) {
                if (it.records.isNullOrEmpty()){

                }else{
                    listadapter!!.append(it.records)
                }

            }
        }

        adapter!!.setOnItemClickListener { view, list, i ->
            current = list[i].id!!
            mode.courseList(true,current,deptId)
            adapter!!.setIndex(i)
        }
    }

    /**
     * Selected category id, and "" until the first update result.
     */
    var current = ""

    companion object {
        /**
         * categoryId may be null, and initView then reads it back as "".
         */
        fun create(categoryId:String?,deptId:String) : StudyNewChildFragment{
            val instance = StudyNewChildFragment()
            val bundle = Bundle()
            bundle.putString("categoryId",categoryId)
            bundle.putString("deptId",deptId)
            instance.arguments = bundle
            return instance
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChange(messageEvent: MessageEvent) {
        if (messageEvent.message == MessageEvent.COURSE_PAGE_VIEW) {
            // Skipped while no category has loaded yet; otherwise the first page is reloaded after
            // a 1000 ms delay.
            if(!TextUtils.isEmpty(current)){
                Handler().postDelayed(Runnable {
                    mode.courseList(true,current,deptId)
                },1000)

            }

        }
    }

}
