/*
 * Shows the ranking for one sport activity. A RecyclerView lists the participants, and its header
 * holds the current user's rank, avatar, name, steps and today's step count. start passes the
 * activity ID and status in the intent. initView reads them, builds the header, sets up the list
 * and asks SportModel for both the ranking list and the user's own ranking. initData observes the
 * model's LiveData and fills the header and the adapter from it.
 */
package com.syvavo.bjbus.ui.exercise.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.exercise.adapter.SportRankingAdapter
import com.syvavo.bjbus.util.sport.StepUtil
import com.syvavo.bjbus.view.ExRecycleView
import com.syvavo.core.component.BaseActivity2

class SportListDetailActivity : BaseActivity2() {

    val model: SportModel by viewModels()

    var activityMovementId = ""
    var status = ""

    lateinit var headerView: View
    private lateinit var tv_todaysport: TextView
    private lateinit var tvRank:TextView
    private lateinit var ivIcon:RoundedImageView
    private lateinit var tv_name:TextView
    private lateinit var tv_step:TextView
    private lateinit var tv_hintsport:TextView
    private lateinit var iv_sport_people:ImageView

    override fun getContentView() = R.layout.activity_sport_list_detail

    var adapter:SportRankingAdapter? = null

    companion object {
        /**
         * A null context makes this do nothing. The extra keys "activityID" and "status" must
         * match the keys initView reads.
         */
        fun start(context: Context?, activityID: String, status:String) {
            context?.let {
                Intent(context, SportListDetailActivity::class.java).apply {
                    putExtra("activityID", activityID)
                    putExtra("status", status)
                    context.startActivity(this)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        activityMovementId = intent.getStringExtra("activityID") ?: ""
        status = intent.getStringExtra("status") ?: ""
        // The header is inflated with no parent and must exist before initRecycleView runs,
        // because that method passes it to addHeaderView.
        headerView = layoutInflater.inflate(R.layout.header_sport_list, null)
        tv_todaysport = headerView.findViewById(R.id.tv_todaysport)
        initRecycleView()
        tvRank = headerView.findViewById(R.id.tv_rank)
        ivIcon = headerView.findViewById(R.id.iv_icon)
        tv_name = headerView.findViewById(R.id.tv_name)
        tv_step = headerView.findViewById(R.id.tv_step)
        tv_hintsport = headerView.findViewById(R.id.tv_hintsport)
        iv_sport_people = headerView.findViewById(R.id.iv_sport_people)

        // Status "2" hides the today-step count, its hint and its image. The observer still sets
        // tv_todaysport's text, even though the view is hidden.
        if(status == "2"){
            iv_sport_people.visibility = View.GONE
            tv_hintsport.visibility = View.GONE
            tv_todaysport.visibility = View.GONE
        }

        model.getActivityRanking(true,activityMovementId)
        model.getActivityPersonRanking(activityMovementId)
    }

    override fun initData() {
        model.userRank.observe(this@SportListDetailActivity) {
            // Every userRank update also refreshes today's step count from StepUtil.
            tv_todaysport.text = StepUtil.getTodayStep(this).toString()
            // A null ranking becomes "". Rankings "1" to "3" put a medal drawable to the left of
            // tvRank and color the steps with the app color. Any other value, for example "5",
            // writes "5" into tvRank and colors the steps black.
            when(it.ranking?:""){
                "1"->{
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size first.
                    resources.getDrawable(R.drawable.iv_sport_first).apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }.also { drawable ->
                        tvRank.setCompoundDrawables(drawable, null, null, null)
                    }

                    tv_step.setTextColor(resources.getColor(R.color.app_color))
                }
                "2"->{
                    resources.getDrawable(R.drawable.iv_sport_second).apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }.also { drawable ->
                        tvRank.setCompoundDrawables(drawable, null, null, null)
                    }

                    tv_step.setTextColor(resources.getColor(R.color.app_color))
                }
                "3"->{
                    resources.getDrawable(R.drawable.iv_sport_third).apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }.also { drawable ->
                        tvRank.setCompoundDrawables(drawable, null, null, null)
                    }

                    tv_step.setTextColor(resources.getColor(R.color.app_color))
                }
                else ->{
                    tv_step.setTextColor(resources.getColor(R.color.black))
                    tvRank.text = it.ranking?:""
                }
            }
            tv_name.text = it.name?:""
            tv_step.text = it.steps?:""
            Glide.with(this).load(it.imgUrl?:"").apply(RequestOptions().placeholder(R.drawable.ic_default_head)).into(ivIcon)
        }


        // Each emission replaces the whole list by clearing the adapter and then appending the new
        // data.
        model.sportListData.observe(this@SportListDetailActivity){
            adapter!!.clear()
            adapter!!.append(it)
        }
    }
    private fun initRecycleView() {
        LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }.also {
            findViewById<ExRecycleView>(R.id.rv_view).layoutManager = it
        }
        // adapter is null until this line runs, and the sportListData observer dereferences it
        // with !!.
        adapter = SportRankingAdapter(this, null)
        findViewById<ExRecycleView>(R.id.rv_view).adapter = adapter
        findViewById<ExRecycleView>(R.id.rv_view).addHeaderView(headerView)
        findViewById<ExRecycleView>(R.id.rv_view).setSmallModel()
        // Pull-to-refresh reloads only the ranking list, with the same arguments initView uses.
        // The user's own ranking is not requested again.
        findViewById<ExRecycleView>(R.id.rv_view).setOnRefreshListener {
            model.getActivityRanking(true,activityMovementId)
        }
    }
}
