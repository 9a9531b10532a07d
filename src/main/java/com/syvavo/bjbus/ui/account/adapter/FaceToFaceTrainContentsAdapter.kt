/*
 * Binds a foldable list on top of FoldableRecyclerViewAdapter, with stages as group rows and their
 * tasks as child rows. Group rows show the stage's date range, index, name and task count. Child
 * rows draw a vertical timeline whose top and bottom connectors depend on the task's place in its
 * stage, plus a 1-based number, a source label and the task name. startType only toggles the right
 * arrow on task rows.
 */
package com.syvavo.bjbus.ui.account.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.FirstLevelDirectory
import com.syvavo.bjbus.entity.SecLevelDirectory

class FaceToFaceTrainContentsAdapter(
    mContext: Context,
    mGroupLayoutRes: Int,
    mChildLayoutRes: Int,
    mData: List<FoldableRecyclerViewAdapter.Unit<FirstLevelDirectory, SecLevelDirectory>>?,
    startType:Int
) : FoldableRecyclerViewAdapter<FirstLevelDirectory, SecLevelDirectory>(
    mContext, mGroupLayoutRes, mChildLayoutRes, mData
) {

    /**
     * Any nonzero value shows the arrow on every task row.
     */
    var startType:Int


    /**
     * Seven labels in a fixed order, with a task's taskSource used as the index, so it must be
     * non-null and between 0 and 6.
     */
    var sources: MutableList<String> = mutableListOf();
    init {
        this.startType=startType
      sources.add("其他")
      sources.add("线上课")
      sources.add("作业")
       sources.add("直播")
       sources.add("考试")
       sources.add("问卷")
       sources.add("线下课")
    }

    override fun onBindView(holder: FoldableViewHolder?, position: Int) {
        if (holder is GroupViewHolder) {
            var firsbean = getItem(position)
                if (firsbean != null && firsbean is FirstLevelDirectory) {
                    var startTime = firsbean.startTime
                    var endTime = firsbean.endTime
                    // With no start or end time, only the label is shown.
                    if (startTime == null || endTime == null) {
                        var startTimeTv = holder.getView(R.id.atv_time) as TextView?
                        if (startTimeTv != null) {
                            startTimeTv.text = "时间："
                        }
                    } else if(endTime!=null) {
                        var startTimeTv = holder.getView(R.id.atv_time) as TextView?
                        if (startTimeTv != null) {
                            // Keeps only the text before the first space of each time, so values
                            // "a b" and "c d" show as "a - c" after the label.
                            startTimeTv.text =
                                "时间：" + startTime?.substringBefore(" ") + " - " + endTime?.substringBefore(
                                    " "
                                )
                        }
                    }
                    (holder.getView(R.id.atv_activityName) as TextView).text = "阶段 " + firsbean.index + " : " + firsbean.phaseName;
                  (holder.getView(R.id.tv_task_num) as TextView).text =
                      "" + (firsbean?.taskList?.size) + "个任务";
              }
        }
        if (holder is ChildViewHolder) {
            // Number of tasks in the stage that owns this row, used to detect the last task.
            var totalTaskCount = getUnit(position).children.size
            if (startType != 0) {
                holder.getView(R.id.iv_arrow_right).visibility = View.VISIBLE
            } else {
                holder.getView(R.id.iv_arrow_right).visibility = View.GONE
            }
            // The task's position within its stage, counted from 0.
            var index = getItemIndex(position)
            // With 3 tasks, index 0 shows the top cap and no top line, index 1 shows both lines,
            // and index 2 (totalTaskCount - 1) hides the bottom line, so connectors appear only
            // between tasks.
            if (index == 0) {
                holder.getView(R.id.v_top).visibility = View.VISIBLE
                holder.getView(R.id.v_top_line).visibility = View.GONE
            } else {
                holder.getView(R.id.v_top).visibility = View.GONE
                holder.getView(R.id.v_top_line).visibility = View.VISIBLE
            }
            if (index == totalTaskCount - 1) {
                holder.getView(R.id.v_bottom_line).visibility = View.GONE
            } else {
                holder.getView(R.id.v_bottom_line).visibility = View.VISIBLE
            }
            (holder.getView(R.id.tv_id) as TextView).text = "" + (index + 1);
            // Only SecLevelDirectory items fill the source and name; for any other item the row
            // keeps its number and its earlier texts.
            when (getItem(position)) {
                is SecLevelDirectory -> {
                    (holder.getView(R.id.tv_id) as TextView).text = "" + (index + 1);
                    (holder.getView(R.id.tv_source) as TextView).text =
                        sources?.get((getItem(position) as SecLevelDirectory).taskSource!!)
                    (holder.getView(R.id.tv_content) as TextView).text =
                        (getItem(position) as SecLevelDirectory).taskName
                }
            }
        }
    }
}
