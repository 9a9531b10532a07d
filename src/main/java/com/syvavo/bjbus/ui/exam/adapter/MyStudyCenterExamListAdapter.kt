/*
 * Adapter for the study-center exam record list that picks one of two row layouts for each item
 * from ExamRecode.examType. Assigning data refreshes the whole list. getItemViewType maps each
 * record to a type, onCreateViewHolder inflates the matching holder, and onBindViewHolder casts
 * the holder back by that same type before filling it.
 */
package com.syvavo.bjbus.ui.exam.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamRecode
import com.syvavo.bjbus.ui.home.adapter.BaseHolder

/**
 * 我的-学习中心-考试列表适配器
 */
class MyStudyCenterExamListAdapter : RecyclerView.Adapter<BaseHolder<out ExamRecode>>() {

    var data: List<ExamRecode>? = null
        set(value) {
            field = value
            // Every assignment triggers a full refresh; assigning null makes getItemCount return
            // 0.
            notifyDataSetChanged()
        }

    var inflater: LayoutInflater? = null

    companion object {
        /**
         * 真实考试
         */
        private const val TYPE_EXAM_RELEASE = 100
        /**
         * 模拟考试
         */
        private const val TYPE_EXAM_MONI = 200
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<out ExamRecode> {
        // Created from the first parent's context and reused for all later rows.
        if (inflater == null) inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_EXAM_RELEASE -> ExamReleaseHolder(inflater!!.inflate(R.layout.item_my_exam_release, parent, false))
            TYPE_EXAM_MONI -> ExamMoniHolder(inflater!!.inflate(R.layout.item_my_exam_moni, parent, false))
            else -> ExamReleaseHolder(inflater!!.inflate(R.layout.item_my_exam_release, parent, false))
        }
    }


    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseHolder<out ExamRecode>, position: Int) {
        val item = getItem(position)
        when (getItemViewType(position)) {
            // The casts hold because the holder was created for the same position type. Type 0
            // matches no branch here, so such a row is inflated as a release row but left unbound.
            TYPE_EXAM_RELEASE -> (holder as ExamReleaseHolder).fillData(item as? ExamRecode)
            TYPE_EXAM_MONI -> (holder as ExamMoniHolder).fillData(item as? ExamRecode)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is ExamRecode) {
            when {
                // examType 0 or 2 selects the release layout; 1 or any other value selects the
                // mock layout. A null item gives 0.
                item.examType == 0 || item.examType == 2 -> TYPE_EXAM_RELEASE
                else -> TYPE_EXAM_MONI
            }
        } else 0
    }

    private fun getItem(position: Int): Any? {
        // Returns null when data is null, but getItemCount is 0 then, so no position is requested.
        return data?.get(position)
    }
}
