/*
 * Loads a study statistics summary and two paged course lists, one filtered by status and one of
 * study notes, and publishes each through LiveData. Both paged flows share page, pageSize,
 * isHasMore and isFirst, so calls for either list read and advance the same counters. Each paged
 * call first runs its guard, which resets paging on a first load or stops when nothing is left. It
 * then asks for page + 1, and on success commits that page number before replacing or appending
 * the list.
 */
package com.syvavo.bjbus.ui.study.studymodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.entity.StatisticResult
import com.syvavo.bjbus.net.courseApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.ToastUtils

class CourseModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {
    /**
     * Last page loaded successfully; 0 means none yet, so the next request asks for page 1.
     */
    var page = 0

    var statistics = MutableLiveData<StatisticResult>()

    var studyStatus = MutableLiveData<CourseListResult>()
    var studynotes = MutableLiveData<CourseListResult>()
    var pageSize = 20
    /**
     * Cleared once a response comes back empty or reports a total below pageSize, and set again
     * only by a first load.
     */
    var isHasMore = true
    var isFirst = true

    fun studyStatistics() {
        courseApi()
            .statistics()
            .compose(goMain())
            .subscribe(object : ApiObserver<StatisticResult>() {
                override fun onNext(t: StatisticResult) {
                    statistics.value = t
                }
            })
    }


    fun courselist(isfirst: Boolean, status: String) {
        isFirst = isfirst
        // Returns with no request when a follow-up load finds nothing left; page is not touched in
        // that case.
        if (prepares()) return
        // Computed before the request but committed only in onNext, so a failed call leaves page
        // unchanged and the same page is requested next time.
        val next = page + 1
        courseApi()
            .courselist(status, next.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<CourseListResult>() {
                override fun onNext(t: CourseListResult) {
                    page = next
                    // Restores the flag from this call's argument, because another call made while
                    // this request was in flight may have changed isFirst.
                    isFirst = isfirst
                    handleResults(t)
                }

            })
    }

    private fun handleResults(t: CourseListResult) {
        if (isEmpty(t.records)) {
            isHasMore = false
        }
        // total arrives as a string and is forced non-null; for example, a total of 15 with
        // pageSize 20 is below one page, so further loads are refused.
        if (Integer.parseInt(t.total!!) < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            studyStatus.value = t
            isFirst = false

        } else {
            // Appends into the list already held by studyStatus and posts the same object again so
            // observers are notified; this needs an earlier first load to have stored a value with
            // records.
            val allData = studyStatus.value?.records!!
            t.records?.let { allData.addAll(it) }
            val list = studyStatus.value!!
            list.records = allData
            studyStatus.value = list

        }
    }

    private fun prepares(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else {
            if (!isHasMore) {
                ToastUtils.showToast("没有更多数据了")
                // Re-posts the current value so observers still receive a callback even though no
                // request is made.
                studyStatus.value = studyStatus.value
                return true
            }
        }
        return false
    }

    /**
     * Same guard, request and commit flow as courselist, but published to studynotes and guarded
     * by prepare.
     */
    fun studynotes(isfirst: Boolean) {
        isFirst = isfirst
        if (prepare()) return
        val next = page + 1
        courseApi()
            .studynotes(next.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<CourseListResult>() {
                override fun onNext(t: CourseListResult) {
                    page = next
                    isFirst = isfirst
                    handleResult(t)
                }
            })
    }

    private fun handleResult(t: CourseListResult) {
        if (isEmpty(t.records)) {
            isHasMore = false
        }
        if (Integer.parseInt(t.total!!) < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            studynotes.value = t
            isFirst = false
        } else {
            val allData = studynotes.value?.records!!
            t.records?.let { allData.addAll(it) }
            val list = studynotes.value!!
            list.records = allData
            studynotes.value = list
        }

    }

    private fun prepare(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else {
            if (!isHasMore) {

                ToastUtils.showToast("没有更多数据了")
                studynotes.value = studynotes.value

                return true
            }
        }
        return false
    }

    /**
     * Null and empty lists are treated alike.
     */
    private fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()

    }
}
