/*
 * Shows a course catalogue, which lists study resources followed by the course exams, with a
 * completion count and a link to the rules page. Data arrives through updateData, which can come
 * before or after the view exists. setCourseChapterVo merges the exams into the resource list and
 * stores the result. It then refreshes the existing adapter, or calls initData once the list view
 * exists. initData builds the list, marks the playing resource and routes clicks. Exam entries go
 * to ActionQueue, and other entries go to the host StudyNewVideoActivity. getCourse recomputes the
 * counts shown in the progress text.
 */
package com.syvavo.bjbus.ui.study.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CataloguesResult
import com.syvavo.bjbus.entity.CourseDetailResult
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.study.activity.StudyNewVideoActivity
import com.syvavo.bjbus.ui.study.adapter.StudyCatalogNewAdapter
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseFragment2
import org.greenrobot.eventbus.EventBus

class StudyCatalogNewFragment : BaseFragment2(), View.OnClickListener {
    var header: View? = null
    /**
     * Page opened by onClick for both the rule text and the image.
     */
    var webUrl = "https://h5.app.example/courseRule"
    /**
     * finishcourse and totalcourse are recomputed by getCourse before each list build and shown as
     * "finished/total".
     */
    var finishcourse = 0
    var totalcourse = 0
    private var courseId: String = ""

    private var courseChapter: CourseDetailResult? = null
    private var type = 2
    var adapter: StudyCatalogNewAdapter? = null

    /**
     * Id of the resource marked as playing; initData passes it to the adapter.
     */
    private var resID: String? = ""
    /**
     * Position of the last clicked non-exam item, used to scroll back to it after a later refresh.
     */
    private var index: Int = 0


    /**
     * This can run before initData. The chapter data is stored here, and the list is built only
     * once the view exists.
     */
    fun updateData(dataBundle: Bundle?, courseId: String) {
        // courseId is kept even when the bundle is null, because the rules page needs it.
        this.courseId = courseId
        if (dataBundle != null) {
            // The bundle must hold a CourseDetailResult under "courseChapterVo"; otherwise the
            // cast to a non-null type fails.
            setCourseChapterVo(
                dataBundle.getSerializable("courseChapterVo") as CourseDetailResult,
                dataBundle.getString("resources")
            )
        }
    }

    private fun setCourseChapterVo(
        courseChapterVo: CourseDetailResult,
        resID : String?
    ){
        var list = ArrayList<CataloguesResult>()
        // When exams exist, each one becomes a CataloguesResult and is appended after the
        // resources. resourcesCourseAppVOList must be non-null in both branches.
        if (courseChapterVo.courseExamList != null && courseChapterVo.courseExamList!!.size > 0) {
            val courseExamList = courseChapterVo.courseExamList!!
            val resourcesCourseAppVOList= courseChapterVo.resourcesCourseAppVOList
            val list1 = ArrayList<CataloguesResult>()
            for (i in 0 until  courseExamList.size){
                val item = CataloguesResult()
                if (courseExamList[i]?.type != null){
                    // Exam types map as "1"→"5", "2"→"6" and "3"→"7". Any other value leaves
                    // item.type at its default. The click handler sends "5"/"6"/"7" to
                    // ActionQueue, and getCourse does not count these types.
                    when (courseExamList[i]?.type) {
                        "1" -> item.type = "5"//单元练习
                        "2" -> item.type = "6"//阶段考试
                        "3" -> item.type = "7"//结课考试
                    }
                }
                item.examId = courseExamList[i].examId
                item.refId = courseExamList[i].refId
                item.name = courseExamList[i].name
                item.id = courseExamList[i].id
                // studyEnd and courseId come from the parent course, not from the exam.
                item.studyEnd = courseChapterVo.studyEnd ?:""
                item.courseId = courseChapterVo.id ?:""
                item.questionStatus = courseExamList[i].questionStatus
                list1.add(item)
            }
            // The exams are appended to the course's own list in place, then copied into list.
            resourcesCourseAppVOList?.addAll(list1)
            list.addAll(resourcesCourseAppVOList!!)
        }else{
            list.addAll(courseChapterVo.resourcesCourseAppVOList!!)
        }

        // Example: 3 resources and 2 exams give 5 entries, with the exams at positions 3 and 4.
        courseChapterVo.resourcesCourseAppVOList = list
        this.courseChapter = courseChapterVo
        this.resID = resID

        // If the adapter exists, the list is refreshed. If the view exists but there is no
        // adapter, initData builds the list and the click listener. With no view yet, the data is
        // only stored, and the later initData picks it up.
        if (adapter != null && requireView().findViewById<ExRecycleView>(R.id.body_recycle) != null) {
            initAdaterRecycle(courseChapterVo)
        } else if (adapter == null && view?.findViewById<ExRecycleView>(R.id.body_recycle) != null) {
            initData()
        }
    }


    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // Before any data arrives, adapter stays null, so no listener is attached until
        // setCourseChapterVo calls initData again.
        courseChapter?.also { initAdaterRecycle(it) }
        adapter?.setPlayStatus(resID ?: "")

