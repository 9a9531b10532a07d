/*
 * Binds a News item into a card. The day, month and weekday header comes from TimeUtils for the
 * current moment, not from the item. Title, remark, hit count and createTime come from the data.
 * Taps pass through OnMultiClickListener. The "look" label opens InformationActivity, and the
 * whole card opens WebActivity on a details page keyed by the item's categoryId.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.view.View
import android.widget.TextView

import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.News
import com.syvavo.bjbus.ui.home.activity.InformationActivity
import com.syvavo.bjbus.ui.home.activity.WebActivity
import com.syvavo.core.utils.OnMultiClickListener
import com.syvavo.core.utils.TimeUtils

class NewsHolder(var v: View) : BaseHolder<News>(v) {
    private val mTvTitle: TextView = v.findViewById(R.id.title)
    private val mTvContent: TextView = v.findViewById(R.id.content)
    private val mTvTime: TextView = v.findViewById(R.id.time)
    private val mTvView: TextView = v.findViewById(R.id.views)
    private val mLook: TextView = v.findViewById(R.id.look)
    private val mMonth: TextView = v.findViewById(R.id.month)
    private val mWeek: TextView = v.findViewById(R.id.week)
    private val mDay: TextView = v.findViewById(R.id.day)

    override fun fillData(data: News?) {
        // The day is followed by "/" so it reads together with the month label.
        mDay.text = "${TimeUtils().getDay()}/"
        mMonth.text = "${TimeUtils().getMonthEn()}"
        mWeek.text = "${TimeUtils().getWeekWithCN()}"
        mTvTitle.text = data?.title
        mTvContent.text = data?.remark
        mTvView.text = "浏览 ${data?.hits}"
        mTvTime.text = data?.createTime
        mLook.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View) {
                InformationActivity.start(v.context, "", "")
            }

        })

        v.setOnClickListener(
            object : OnMultiClickListener() {
                override fun onMultiClick(view: View) {
                    // categoryId goes both into the URL query and into the last argument. Only the
                    // last argument falls back to "" when it is null.
                    WebActivity.start(
                        v.context,
                        "资讯详情",
                        "https://news.example/information-details?id=${data?.categoryId}",
                        data?.categoryId ?: ""
                    )
                }
            }
        )

    }
}
