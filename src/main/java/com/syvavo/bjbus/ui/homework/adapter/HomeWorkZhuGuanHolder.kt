/*
 * Renders one homework result block whose questions are shown as a vertical list through
 * HomeWorkZhuguanAdapter. The header's content depends on the block's isReview value.
 */
package com.syvavo.bjbus.ui.homework.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.HomeAnswerZhuGuanList
import com.syvavo.bjbus.ui.home.adapter.BaseHolder

class HomeWorkZhuGuanHolder(var v: View) : BaseHolder<HomeAnswerZhuGuanList>(v, null) {
    private val mTvTitle: TextView = v.findViewById(R.id.count)
    private val recycle: RecyclerView = v.findViewById(R.id.recycle)
    private val linScore: LinearLayout = v.findViewById(R.id.linScore)
    private val score: TextView = v.findViewById(R.id.score)
    private val context = v.context

    override fun fillData(data: HomeAnswerZhuGuanList?) {
        // An isReview of 0 hides the score row and shows only the count. Any other value, and also
        // null data, shows the score row together with the total score.
        if (data != null && data.isReview == 0) {
            linScore.visibility = View.GONE
            mTvTitle.text = "（共${data.count}题)"
        } else {
            linScore.visibility = View.VISIBLE
            score.text = "得分${data?.score}分"
            mTvTitle.text = "（共${data?.count}题,总分${data?.totalScore}分)"
        }
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycle.layoutManager = manager
        // Like the layout manager, the adapter is recreated on every fillData call.
        val adapter = HomeWorkZhuguanAdapter(
            context, data?.question
        )
        recycle.adapter = adapter
    }
}
