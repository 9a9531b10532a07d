/*
 * Loads the latest study-note entries, a study time summary and a paged class list, each published
 * through its own LiveData. The class list follows a guard, request and commit cycle. prepare
 * resets paging on a first load or refuses when nothing more remains, and the request asks for
 * page + 1. onNext commits that page number before handleResult replaces the records in data or
 * appends to them.
 */
package com.syvavo.bjbus.ui.study.studymodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.syvavo.bjbus.entity.ClassList
import com.syvavo.bjbus.entity.CourseDetailResult
import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.net.courseApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class StudyCenterModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {
    var data = MutableLiveData<ClassList>()
    private val pageSize = 20
    private var page = 0
    private var isHasMore = true
    private var isFirst = true
    var studyTime = MutableLiveData<CourseDetailResult>()
    var studyRecord = MutableLiveData<CourseListResult>()
    fun getStudyRecordData() {
        // Always asks for page 1 with 10 entries and replaces studyRecord; no paging state is
        // touched.
        courseApi()
            .studynotes("1", "10")
            .compose(goMain())
            .subscribe(object : ApiObserver<CourseListResult>() {
                override fun onNext(t: CourseListResult) {
                    studyRecord.value = t
                }
            })
    }

    fun getClassList(first: Boolean, id: String, lable: String) {
        this.isFirst = first
        if (prepare()) return
        val next = page + 1
        accountApi()
            .getClassList(id, next, lable, pageSize)

            .compose(goMain())
            .subscribe(object : ApiObserver<ClassList>() {
                override fun onNext(t: ClassList) {
                    page = next
                    isFirst = first
                    handleResult(t)
                }
            })
    }

    private fun handleResult(t: ClassList) {
        if (isEmpty(t.records)) {
            isHasMore = false
        }
        // total is already numeric here; for example, a total of 8 with pageSize 20 marks the list
        // complete after the first page.
        if (t.total!! < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            data.value = t
            isFirst = false
        } else {
            // Appending mutates the records of the object already in data and re-posts it, so a
            // first load must have stored a value with non-null records.
            val allData = data.value?.records!!
            t.records?.let { allData.addAll(it) }
            val list = data.value!!
            list.records = allData
            data.value = list
        }
    }

    private fun prepare(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else {
            if (!isHasMore) {
                // No toast is shown here; the re-post only gives observers a callback without a
                // request.
                data.value = data.value
                return true
            }
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    fun studyoftime() {
        courseApi()
            .studyoftime()
            .compose(goMain())
            .subscribe(object : ApiObserver<CourseDetailResult>() {
                override fun onNext(t: CourseDetailResult) {
                    studyTime.value = t
                }
            })
    }
}
