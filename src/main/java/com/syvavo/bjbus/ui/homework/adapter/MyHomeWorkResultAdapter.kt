/*
 * Shows a homework result as a list of sections, picking each row's layout and holder by the
 * section's class. HomeAnswerQuestionList rows get the objective holder, and every other section
 * gets the subjective one. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on
 * that split, so that a holder only ever receives the section class it casts to.
 */
package com.syvavo.bjbus.ui.homework.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.HomeAnswerAdapterListBean
import com.syvavo.bjbus.entity.HomeAnswerQuestionList
import com.syvavo.bjbus.entity.HomeAnswerZhuGuanList
import com.syvavo.bjbus.ui.home.adapter.BaseHolder

/**
 * A homework result: one block for the objective questions (score, how many right, a grid of
 * right and wrong) and one for the subjective ones (the review's score and opinion).
 */
class MyHomeWorkResultAdapter : RecyclerView.Adapter<BaseHolder<out HomeAnswerAdapterListBean>>() {

    private var sections: List<HomeAnswerAdapterListBean> = emptyList()

    fun setData(list: List<HomeAnswerAdapterListBean>) {
        // The whole list is replaced and every row is rebound, since no per-item difference is
        // worked out.
        sections = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sections.size

    /**
     * Any section that is not a HomeAnswerQuestionList counts as subjective and is later cast to
     * HomeAnswerZhuGuanList, so each section given to setData must be one of these two classes.
     */
    override fun getItemViewType(position: Int): Int = if (sections[position] is HomeAnswerQuestionList) TYPE_OBJECTIVE else TYPE_SUBJECTIVE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<out HomeAnswerAdapterListBean> {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_OBJECTIVE) {
            HomeWorkKeGuanHolder(inflater.inflate(R.layout.item_homework_result_keguan, parent, false))
        } else {
            HomeWorkZhuGuanHolder(inflater.inflate(R.layout.item_homework_result_zhuguan, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<out HomeAnswerAdapterListBean>, position: Int) {
        // The holder's class, fixed by the view type at this position, picks the cast, so each
        // holder gets the section class it was created for.
        when (holder) {
            is HomeWorkKeGuanHolder -> holder.fillData(sections[position] as HomeAnswerQuestionList)
            is HomeWorkZhuGuanHolder -> holder.fillData(sections[position] as HomeAnswerZhuGuanList)
        }
    }

    companion object {
        private const val TYPE_OBJECTIVE = 0
        private const val TYPE_SUBJECTIVE = 1
    }
}
