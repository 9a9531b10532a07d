/*
 * Shows one offline training task passed in as JSON and sends the user to sign-in, sign-up or an
 * intro web page. start puts the JSON and a class id into the intent, and initView parses them
 * into bean and detailId. initView also builds the AttendReqBody that both sign buttons pass on,
 * and picks which attendance rows and buttons show from the first attendance entry. initData reads
 * the same bean to fill the text fields, so it relies on initView having parsed it first.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.youth.banner.Banner as YouthBanner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.AttendReqBody
import com.syvavo.bjbus.entity.BannerImgJson
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.ui.home.activity.WebWithBridgeActivity
import com.syvavo.bjbus.ui.home.adapter.FaceTrainBannerAdapter
import com.syvavo.bjbus.util.CommonConfig
import com.syvavo.core.component.BaseActivity2

/**
 * Shortens the generic banner type used with findViewById below; type arguments are erased at
 * runtime, so only the view class is checked.
 */
private typealias Banner = YouthBanner<BannerImgJson, FaceTrainBannerAdapter>

class DetailOfflineCourseActivity : BaseActivity2() {
    // Task parsed from the "json" extra, read by every later step of both init methods.
    private var bean: SecLevelDirectory? = null
    // Class id from the "detailId" extra, or an empty string when the extra is absent.
    private lateinit var detailId: String

