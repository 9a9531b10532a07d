/*
 * Binds one course level into the right-side row, which mirrors the left row except for the layout
 * it is inflated from. Its progress text gets a percent sign, the title is the name, and the stage
 * label is built as 第 plus sort plus 关. highLight "0" or "1" selects one of two icons, and any
 * other value sets no image. Only a highLight of "1" lets a click open BreakThroughDetailActivity
 * with the item's five fields.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.courseLevelVoList
import com.syvavo.bjbus.ui.home.adapter.BaseHolder
import com.syvavo.bjbus.ui.study.activity.jobmap.BreakThroughDetailActivity
import com.syvavo.bjbus.util.JStringUtils
import com.syvavo.core.utils.OnMultiClickListener

class BreakRightHolder(var v: View) : BaseHolder<courseLevelVoList?>(v) {
    private val mTvTitle: TextView
    private val tvProgress: TextView
    private val tvPosition: TextView
    private val img: ImageView
    val context: Context

    override fun fillData(data: courseLevelVoList?) {
        // Assumes the adapter never passes null; a studyProgress of "75" gives "75%".
        tvProgress.text = data!!.studyProgress + "%"
        mTvTitle.text = data.name
        JStringUtils.toChinese(data.sort)
        // With a sort of "12", the label reads 第12关.
        tvPosition.text = "第" + data.sort + "关"
        if (data.highLight == "0") {
            //未通过
            img.setImageDrawable(context.getDrawable(R.drawable.iv_break_unbusstop))
        } else if (data.highLight == "1") {
            img.setImageDrawable(context.getDrawable(R.drawable.iv_break_busstop))
        }
        // Replacing the listener on every bind keeps a recycled row from opening the previous
        // item's detail.
        v.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (data.highLight == "1") {
                    // Each non-null assertion requires that field to be present once the level is
                    // highlighted.
                    BreakThroughDetailActivity.start(
                        context,
                        data.courseJobmapId!!,
                        data.id!!,
                        data.sort!!,
                        data.name!!,
                        data.studyProgress!!
                    )
                }
            }
        })
    }

    /**
     * Looks up the child views once when the holder is built and keeps them for reuse across
     * binds.
     */
    init {
        this.mTvTitle = v.findViewById<TextView>(R.id.title)
        this.tvProgress = v.findViewById<TextView>(R.id.tvProgress)
        this.tvPosition = v.findViewById<TextView>(R.id.tvPosition)
        this.img = v.findViewById<ImageView>(R.id.img)
        this.context = v.context
    }
}
