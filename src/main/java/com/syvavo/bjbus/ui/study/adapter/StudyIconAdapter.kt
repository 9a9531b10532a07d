/*
 * Shows a fixed set of eight shortcut icons, each bound from the IconResult at its position, and
 * gives each a click that starts an Activity chosen by that position. getItemCount always returns
 * 8, so data must hold at least eight entries for every row to bind.
 */
package com.syvavo.bjbus.ui.study.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.IconResult
import com.syvavo.bjbus.ui.certificate.MyCertificateActivity
import com.syvavo.bjbus.ui.exam.activity.MyExamListActivity
import com.syvavo.bjbus.ui.faceteach.activity.FaceTeachActivity
import com.syvavo.bjbus.ui.home.activity.ActiveListActivity
import com.syvavo.bjbus.ui.home.activity.QuestionnaireListActivity
import com.syvavo.bjbus.ui.homework.activity.MyHomeWorkListActivity
import com.syvavo.bjbus.ui.study.activity.MyCourseListActivity
import com.syvavo.bjbus.ui.study.activity.jobmap.BreakThroughNewActivity
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView

class StudyIconAdapter(context: Context?, datas: List<IconResult?>?) :
    MyBaseAdapterRecycleView<IconResult, StudyIconAdapter.MyViewHolder>(context, datas) {
    var mCallBack: ImgClick? = null
    fun onPicClick(imgClick: ImgClick?) {
        mCallBack = imgClick
    }

    override fun getViewHolder(): MyViewHolder {
        val view = mInflater.inflate(R.layout.item_icon, null)
        return MyViewHolder(view)
    }


    override fun onBindViewHolder_(holder: MyViewHolder, position: Int) {

        // A null entry returns early and leaves the row's views and click listener as they were.
        val result = data[position]?:return
        holder.content.text = result.name?:""
        // icons is passed as a drawable resource id to Context.getDrawable.
        holder.img.setImageDrawable(context.getDrawable(result.icons))
        holder.itemView.setOnClickListener {
            // The target depends only on position, not on the item's fields, so reordering data
            // changes the labels and icons but not where each tap goes.
            when (position) {
                0->{
                    //我的课程
                    MyCourseListActivity.start(context)
                }
                1 -> {
                    //考试安排
                    MyExamListActivity.start(context)
                }
                2 -> {
                //面授班
                    FaceTeachActivity.start(context,1,"","面授班")

                }
                3 -> {
                    //岗位地图
                    BreakThroughNewActivity.start(context,"2","","岗位地图")
                }
                4 -> {
                    //活动报名
                    ActiveListActivity.start(context,"2","","活动报名")

                }

                5 -> {
                    //证书查询
                    MyCertificateActivity.start(context)
                }

                 6-> {
                    //问卷
                    QuestionnaireListActivity.start(context,"2","","问卷")
                }
                7->{
                    //岗位作业
                    MyHomeWorkListActivity.start(context)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return 8
    }

    /**
     * Declared inner, so each holder keeps a reference to its adapter.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        var content: TextView

        init {
            img = itemView.findViewById(R.id.image)
            // content is looked up with an id from com.plv.socket.R, so item_icon must contain a
            // view with that id.
            content = itemView.findViewById(com.plv.socket.R.id.content)
        }
    }

    /**
     * Callback type held in mCallBack and registered through onPicClick.
     */
    interface ImgClick {
        fun addImage(position: Int)
    }
}