    override fun getContentView(): Int {
        return R.layout.activity_offline_course_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        val json = intent.getStringExtra("json")
        bean = CommonConfig.fromJson(json, SecLevelDirectory::class.java)
        detailId = intent.getStringExtra("detailId") ?: ""



        // Request body for the sign screen: the task id becomes the phase task id and detailId the
        // class id; it is serialized again on each click.
        val body = AttendReqBody()
        body.trainingClassPhaseTaskId = bean!!.id.toString()
        body.trainingClassId = detailId

        // Both sign buttons open the same screen with the same payload and differ only in the last
        // flag, true here and false below.
        findViewById<Button>(R.id.btn_sign_in).setOnClickListener {
            FaceTrainSignActivity.start(this, bean!!.toJson(), body.toJson(), true)
        }

        findViewById<Button>(R.id.btn_sign_up).setOnClickListener {
            FaceTrainSignActivity.start(this, bean!!.toJson(), body.toJson(), false)
        }

        // The intro page opens only when the task has an id, which is passed as the fourth
        // argument; initData hides this frame when the remark is empty.
        findViewById<FrameLayout>(R.id.fl_btn).setOnClickListener {
            bean?.id?.let { talk ->
                WebWithBridgeActivity.start(
                    this,
                    "线下课简介",
                    "https://h5.app.example/lineclass",
                    talk, false
                )
            }

        }

        // Only the first attendance entry decides the layout; a missing list, an empty list or a
        // null type all fall to else. Type 2 shows both time rows and keeps btn_sign_up, while
        // type 1 hides the sign-up row and button.
        when (bean?.extend?.attendanceList?.firstOrNull()?.attendType) {
            1 -> {
                //需要实到
                findViewById<TextView>(R.id.tv_sign_in_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_sign_in_time_val).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_sign_up_time_val).visibility = View.GONE
                findViewById<TextView>(R.id.tv_sign_up_time).visibility = View.GONE

                findViewById<Button>(R.id.btn_sign_up).visibility = View.GONE
            }
            2 -> {
                //需要考勤
                findViewById<TextView>(R.id.tv_sign_in_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_sign_in_time_val).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_sign_up_time_val).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_sign_up_time).visibility = View.VISIBLE
            }
            else -> {
                //不需要
                findViewById<TextView>(R.id.tv_sign_in_time).visibility = View.GONE
                findViewById<TextView>(R.id.tv_sign_in_time_val).visibility = View.GONE

                findViewById<TextView>(R.id.tv_sign_up_time_val).visibility = View.GONE
                findViewById<TextView>(R.id.tv_sign_up_time).visibility = View.GONE

                findViewById<Button>(R.id.btn_sign_up).visibility = View.GONE
            }
        }
        //轮播图
        bean!!.extend?.bannerImgJson?.let {
            // The banner is set up only for a non-empty image list; otherwise it keeps its layout
            // defaults.
            if (it.isNotEmpty()) {
                val bannerAdapter = FaceTrainBannerAdapter(it)
                findViewById<Banner>(R.id.banner).setAdapter(bannerAdapter)
                findViewById<Banner>(R.id.banner).start()
                findViewById<Banner>(R.id.banner).setIndicator(RectangleIndicator(this))
                findViewById<Banner>(R.id.banner).setIndicatorNormalColorRes(R.color.white50)
                findViewById<Banner>(R.id.banner).setIndicatorNormalWidth(14)
                findViewById<Banner>(R.id.banner).setIndicatorHeight(12)
                findViewById<Banner>(R.id.banner).setIndicatorSpace(8)
                // Margins run left, top, right, bottom, so with right gravity the 60 right margin
                // keeps the indicator off the edge.
                findViewById<Banner>(R.id.banner).setIndicatorMargins(
                    IndicatorConfig.Margins(
                        0,
                        0,
                        60,
                        14
                    )
                )
                // The selected indicator is 60 wide against 14 for the others, so the current page
                // shows as a longer bar.
                findViewById<Banner>(R.id.banner).setIndicatorSelectedWidth(60)
                findViewById<Banner>(R.id.banner).setIndicatorSelectedColorRes(R.color.white)
                findViewById<Banner>(R.id.banner).setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
                findViewById<Banner>(R.id.banner).setOrientation(Banner.HORIZONTAL)
            }
        }

    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_train_name_val).text = bean?.taskName ?: ""
        findViewById<TextView>(R.id.tv_task_inte_val).text = "${bean?.taskIntegral}"
        // Each end of the period drops its first five characters; a missing time becomes empty,
        // leaving only the separator.
        findViewById<TextView>(R.id.tv_task_period_val).text =
            "${bean?.startTime?.substring(5) ?: ""} -- ${bean?.endTime?.substring(5) ?: ""}"
        findViewById<TextView>(R.id.tv_sign_in_place_val).text =
            bean?.extend?.teachingAddress ?: ""
        // The remark is stored as HTML and shown with its markup rendered.
        findViewById<TextView>(R.id.tv_remark_val).text =
            Html.fromHtml(bean?.extend?.remark ?: "")
        // The intro button depends on the same remark field, so it hides when there is no remark.
        findViewById<FrameLayout>(R.id.fl_btn).visibility =
            if (TextUtils.isEmpty(bean?.extend?.remark ?: "")) View.GONE else View.VISIBLE
        // Keeps the first five characters of each sign-in bound from the first attendance entry; a
        // missing bound leaves that side empty.
        findViewById<TextView>(R.id.tv_sign_in_time_val).text =
            "${bean?.extend?.attendanceList?.firstOrNull()?.signInStartTime?.substring(0, 5) ?: ""} - ${
                bean?.extend?.attendanceList?.firstOrNull()?.signInEndTime?.substring(
                    0,
                    5
                ) ?: ""
            }"
        // The sign-out window gets the same formatting and is shown in the sign-up row.
        findViewById<TextView>(R.id.tv_sign_up_time_val).text =
            "${bean?.extend?.attendanceList?.firstOrNull()?.signOutStartTime?.substring(0, 5) ?: ""} - ${
                bean?.extend?.attendanceList?.firstOrNull()?.signOutEndTime?.substring(
                    0,
                    5
                ) ?: ""
            }"
    }

    companion object {
        /**
         * Does nothing when context is null; a null detailId reads back as an empty string in
         * initView.
         */
        fun start(context: Context?, data: String, detailId: String?) {
            context?.let {
                val intent = Intent(context, DetailOfflineCourseActivity::class.java)
                intent.putExtra("detailId", detailId)
                intent.putExtra("json", data)
                context.startActivity(intent)
            }
        }
    }
}
