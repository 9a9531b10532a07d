/*
 * Shows an exam answer card. The question list from the companion's static bean is grouped into
 * sections, and each section gets a count of questions whose que_state is 1 before the sections go
 * to AnswerCardAdapter. Callers go through start, which sets bean before launching, because only
 * the title travels in the Intent. Commit posts an ANSWER_CARD_COMMIT MessageEvent on the default
 * EventBus and closes, so the actual submit is left to its subscribers. onDestroy clears bean
 * unless the activity is only being recreated for a configuration change.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamAreaList
import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.ExamQuestionIntentBean
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.exam.adapter.AnswerCardAdapter
import com.syvavo.core.component.BaseActivity
import com.syvavo.core.component.BaseViewModel

import org.greenrobot.eventbus.EventBus

class AnswerCardActivity : BaseActivity<BaseViewModel>() {

    private var answerCardAdapter: AnswerCardAdapter? = null
    private var title: String = ""
    companion object {
        /**
         * Static handoff from start to initAnswerCard, kept for a recreated activity and cleared
         * in onDestroy.
         */
        var bean: ExamQuestionIntentBean? = null

        fun start(context: Context, data: ExamQuestionIntentBean, title: String) {
            bean = data
            val intent = Intent(context, AnswerCardActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    /**
     * Read from a "position" extra that start does not put, so it stays 0 when launched through
     * start.
     */
    var position: Int = 0

    override fun getContentView(): Int = R.layout.activity_answer_card

    override fun initData() {

    }


    override fun initView(savedInstanceState: Bundle?) {
        initAnswerCard()
        findViewById<TextView>(R.id.tv_close_card).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            EventBus.getDefault().post(MessageEvent(MessageEvent.ANSWER_CARD_COMMIT))
            finish()
        }
    }

    private fun initAnswerCard() {
        title = intent?.getStringExtra("title") ?: ""
        position = intent?.getIntExtra("position", 0) ?: 0
        findViewById<TextView>(R.id.tvTitle).text = title
        // Without questions only the title is set and the list gets no adapter.
        if (bean == null) return

        /**
         * 设置二级列表（按栏目位置）
         * */
        val dataList = mutableMapOf<Int, MutableList<ExamQuestion>>()
        val itemList = mutableListOf<ExamAreaList>()
        if (!bean?.date.isNullOrEmpty()) {
            // Only the first question's position picks the layout: -1 gives one ungrouped section,
            // any other value groups by position.
            if (bean!!.date[0].position != -1) {
                // Groups questions by position in order of appearance; positions 1, 1, 2 give {1:
                // [a, b], 2: [c]}.
                bean?.date?.forEach {
                    dataList[it.position!!] =
                        dataList[it.position]?.let { list ->
                            list.add(it)
                            list
                        } ?: arrayListOf(it)
                }

                dataList.size.let {
                    // Visits keys 1 to the number of groups, so with positions 1 and 3 it reads
                    // keys 1 and 2, and key 2 gives a section with finishCount 0 and null name, id
                    // and area.
                    for (i in 1..it) {
                        var count = 0
                        val size = dataList[i]?.size ?: 0
                        for (j in 0 until size) {
                            dataList[i]?.get(j)?.let { b ->
                                if (b.que_state == 1) {
                                    count++
                                }
                            }
                        }

                        // Section name and id come from the first question of the group.
                        itemList.add(ExamAreaList().apply {
                            finishCount = count
                            position = i
                            areaName = dataList[i]?.get(0)?.areaName
                            areaId = dataList[i]?.get(0)?.areaId
                            area = dataList[i]
                        })
                    }
                }
            } else {
                // Every question goes into a single section marked with position -1.
                itemList.add(ExamAreaList().apply {
                    finishCount = bean?.date?.count { it.que_state == 1 } ?: 0
                    position = -1
                    areaName = bean!!.date[0].areaName
                    area = bean?.date
                })
            }
        }


        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycleView)!!.layoutManager = manager
        answerCardAdapter = AnswerCardAdapter(this, itemList)
        findViewById<RecyclerView>(R.id.recycleView)!!.adapter = answerCardAdapter
    }


    override fun onDestroy() {
        super.onDestroy()
        // isChangingConfigurations is true during a rotation, so bean is kept for the recreated
        // activity.
        if (bean != null && !isChangingConfigurations) {
            bean = null
        }
    }

}
