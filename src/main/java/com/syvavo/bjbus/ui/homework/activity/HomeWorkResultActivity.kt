/*
 * Shows a graded homework as summary cards in a vertical RecyclerView. initView runs
 * initAnswerCard, which reads the id, refType and refId extras, asks HomeWorkModel for the result
 * and observes questionList. Each non-empty list is split into objective and subjective groups,
 * totalled into up to two summary beans and handed to MyHomeWorkResultAdapter. start builds the
 * intent with the keys that initAnswerCard reads.
 */
package com.syvavo.bjbus.ui.homework.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.HomeAnswerAdapterListBean
import com.syvavo.bjbus.entity.HomeAnswerQuestionList
import com.syvavo.bjbus.entity.HomeAnswerZhuGuanList
import com.syvavo.bjbus.ui.homework.adapter.MyHomeWorkResultAdapter
import com.syvavo.core.component.BaseActivity2

class HomeWorkResultActivity : BaseActivity2() {
    /**
     * Null until initAnswerCard creates it.
     */
    private var adapter: MyHomeWorkResultAdapter? = null
    val model: HomeWorkModel by viewModels()
    override fun getContentView(): Int {
        return R.layout.activity_homework_result_recyce
    }

    override fun initData() {
    }

    private fun initAnswerCard() {
        // The !! on these extras throws if any is missing; start always puts all three.
        val id = intent.getStringExtra("id")
        val refType = intent.getStringExtra("refType")
        val refId = intent.getStringExtra("refId")
        model.getHomeWorkResult(id!!, refType!!, refId!!)
        // start does not put "position", so it is 0 unless another caller supplies it.
        position = intent.getIntExtra("position", 0)
        val layoutManager = LinearLayoutManager(this@HomeWorkResultActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycleView)!!.layoutManager = layoutManager
        adapter = MyHomeWorkResultAdapter()
        findViewById<RecyclerView>(R.id.recycleView)!!.adapter = adapter
        // Runs for each new list; a null or empty list leaves the adapter's previous data in
        // place.
        model.questionList.observe(this) { t ->
            if (!t.isNullOrEmpty()) {
                val map = java.util.LinkedHashMap<Int, MutableList<ExamQuestion>>()
                // objective questions are grouped under 0, subjective ones (workType "3") under 3
                for ((index, value) in t.withIndex()) {
                    // Any workType other than "3", null included, goes to key 0; the tag is
                    // written onto the question objects themselves.
                    if (value.workType != "3") {
                        t[index].position = 0
                    } else {
                        t[index].position = 3
                    }
                }
                // Groups by the tag in list order, e.g. workTypes "1","3","2" give {0: [q1, q3],
                // 3: [q2]}.
                for (bean in t) {
                    if (map[bean.position].isNullOrEmpty()) {
                        val itemList = ArrayList<ExamQuestion>()
                        itemList.add(bean)
                        map[bean.position!!] = itemList
                    } else {
                        val list = map[bean.position]
                        list?.add(bean)
                        map[bean.position!!] = list!!
                    }
                }
                val list1: MutableList<HomeAnswerAdapterListBean> = ArrayList()
                var chioceCount_right = 0
                var chioceScore = 0
                var chioceScore_right = 0
                // For example, two objective questions scoring 2 and 3, where only the first has
                // isRight "1", give a right count of 1, a right score of 2 and a total of 5.
                for (i in 0 until (map[0]?.size ?: 0)) {
                    if (map[0]?.get(i)?.isRight == "1") {
                        chioceCount_right += 1
                        chioceScore_right += map[0]?.get(i)?.score ?: 0
                    }
                    chioceScore += map[0]?.get(i)?.score ?: 0
                }
                // A card is added only for a non-empty group, so list1 holds zero to two beans,
                // with the objective card first.
                if (!map[0].isNullOrEmpty()) {
                    val chioceBean = HomeAnswerQuestionList()
                    chioceBean.count = map[0]!!.size
                    chioceBean.rightCount = chioceCount_right
                    chioceBean.totalScore = chioceScore
                    chioceBean.score = chioceScore_right
                    chioceBean.area = map[0]!!
                    list1.add(chioceBean)
                }
                var zhuguanScore_right = 0
                var zhuguanScore = 0
                // Subjective questions have no right/wrong count; the awarded userScore is summed
                // against the maximum score.
                for (i in 0 until (map[3]?.size ?: 0)) {
                    zhuguanScore_right += map[3]?.get(i)?.userScore ?: 0
                    zhuguanScore += map[3]?.get(i)?.score ?: 0
                }
                if (!map[3].isNullOrEmpty()) {
                    val zhuguanBean = HomeAnswerZhuGuanList()
                    zhuguanBean.count = map[3]!!.size
                    zhuguanBean.totalScore = zhuguanScore
                    zhuguanBean.score = zhuguanScore_right
                    // The review flag is taken from the first subjective question only.
                    zhuguanBean.isReview = map[3]!![0].isReview
                    zhuguanBean.question = map[3]!!
                    list1.add(zhuguanBean)
                }
                adapter?.setData(list1)
            }
        }
    }

    var position = 0

    /**
     * 初始化view的各种配置
     */
    override fun initView(savedInstanceState: Bundle?) {
        initAnswerCard()
    }

    companion object {
        /**
         * entrance is stored as "refType", relationId as "refId" and name as "title";
         * initAnswerCard reads only the first two of these plus "id".
         */
        fun start(context: Context, workId: String, entrance: String, name: String, relationId: String) {
            val intent = Intent(context, HomeWorkResultActivity::class.java)
            intent.putExtra("id", workId)
            intent.putExtra("refType", entrance)
            intent.putExtra("title", name)
            intent.putExtra("refId", relationId)
            context.startActivity(intent)
        }
    }
}
