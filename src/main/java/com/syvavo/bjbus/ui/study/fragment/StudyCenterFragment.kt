/*
 * Builds a study-center screen as one ExRecycleView: a header shows study-time figures, a
 * certificate count and a four-column icon grid, and the list body shows the user's study course
 * records. initView inflates and wires the header and list, then starts the model's two loads.
 * initData observes studyTime and studyRecord, which fill the header texts and replace the list
 * contents. onResume asks for both loads again after a 500 ms delay, so the figures refresh each
 * time the screen comes back. The header fields are lateinit, so initView must run before any
 * observer fires.
 */
package com.syvavo.bjbus.ui.study.fragment

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.entity.IconResult
import com.syvavo.bjbus.ui.certificate.MyCertificateActivity
import com.syvavo.bjbus.ui.home.ActionQueue
import com.syvavo.bjbus.ui.study.activity.StudyRecordActivity
import com.syvavo.bjbus.ui.study.adapter.CourseListAdapter
import com.syvavo.bjbus.ui.study.adapter.StudyIconAdapter
import com.syvavo.bjbus.ui.study.studymodel.StudyCenterModel
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseFragment2
import com.syvavo.core.utils.SpUtils

class StudyCenterFragment : BaseFragment2() {

    private lateinit var time: TextView
    private lateinit var zhenshu: TextView
    private lateinit var more: TextView
    var adapterStudy: CourseListAdapter? = null
    private lateinit var headRecycle: RecyclerView
    lateinit var headerView: View
    val model: StudyCenterModel by viewModels()
    private lateinit var relZhenshu: RelativeLayout
    private val permissionsList =
        arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    override fun getContentView(): Int {
        return R.layout.fragment_study_center
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // These calls only start loading; their results arrive through the LiveData observed in
        // initData.
        model.studyoftime()
        model.getStudyRecordData()
        // Inflated with no parent so it can be added as a list header below; the ids recycle, time
        // and count are looked up inside this header, not in the fragment's own layout.
        headerView = layoutInflater.inflate(R.layout.header_study_center, null)
        headRecycle = headerView.findViewById(R.id.recycle)
        more = headerView.findViewById(R.id.tv_more)
        val tvName = requireView().findViewById<TextView>(R.id.name)
        // A missing preference value shows as empty text.
        tvName.text = SpUtils.get("KEY_NAME") ?: ""

        time = headerView.findViewById(R.id.time)
        zhenshu = headerView.findViewById(R.id.count)
        relZhenshu = headerView.findViewById(R.id.rel_zhenshu)
        more.setOnClickListener {
            StudyRecordActivity.start(context)
        }
        // Four columns, so the eight entries from initIconData fill two rows.
        val layoutManager = GridLayoutManager(activity, 4)
        headRecycle.layoutManager = layoutManager
        val adapter = StudyIconAdapter(activity, null)
        headRecycle.adapter = adapter
        initIconData(adapter)
        relZhenshu.setOnClickListener {
            MyCertificateActivity.start(context)
        }
        //本地学习课程
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<ExRecycleView>(R.id.recycle).layoutManager = linearLayoutManager
        adapterStudy = CourseListAdapter(activity, null)
        adapterStudy!!.setIsTop(0)
        requireView().findViewById<ExRecycleView>(R.id.recycle).adapter = adapterStudy
        // The header is attached after the adapter, so it scrolls together with the course
        // records.
        requireView().findViewById<ExRecycleView>(R.id.recycle).addHeaderView(headerView)
        // Paging is off because each studyRecord emission replaces the whole list rather than
        // adding a page.
        requireView().findViewById<ExRecycleView>(R.id.recycle).setLoadMoreEnabled(false)
        requireView().findViewById<ExRecycleView>(R.id.recycle).emptyHint = "暂无数据"
        requireView().findViewById<ExRecycleView>(R.id.recycle).setSmallModel()
        // Position i indexes the adapter's data list; an item whose id is null throws here instead
        // of opening the video screen.
        adapterStudy?.setOnItemClickListener { itemView, datas, i ->
            val result = datas[i] as CourseListResult
            ActionQueue.instance()
                .toStudyNewVideoActivity(requireContext(),
                    result.id!!)
        }
    }

    /**
     * Fixed entries whose order sets their grid positions; they are appended once per initView
     * call.
     */
    private fun initIconData(adapter: StudyIconAdapter) {
        val list = ArrayList<IconResult>()
        list.add(IconResult("课程", R.drawable.iv_kc))
        list.add(IconResult("考试", R.drawable.iv_ks))
        list.add(IconResult("面授班", R.drawable.iv_ms))
        list.add(IconResult("岗位地图", R.drawable.iv_gwdt))
        list.add(IconResult("活动报名", R.drawable.iv_bm))
        list.add(IconResult("证书", R.drawable.iv_zs))
        list.add(IconResult("问卷", R.drawable.iv_wj))
        list.add(IconResult("作业", R.drawable.iv_zy))
        adapter.append(list)
    }

    override fun initData() {
        val studyOfTime = model.studyTime
        // Null fields in a result become empty strings, so text from an earlier result is cleared
        // rather than kept.
        studyOfTime.observe(this) {
            time.text = it.studyOfTime ?: ""
            zhenshu.text = it.certificateCount ?: ""
            headerView.findViewById<TextView>(R.id.tv_yeartime).text =it.studyOfTimeYear ?: ""
            headerView.findViewById<TextView>(R.id.tv_quarter).text =it.studyOfTimeQuarter ?: ""
        }

        model.studyRecord.observe(this, {
            // The "more" link appears only when at least ten records come back: nine hides it, ten
            // shows it.
            if (it.records!!.size < 10) {
                more.visibility = View.GONE
            } else {
                more.visibility = View.VISIBLE
            }
            // Clearing before appending makes each emission replace the list, so the repeated
            // loads from onResume don't stack duplicate rows.
            adapterStudy!!.clear()
            adapterStudy!!.append(it.records)
        })

    }

    override fun onResume() {
        super.onResume()
        // Together with the calls in initView, the first resume triggers a second load of both
        // data sets about half a second later.
        Handler().postDelayed({
            model.studyoftime()
            model.getStudyRecordData()
        }, 500)
    }

}
