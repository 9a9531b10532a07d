/*
 * Feeds a RecyclerView from a list of ExamListBean and picks a holder for each row by the item's
 * examType: 0 or 2 get the release layout and holder, and any other value gets the mock-exam one.
 * Setting data replaces the list and redraws every row. The inflater is created from the first
 * parent's context and then reused.
 */
package com.syvavo.bjbus.ui.exam.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.ExamListBean
import com.syvavo.bjbus.ui.home.adapter.BaseHolder

/**
 * 我的考试的列表的Adapter
 */
class HomeExamListAdapter : RecyclerView.Adapter<BaseHolder<out ExamListBean>>() {

    /**
     * Assigning a list calls notifyDataSetChanged, so every visible row rebinds. A null list shows
     * zero rows.
     */
    var data: List<ExamListBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var inflater: LayoutInflater? = null;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<out ExamListBean> {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        // The else branch catches type 0, which getItemViewType returns only for a null item, so
        // such rows still get a release holder.
        return when (viewType) {
            TYPE_EXAM_RELEASE -> {
                HomeExamReleaseHolder(inflater!!.inflate(R.layout.item_my_exam_release, parent, false))
            }
            TYPE_EXAM_MONI -> {
                HomeExamMoniHolder(inflater!!.inflate(R.layout.item_my_exam_moni, parent, false))
            }
            else -> {
                HomeExamReleaseHolder(inflater!!.inflate(R.layout.item_my_exam_release, parent, false))
            }
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseHolder<out ExamListBean>, position: Int) {
        var data = getItem(position)
        // The type is worked out again here, so each cast matches the holder that
        // onCreateViewHolder built for the same position. Type 0 matches no branch and leaves the
        // holder unfilled.
        when (getItemViewType(position)) {
            TYPE_EXAM_RELEASE -> {
                (holder as HomeExamReleaseHolder).fillData(if(data is ExamListBean) data else null)
            }
            TYPE_EXAM_MONI -> {
                (holder as HomeExamMoniHolder).fillData(if(data is ExamListBean) data else null)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (getItem(position) != null && getItem(position) is ExamListBean) {
            var bean = getItem(position) as ExamListBean
            // examType 0 或 2 为发版考试，其余（包括未设置）为模拟考试
            if (bean?.examType == 0 || bean?.examType == 2) {
                return TYPE_EXAM_RELEASE
            }
            return TYPE_EXAM_MONI
        }
        return 0
    }

    private fun getItem(position: Int): Any? {
        return data?.get(position)
    }

    companion object {
        private const val TYPE_EXAM_RELEASE = 100;
        private const val TYPE_EXAM_MONI = 200//模拟考试
    }
}
