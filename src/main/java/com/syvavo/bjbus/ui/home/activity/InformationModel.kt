/*
 * Pages through a department's information records ten at a time and publishes the accumulated
 * result through data. Each call first runs prepare, which resets paging for a fresh load or stops
 * the request once the end has been reached. The request asks for the page after the last one
 * stored, and onNext merges the response through handleResult. A request counter lets only the
 * newest response apply, so a late answer to an older request is dropped.
 */
package com.syvavo.bjbus.ui.home.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.InformationResult
import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class InformationModel(app: Application, handle: SavedStateHandle) :
    BaseViewModel(app) {

    /**
     * Holds the first page's result object. Later pages are appended to its records, and the same
     * object is posted again.
     */
    var data = MutableLiveData<InformationResult>()

    private val pageSize = 10
    /**
     * The last page applied. A value of 0 means nothing has loaded yet, so the next request asks
     * for page 1.
     */
    private var page = 0
    private var isHasMore: Boolean = true
    private var isFirst = true
    private var requestId = 0

    fun getInformationList(first: Boolean, deptId: String) {
        isFirst = first
        if (prepare()) return

        val nextPage = page + 1
        val request = ++requestId
        accountApi()
            .getInformation(deptId, "0", nextPage, pageSize)
            .compose(goMain())
            .subscribe(object : ApiObserver<InformationResult>() {
                override fun onNext(t: InformationResult) {
                    if (request != requestId) return
                    // The page advances only when a response arrives, so after a failed request
                    // the next call asks for the same page again.
                    page = nextPage
                    // Restores this request's first flag, because another call may have changed
                    // isFirst while this request was running.
                    isFirst = first
                    handleResult(t)
                }
            })
    }


    private fun handleResult(t: InformationResult) {
        // With pageSize 10, a total of 7 ends paging after this page. A total of 25 keeps paging
        // open until a page arrives with no records.
        if (isEmpty(t.records)) isHasMore = false
        if (t.total < pageSize) isHasMore = false

        if (isFirst) {
            data.value = t
            isFirst = false
        } else {
            // Appends to the list already held, so a first page must have been published before
            // any later page.
            val list = data.value?.records!!
            t.records?.let { list.addAll(it) }
            val result = data.value!!
            result.records = list
            data.value = result
        }
    }

    // Resets paging on a fresh load; with nothing more to load, re-emits the current data and skips the request.
    private fun prepare(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else if (!isHasMore) {
            data.value = this.data.value
            return true
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

}
