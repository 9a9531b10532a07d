/*
 * Binds a list of Record entries to training cards showing a teacher avatar, title, time range,
 * teacher name and masked phone, and a status badge. The adapter-wide type picks the badge rules:
 * 0 shows only the enrollment review state, while any other value first shows completion state and
 * then lets the review state override it. The list is held in the base class's data, and callers
 * replace it with refesh or shrink it with remove; both rebind every row. Row taps go to
 * mCallBack, which onPicClick sets. Taps on the phone open the dialer.
 */
package com.syvavo.bjbus.ui.account.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.Record
import com.syvavo.bjbus.util.MessageDialog
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView
import com.syvavo.core.utils.HideDataUtil

@SuppressLint("NotifyDataSetChanged")
class FaceToFaceTrainAdapter(
    context: Context,
    data: List<Record>?,
    var type: Int=0
) :
    MyBaseAdapterRecycleView<Record, FaceToFaceTrainAdapter.MyViewHolder>(context, data) {

    /**
     * Looks up every child view once per inflated row. Bindings then only write to these fields,
     * so each bind must set every visibility, text and color it relies on, or a recycled row keeps
     * the old values.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: RoundedImageView = itemView.findViewById(R.id.iv_icon)
        var tv_train_title: TextView = itemView.findViewById(R.id.tv_train_title)
        var tv_train_time: TextView = itemView.findViewById(R.id.tv_train_time)
        var tv_teacher_name: TextView = itemView.findViewById(R.id.tv_teacher_name)
        var tv_teacher_phone: TextView = itemView.findViewById(R.id.tv_teacher_phone)
        var tv_check_status: TextView = itemView.findViewById(R.id.tv_check_status)
        /**
         * The badge's original layout background, captured before any bind changes it, so the type
         * 0 "under review" case can put it back after a recycled row was given the gray drawable.
         */
        val checkStatusBg: Drawable? = tv_check_status.background
        var ll2: LinearLayout = itemView.findViewById(R.id.ll_2)
        var ll: LinearLayout = itemView.findViewById(R.id.ll)
        var tv_reason: TextView = itemView.findViewById(R.id.tv_reason)
    }

    /**
     * Removes the first element equal to obj and rebinds all rows; with no equal element the list
     * is unchanged but still redrawn.
     */
    fun remove(obj: Record) {
        this.data.remove(obj)
        notifyDataSetChanged()
    }

    /**
     * Swaps in the caller's list as the adapter's data and redraws, so later changes the caller
     * makes to that list show up on the next bind.
     */
    fun refesh(adImageUrl: List<Record>) {
        data = adImageUrl
        notifyDataSetChanged()
    }

    interface OnClickLister {
        fun onClickListener(position: Int, data: Record, view: View)
    }

    var mCallBack: OnClickLister? = null

    /**
     * 状态字符
     */
    var statusStr = mutableListOf("待开始","未完成","已结束")

    /**
     * Declared but not read by onBindViewHolder_.
     */
    var completedStatusStr = mutableListOf("未完成","已完成")

    /**
     * 状态字符颜色
     */
    var statusTextColor = mutableListOf(0XFF528FFE,0XFFF29500,0XFFDADADA)
    /**
     * Index 3 is used only for the "under review" badge when type is not 0; indexes 0 to 2 follow
     * statusTextColor.
     */
    var statusBGColor = mutableListOf(0XFFEEF4FF,0XFFFFF2DC,0XFFF8F8FA,0XFFFFF6F6)

    fun onPicClick(onClickLister: OnClickLister) {
        this.mCallBack = onClickLister
    }

    override fun getViewHolder() =
        MyViewHolder(mInflater.inflate(R.layout.item_face_to_face_train, null, false))

    /**
     * Reads data directly, so the list must be non-null by the time the RecyclerView counts items.
     */
    override fun getItemCount() = data.size

    override fun onBindViewHolder_(holder: MyViewHolder?, position: Int) {
        // Destructuring goes by position through Record's component functions, not by name; each
        // underscore skips one component, and reordering Record's properties would silently shift
        // these values. The !! throws if the entry at this position is null.
        val (
            enrollmentStatus,
            endTime,
            _,
            _,
            missionName,
            _,
            _,
            _,
            startTime,
            completeStatus,
            teacherName,
            teacherTel,
            headImage,
            checkStatus,
            _,
            failReason) = data[position]!!

        // The placeholder shows while Glide loads headImage and stays if the load does not
        // succeed.
        val options: RequestOptions = RequestOptions()
            .placeholder(R.drawable.img_default_dynamic)
        holder?.let {
            Glide.with(context)
                .load(headImage)
                .apply(options)
                .into(it.ivIcon)
        }
        // The text is set even when teacherName is empty; the check below then hides the view.
        holder?.tv_teacher_name?.let {
            it.text = "班主任:$teacherName"
        }
        if (TextUtils.isEmpty(teacherName)) {
            holder?.tv_teacher_name?.let {
                it.visibility = View.GONE
            }
        } else {
            holder?.tv_teacher_name?.let {
                it.visibility = View.VISIBLE
            }
        }
        // Only a non-empty number is passed to HideDataUtil.hidePhone; an empty one hides the
        // phone view and keeps its old text.
        if (TextUtils.isEmpty(teacherTel)) {
            holder?.tv_teacher_phone?.let {
                it.visibility = View.GONE
            }
        } else {
            holder?.tv_teacher_phone?.let {
                it.text = HideDataUtil.hidePhone(teacherTel)
                it.visibility = View.VISIBLE
            }
        }
        holder?.tv_train_title?.let {
            it.text = missionName
        }
        // Without both times the row gets empty text rather than a half range.
        if (startTime == null || endTime == null) {
            holder?.tv_train_time?.let {
                it.text = ""
            }
        } else {
            holder?.tv_train_time?.let {
                // substring(5, length - 3) drops the first five and the last three characters and
                // then '-' becomes '/', so a value shaped yyyy-MM-dd HH:mm:ss shows as MM/dd
                // HH:mm. Values shorter than eight characters throw.
                val start = startTime?.substring(5, startTime!!.length - 3)?.replace("-","/")
                val end = endTime?.substring(5, endTime.length - 3)?.replace("-","/")
                it.text = "$start ~ $end"
            }
        }

        // Type 0 shows only the enrollment review badge; every other type shows completion state
        // first, which the review state may replace further down.
        if (type == 0){
            //0审核中 2审核未通过
            when (enrollmentStatus) {
                0 -> {
                    holder?.ll2?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder?.tv_check_status?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder?.tv_check_status?.let {
                        it.text = "审核中"
                    }
                    holder?.tv_reason?.let {
                        it.visibility = View.GONE
                    }
                    holder?.tv_check_status?.let {
                        // Resets the background to the captured original, since case 2 may have
                        // set the gray drawable on this recycled view.
                        it.setTextColor(context.getColor(R.color.col_E04546))
                        it.background = holder?.checkStatusBg
                    }
                }
                2 -> {
                    holder?.ll2?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder?.tv_check_status?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder?.tv_check_status?.let {
                        it.text = "审核未通过"
                    }
                    holder?.tv_reason?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder?.tv_check_status?.let {
                        it.setTextColor(context.getColor(R.color.col_DADADA))
                    }
                    holder?.tv_check_status?.let {
                        it.setBackground(context.getDrawable(R.drawable.shape_corner_gray_5))
                    }
                }
                else ->{
                    holder?.ll2?.let {
                        it.visibility = View.GONE
                    }
                    holder?.tv_check_status?.let {
                        it.visibility = View.GONE
                    }
                    holder?.tv_reason?.let {
                        it.visibility = View.GONE
                    }
                }
            }
            // The listener is set on every bind, but the view is visible only in case 2, so the
            // dialog with failReason opens only for rejected enrollments.
            holder?.tv_reason?.let {
                it.setOnClickListener {
                    MessageDialog.showDialogNoPass(context, "报名审核未通过原因", failReason) {

                    }
                }
            }

        } else {
            // Shown by default here; the enrollment check below can only change the text and
            // colors, not hide the badge.
            holder?.ll2?.let {
                it.visibility = View.VISIBLE
            }
            holder?.tv_check_status?.let {
                it.visibility = View.VISIBLE
            }
            holder?.tv_reason?.let {
                it.visibility = View.GONE
            }
            // Order of tests: completeStatus 1 wins, then checkStatus 2, and everything else
            // counts as unfinished. For example, completeStatus 2 with checkStatus 2 gives "已完成"
            // in orange with index 1 colors, while completeStatus 0 with checkStatus 2 gives gray
            // with index 2.
            if (completeStatus == 1){//待开始
                holder?.tv_check_status?.let {
                    it.text = statusStr[0]
                }
                holder?.tv_check_status?.let {
                    it.setTextColor(ColorStateList.valueOf(statusTextColor[0].toInt()))
                }
                holder?.tv_check_status?.let {
                    it.backgroundTintList =  ColorStateList.valueOf(statusBGColor[0].toInt())
                }
            } else if (checkStatus == 2){//已完成
                holder?.tv_check_status?.let {
                    it.text = "已完成"
                }
                holder?.tv_check_status?.let {
                    it.setTextColor(ColorStateList.valueOf(statusTextColor[2].toInt()))
                }
                if (completeStatus == 2){
                    holder?.tv_check_status?.let {
                        it.setTextColor(ColorStateList.valueOf(statusTextColor[1].toInt()))
                    }
                    holder?.tv_check_status?.let {
                        it.backgroundTintList =  ColorStateList.valueOf(statusBGColor[1].toInt())
                    }

                }else{
                    holder?.tv_check_status?.let {
                        it.setTextColor(ColorStateList.valueOf(statusTextColor[2].toInt()))
                    }
                    holder?.tv_check_status?.let {
                        it.backgroundTintList =  ColorStateList.valueOf(statusBGColor[2].toInt())
                    }
                }

            }else{
                holder?.tv_check_status?.let {
                    it.text = "未完成"
                }
                holder?.tv_check_status?.let {
                    it.setTextColor(ColorStateList.valueOf(statusTextColor[1].toInt()))
                }
                holder?.tv_check_status?.let {
                    it.backgroundTintList =  ColorStateList.valueOf(statusBGColor[1].toInt())
                }
            }
            // Runs after the completion badge, so enrollment status 0 or 2 overwrites its text and
            // colors; other statuses keep the completion badge. Unlike type 0, this branch tints
            // the background and does not replace the drawable.
            when (enrollmentStatus) {
                0 -> {
                    holder?.ll2?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder?.tv_check_status?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder?.tv_check_status?.let {
                        it.text = "审核中"
                    }
                    holder?.tv_reason?.let {
                        it.visibility = View.GONE
                    }
                    holder?.tv_check_status?.let {
                        it.setTextColor(context.getColor(R.color.col_E04546))
                    }
                    holder?.tv_check_status?.let {
                        it.backgroundTintList =  ColorStateList.valueOf(
                            statusBGColor[3].toInt()
                        )
                    }
                }
                2 -> {
                    holder?.ll2?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder?.tv_check_status?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder?.tv_check_status?.let {
                        it.text = "审核未通过"
                    }
                    holder?.tv_check_status?.let {
                        it.setTextColor(context.getColor(R.color.col_DADADA))
                    }
                    holder?.tv_reason?.let {
                        it.visibility = View.VISIBLE
                    }
                    holder?.tv_check_status?.let {
                        it.backgroundTintList =  ColorStateList.valueOf(
                            statusBGColor[2].toInt()
                        )
                    }

                }
            }

            holder?.tv_reason?.let {
                it.setOnClickListener {
                    MessageDialog.showDialogNoPass(context, "报名审核未通过原因", failReason) {

                    }
                }
            }
        }
        // The click handler looks up data by the position captured at bind time. Inserting or
        // removing items without a rebind would send the callback the wrong record. With no
        // callback set, taps do nothing.
        holder?.itemView?.let {
            it.setOnClickListener { view ->
                val record = data?.get(position)
                record?.let { c -> mCallBack?.onClickListener(position, c, view) }
            }
        }

        // Relies on the visibility set earlier in this method. The teacher row is hidden only when
        // both the name and the phone are hidden, and shown again otherwise, because the holder
        // may be recycled.
        val goneTeacherName = holder?.tv_teacher_name?.let {
            it.visibility == View.GONE
        } ?: false
        if (goneTeacherName && (holder?.tv_teacher_phone?.visibility == View.GONE)) {
            holder?.ll?.let {
                it.visibility = View.GONE
            }
        } else {
            holder?.ll?.let {
                it.visibility = View.VISIBLE
            }
        }
        holder?.tv_teacher_phone?.let {
            // The number is checked again at click time, since the listener stays set even when
            // the phone view is hidden.
            it.setOnClickListener {
                if (!TextUtils.isEmpty(teacherTel)) {
                    call(context, teacherTel)
                }
            }
        }

    }

    /**
     * 拨打电话
     * @param number String
     */
    private fun call(context: Context?, number: String) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // The !! means a null context throws instead of doing nothing.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$number")
        context!!.startActivity(intent)
    }
}
