/*
 * Pages challenge-task lists from two endpoints, a study-centre list and a department-filtered
 * home list, into the shared breakthrough LiveData. It also makes one-shot requests for a job map,
 * level tasks and a back URL. Both list calls share page, isHasMore and isFirst. With first=true
 * they restart at page 1 and replace the list, and with first=false they append the next page or
 * stop when nothing is left.
 */
package com.syvavo.bjbus.ui.study.studymodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.BreakTaskResult
import com.syvavo.bjbus.entity.BreakThroughResult
import com.syvavo.bjbus.entity.BreakjobmapResult
import com.syvavo.bjbus.net.courseApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.ToastUtils

class BreakModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {
    var breakthrough = MutableLiveData<BreakThroughResult>()
    var courseJobMap = MutableLiveData<BreakThroughResult>()
    var leveltask = MutableLiveData<BreakThroughResult>()

    /**
     * Last page loaded successfully; it only advances in onNext, so a failed request retries the
     * same page.
     */
    private var page = 0
    var courseJobmap = MutableLiveData<BreakjobmapResult>()
    var coursetask=MutableLiveData<BreakTaskResult>()
    var bjUrl=MutableLiveData<String>()
    private val pageSize = 20 //每页条数
    private var isHasMore = true //是否有更多数据
    private var isFirst = true //是否第一次加载数据

    //根据归类的数据查询挑战任务
    fun getPageOfStudyCenter(
        first: Boolean
    ) {
        // Must be set before prepare(), which reads it to decide between resetting and continuing.
        isFirst = first
        // Returns true only on a follow-up call after the last page, so no request is made.
        if (prepare()) return
        // Example: after a reset page is 0, so "1" is requested.
        val next = page + 1
        courseApi().getPageOfStudyCenter( next.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<BreakThroughResult>() {
                override fun onNext(t: BreakThroughResult) {
                    page = next
                    // Restores this call's flag, because another call may have changed isFirst
                    // while this request was pending.
                    isFirst = first
                    handleResult(t)

                }

            })
    }


    //根据归类的数据查询挑战任务
    fun getPageOfHomeCenter(
        first: Boolean,
        deptId: String,
    ) {
        isFirst = first
        if (prepare()) return
        val next = page + 1
        courseApi().getPageOfHomeCenter(deptId, next.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<BreakThroughResult>() {
                override fun onNext(t: BreakThroughResult) {
                    page = next
                    isFirst = first
                    handleResult(t)

                }

            })
    }

    private fun handleResult(t: BreakThroughResult) {
        if (isEmpty(t.records)) {
            isHasMore = false
        }
        // Compares the server total with the page size: a total of 15 ends paging at once, while a
        // total of 45 keeps paging until an empty page arrives.
        if (t.total!!.toInt() < pageSize) {
            isHasMore = false
        }
        // A first load replaces the value and clears isFirst so later pages append.
        if (isFirst) {
            breakthrough.value = t
            isFirst = false
        } else {
            Log.e("sss", "${breakthrough.value}")
            // Appends to the existing records list in place, then reassigns the value so observers
            // are notified; this needs an earlier first load.
            var records = breakthrough.value?.records
            records!!.addAll(t.records!!)
            breakthrough.value = breakthrough.value!!.apply {
                this.records = records
            }
        }
    }

    private fun prepare(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else {
            if (!isHasMore) {
                ToastUtils.showToast("没有更多了")
                // Re-emits the unchanged value so observers still get a callback.
                breakthrough.value = breakthrough.value
                return true
            }
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }
//挑战任务的跳转级别

    fun courseJobMap(courseJobmapId: String) {
        // The result goes to courseJobmap, not the similarly named courseJobMap.
        courseApi().courseJobMap(courseJobmapId)
            .compose(goMain())
            .subscribe(object : ApiObserver<BreakjobmapResult>() {
                override fun onNext(t: BreakjobmapResult) {
                    courseJobmap.value = t

                }

            })
    }
    //获取挑战任务跳转级别

    fun courseJobMapleveltask(courseJobmapId: String, courseLevelId: String) {
        // The result is posted to coursetask.
        courseApi().courseJobMapleveltask(courseJobmapId, courseLevelId)
            .compose(goMain())
            .subscribe(object : ApiObserver<BreakTaskResult>() {
                override fun onNext(t: BreakTaskResult) {
                    coursetask.value = t

                }

            })
    }

    //查询回链地址，失败时置空
    fun queryBack() {
        courseApi().queryBack()
            .compose(goMain())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(t: String) {
                    bjUrl.value = t

                }
                // Setting "" after the base error handling means observers get a value on failure
                // too.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    bjUrl.value = ""
                }
                })
    }
}