        adapter?.setOnItemClickListener { view, list, selectPos ->
            var isSpecial = false
            courseChapter?.resourcesCourseAppVOList?.also {
                // An empty list leaves clicks ignored.
                if (it.size == 0) {
                    isSpecial = true
                }
            }

            if (!isSpecial) {
                // selectPos indexes the merged list, which is the same list given to the adapter.
                courseChapter?.resourcesCourseAppVOList?.get(selectPos)!!.also {
                    when (it.type ?: "") {
                        //单元练习的三个跳转
                        "5", "6", "7" -> {
                            ActionQueue.instance().toCourseCatalogItmeClick(this.requireContext(), it)
                        }
                        else -> {
                            index = selectPos
                            (activity as StudyNewVideoActivity?)?.apply {
                                this.toggleCourse(it)
                            }
                            adapter!!.setPlayStatus(it.resId ?: "")
                        }
                    }
                }
            }

        }
    }

    private fun initAdaterRecycle(courseChapterVo: CourseDetailResult) {
        // Counts are refreshed before the progress text below uses them.
        getCourse(courseChapterVo.resourcesCourseAppVOList!!)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<ExRecycleView>(R.id.body_recycle).layoutManager = layoutManager

        // The first call creates the adapter and appends the items; later calls replace the data.
        if (adapter == null) {
            adapter = StudyCatalogNewAdapter(context, null)
            requireView().findViewById<ExRecycleView>(R.id.body_recycle).adapter = adapter
            adapter!!.append(courseChapterVo.resourcesCourseAppVOList)
        } else {
            adapter!!.setData(courseChapterVo.resourcesCourseAppVOList)
            // This scrolls only if index < size. Example: with size 5, index 4 scrolls and index 5
            // does not.
            if (courseChapterVo.resourcesCourseAppVOList!!.size >= index + 1) {
                requireView().findViewById<ExRecycleView>(R.id.body_recycle)
                    .scrollToPosition(index)
            }

        }
        requireView().findViewById<TextView>(R.id.tv_progress).text = "课程完成进度 $finishcourse/$totalcourse"
        requireView().findViewById<TextView>(R.id.tv_rule).also { it.setOnClickListener(this) }
        requireView().findViewById<ImageView>(R.id.iv_image).also { it.setOnClickListener(this) }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_study_catalog_new
    }

    private fun getCourse(itemSources: MutableList<CataloguesResult>) {
        // An empty list returns early and leaves the previous counts unchanged.
        if (itemSources == null || itemSources.isEmpty()) {
            return
        }
        finishcourse = 0
        totalcourse = 0
        for (result in itemSources) {
            if (result.type == null) {
                continue
            }
            // Only types "1"–"3" count. Example: types "1","2","6", with the first having
            // studyStatus "1" and the second having studyProgress "50", give 1/2.
            if (result.type == "1" || result.type == "2" || result.type == "3") {
                if (result.studyStatus == "1" || result.studyProgress == "100") {
                    finishcourse++
                }
                totalcourse++
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_image,
            R.id.tv_rule -> {
                // A refresh event is posted before the rules page opens with its title, URL and
                // courseId.
                EventBus.getDefault().post(MessageEvent(MessageEvent.COURSE_ISREFRESH))
                WebWithBridgeActivity.start(
                    this.context,
                    "课程完成规则",
                    webUrl,
                    courseId,
                    true
                )
            }
        }
    }
}
