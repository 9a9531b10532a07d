/*
 * Binds a two-level foldable list of training phases and their tasks, using the parent's group and
 * child layouts. Group rows show a phase's index, name, points and a start-to-end time range with
 * the current year and the seconds cut off. Child rows are numbered within their group and draw
 * timeline connectors that open at the first child and close at the last. They also label the
 * task's source, type, homework review state and a time. The type field switches child rows
 * between a completion view (1) and a schedule view (any other value), and it can be changed after
 * construction.
 */
package com.syvavo.bjbus.ui.account.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.FirstLevelDirectory
import com.syvavo.bjbus.entity.Res
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.entity.StudyDetail
import java.util.Calendar

class FaceToFaceTrainStartedContentsAdapter(
    context: Context,
    mGroupLayoutRes: Int,
    mChildLayoutRes: Int,
    mData: List<FoldableRecyclerViewAdapter.Unit<FirstLevelDirectory, SecLevelDirectory>>?, var type: Int
) : FoldableRecyclerViewAdapter<FirstLevelDirectory, SecLevelDirectory>(
    context, mGroupLayoutRes, mChildLayoutRes, mData
) {
    /**
     * Kept so child rows can load the numbered-circle and finished-icon drawables.
     */
    var mContext = context
    /**
     * Labels indexed by a task's taskSource, so source 2 shows 作业; that source is the only one
     * that gets the homework review badge.
     */
    public var sources = mutableListOf("其他", "线上课", "作业", "直播", "考试", "问卷", "线下课")
    public var status = mutableListOf("进行中", "已完成")
    /**
     * Indexed by taskType; slot 0 is blank and is also used when taskType is null.
     */
    public var taskTypeStr = mutableListOf("", "必修", "选修")
    public var isReviewStr = mutableListOf("未批改", "已批改") //1已批改;0未批改

    override fun onBindView(
        holder: FoldableViewHolder?,
        position: Int
    ) {
        if (holder is GroupViewHolder) {
            val data = getItem(position)
            // A row at a group position whose item is not a FirstLevelDirectory keeps whatever
            // text it had before.
            if (data !is FirstLevelDirectory) {
                return
            }

            // A missing start shows only a dash, and the end time is then not shown either.
            if (data.startTime == null) {
                holder.getView<TextView>(R.id.atv_time)?.setText("时间：-")
            } else {

                // The year comes from the device calendar, and times are matched by prefix, so
                // only current-year values lose their year.
                val year = Calendar.getInstance().get(Calendar.YEAR)
                // Each end is cut after its first dash when it begins with the current year, cut
                // before its last colon, and has its remaining dashes turned into slashes. For
                // example, a current-year year-month-day hour:minute:second value becomes
                // month/day hour:minute, while a value from another year becomes year/month/day
                // hour:minute.
                holder.getView<TextView>(R.id.atv_time)

                    ?.setText("时间：" + (if (data.startTime!!.startsWith("$year")) data.startTime.substringAfter("-").substringBeforeLast(":") else data.startTime.substringBeforeLast(":"))
                        .toString()
                        .replace("-", "/") + " - " + if (data.endTime != null && data.endTime.startsWith(
                            "$year"
                        )
                    ) {
                        data.endTime.substringAfter("-").substringBeforeLast(":")

                    } else {
                        // A null end time leaves nothing after the separator.
                        data.endTime?.substringBeforeLast(":") ?: ""
                    }.toString().replace("-", "/"))
            }
            holder.getView<TextView>(R.id.atv_group_name)
                .setText("阶段 " + data.index + " : " + data.phaseName)

            holder.getView<TextView>(R.id.atv_integral)
                .setText("获得积分： " + data.phaseTaskIntegral)
        }


        if (holder is ChildViewHolder) {
            //获得当前Group中Child的个数
            val unit = getUnit(position)
            val childSize = unit.children.size
            //将item的position转为child的position(计算其左侧child的个数)
            val childIndex = getItemIndex(position)
            holder.getView<ImageView>(R.id.iv_arrow_right).visibility = View.VISIBLE
            // Type 1 hides the type tag and the time icon, and other types show them; points stay
            // hidden in both modes.
            if (type == 1) {
                holder.getView<View>(R.id.atv_integral).visibility = View.GONE
                holder.getView<View>(R.id.tv_status).visibility = View.GONE
                holder.getView<View>(R.id.iv_time).visibility = View.GONE
            } else {
                holder.getView<View>(R.id.atv_integral).visibility = View.GONE
                holder.getView<View>(R.id.tv_status).visibility = View.VISIBLE
                holder.getView<View>(R.id.iv_time).visibility = View.VISIBLE
            }

            // The first child shows the top cap instead of the connector line from the row above.
            if (childIndex == 0) {
                holder.getView<View>(R.id.v_top).visibility = View.VISIBLE
                holder.getView<View>(R.id.v_top_line).visibility = View.GONE
            } else {
                holder.getView<View>(R.id.v_top).visibility = View.GONE
                holder.getView<View>(R.id.v_top_line).visibility = View.VISIBLE
            }

            // The last child drops the line toward the next row, so a group's only child gets both
            // the cap and no bottom line.
            if (childIndex == childSize - 1) {
                holder.getView<View>(R.id.v_bottom_line).visibility = View.GONE
            } else {
                holder.getView<View>(R.id.v_bottom_line).visibility = View.VISIBLE
            }


            //绑定child
            val data = getItem(position)
            // Visibility set above stays applied even when the item turns out not to be a task.
            if (data !is SecLevelDirectory) {
                return
            }

            // Numbered from 1 within the group; the number is blanked below unless the task is not
            // started.
            holder.getView<TextView>(R.id.tv_id)
                .setText((childIndex + 1).toString())


            if (data.taskSource == 2) {
                holder.getView<TextView>(R.id.atv_work_status)
                    .setVisibility(View.VISIBLE)
                var reviewStatus = 0
                var submitStatus = 0
                // Review and submit flags come from the first resource only. A null or empty list,
                // or a null first entry, keeps both at 0, and so does a null flag.
                if ((data.resList == null || data.resList!!.isNotEmpty())
                    && data.resList?.get(0) != null
                ) {
                    reviewStatus = if (data.resList!![0].isReview == null) {
                        0
                    } else {
                        data.resList!![0].isReview!!
                    }
                    submitStatus = if (data.resList!![0].isSubmit == null) {
                        0
                    } else {
                        data.resList!![0].isSubmit!!
                    }
                }
                // The review label shows only once the homework is submitted; a submit flag of 0
                // or a missing one hides it.
                if (submitStatus == 0) {
                    holder.getView<TextView>(R.id.atv_work_status)
                        .setVisibility(View.GONE)
                } else {
                    holder.getView<TextView>(R.id.atv_work_status)
                        .setVisibility(View.VISIBLE)
                }
                // The text is set even while hidden, indexed by the review flag.
                holder.getView<TextView>(R.id.atv_work_status)
                    .setText(isReviewStr[reviewStatus])
            } else {
                holder.getView<TextView>(R.id.atv_work_status)
                    .setVisibility(View.GONE)
            }


            holder.getView<TextView>(R.id.tv_source).setText(
                if (data.taskSource != null) {
                    // taskSource is used directly as an index into sources.
                    sources[data.taskSource]
                } else {
                    ""
                }
            )

            holder.getView<TextView>(R.id.tv_name)
                .setText(data.taskName)

            holder.getView<TextView>(R.id.tv_status)
                .setText(
                    if (data.taskType != null) {
                        taskTypeStr[data.taskType]
                    } else {
                        taskTypeStr[0]
                    }
                )

            // Shows a dash for missing points, though this view is hidden in both modes above.
            holder.getView<TextView>(R.id.atv_integral)
                .setText("积分：" + if (data.taskIntegral == null) "-" else data.taskIntegral)

            var isNotStart = false
            // Only an explicit completedStatus of 0 counts as not started; a missing detail or
            // status is treated as finished.
            if (data.studyDetail != null && data.studyDetail!!.completedStatus != null && data.studyDetail!!.completedStatus == 0) {
                isNotStart = true
            }


            // A not-started task keeps its number on a red circle; any other task loses the number
            // and shows the finished icon.
            if (isNotStart) {
                holder.getView<TextView>(R.id.tv_id)
                    .setText((childIndex + 1).toString())
                holder.getView<TextView>(R.id.tv_id)
                    .setBackground(mContext.getDrawable(R.drawable.shape_red_ffd3d3_circle))

            } else {
                holder.getView<TextView>(R.id.tv_id)
                    .setText("")
                holder.getView<TextView>(R.id.tv_id)
                    .setBackground(mContext.getDrawable(R.drawable.icon_start_finish))
            }

            // Type 1 shows the labelled completion time, and other types show the task's start
            // time with no label.
            val endTimeName = if (type == 1) "完成时间：" else ""
            val end = if (type == 1) {
                data.studyDetail?.completedTime
            } else {
                data.startTime
            }

            // An empty or null time shows a dash. Otherwise everything up to and including the
            // first dash is dropped, so the year goes but the seconds stay, and the remaining
            // dashes become slashes. A value with no dash is kept whole, since indexOf returns -1
            // and the cut starts at 0.
            holder.getView<TextView>(R.id.tv_time)?.setText(
                if (TextUtils.isEmpty(end)) {
                    endTimeName + " -"
                } else {
                    (endTimeName + end?.subSequence(end.indexOf("-") + 1, end.length)).replace("-", "/")
                }
            )
        }
    }
}
