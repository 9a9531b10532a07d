/*
 * Loads a category's class list page by page from courseApi and publishes it through the data
 * LiveData; a separate course-detail lookup publishes into special. classListMore records whether
 * the call is a refresh, then lets prepare either reset the paging or stop early. If it goes
 * ahead, it requests page + 1 with a page size of 20. On each reply, handleResult decides whether
 * more pages exist and either replaces the data or appends the new records to the list already
 * held.
 */
package com.syvavo.bjbus.ui.home.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.ClassItem
import com.syvavo.bjbus.entity.ClassList
import com.syvavo.bjbus.entity.SpecialResult
import com.syvavo.bjbus.net.courseApi
import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class ClassMoreModel(app: Application, handle: SavedStateHandle) :
    BaseViewModel(app) {

    var data = MutableLiveData<ClassList>()

    /**
    特别推荐---课程详情
     */
    var special = MutableLiveData<SpecialResult>()

    private val pageSize = 20
    /**
     * Reset to 0 by prepare and advanced when a reply arrives; each request asks for page + 1, so the
     * first page sent is "1".
     */
    private var page = 0
    /**
     * Cleared when a reply has no records or a total under pageSize; while it is false, only a
     * refresh issues another request.
     */
    private var isHasMore = true
    private var isFirst = true

    fun classListMore(isRefrsh: Boolean, sortRult: String, id: String) {

        // Stored for prepare; the response sets it again from isRefrsh before handleResult.
        this.isFirst = isRefrsh
        if (prepare()) return
        val next = page + 1
        courseApi().getMoreHomeData(id, sortRult, "$next",
                "$pageSize")
                .compose(goMain())
                .subscribe(object : ApiObserver<ClassList>() {
                    override fun onNext(t: ClassList) {
                        // The page advances only on a successful reply, so a failed request leaves
                        // the next call asking for the same page again.
                        page = next
                        isFirst = isRefrsh
                        handleResult(t)
                    }
                })
    }

    private fun handleResult(t: ClassList) {
        if (isEmpty(t.records)) {
            this.isHasMore = false
        }

        // Example: a reply with total 15 is under 20, so no further page is requested. total must
        // be non-null or the !! throws.
        if (t.total!! < pageSize) {
            this.isHasMore = false
        }
        if (isFirst) {
            this.data.value = t
            isFirst = false
        } else {
            // Appending needs an earlier first-page reply with a non-null records list. The new
            // items go into that same list, and setting value again notifies observers.
            val data = this.data.value!!.records!!
            val more: List<ClassItem>? = t.records
            if (more != null) {
                data.addAll(more)
            }
            val result: ClassList = this.data.value!!
            result.records = data
            this.data.value = result
        }
    }

    private fun prepare(): Boolean {
        if (isFirst) {
            this.page = 0
            this.isHasMore = true
        } else {
            if (!isHasMore) {

                // Reposting the current value makes observers redraw without a network call, then
                // true tells the caller to skip the request.
                this.data.value = this.data.value
                return true
            }
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    /**
    课程详情
     */
    fun getSpecialDetail(id: String) {
        accountApi().getspecialDetail(id)
                .compose(goMain())
                .subscribe(object : ApiObserver<SpecialResult>() {
                    override fun onNext(t: SpecialResult) {
                        special.value = t
                    }
                })
    }

}
