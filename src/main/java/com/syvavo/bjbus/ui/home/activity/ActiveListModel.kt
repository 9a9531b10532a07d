/*
 * Tracks paging for two endpoints that share one page counter, one hasMore flag and one data
 * LiveData. Each request first calls prepare. A first-page call resets the page to 0, while a
 * load-more call with nothing left re-emits the current value and stops. First-page calls also
 * bump generation, and every reply carries the generation it started with. A reply whose
 * generation no longer matches is dropped, so a late load-more reply cannot land after a refresh.
 * handleResult then either replaces data or appends to its records.
 */
package com.syvavo.bjbus.ui.home.activity

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.ActiveListResult
import com.syvavo.bjbus.net.liveApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class ActiveListModel(app: Application,handle: SavedStateHandle) : BaseViewModel(app){

    var data: MutableLiveData<ActiveListResult> = MutableLiveData()
    /**
     * This is the last page successfully loaded, so requests ask for page + 1. After a refresh it
     * is 0 and the request asks for page 1, and that reply sets it to 1.
     */
    private var page: Int = 0
    private val pageSize: Int = 20
    private var isHasMore: Boolean = true
    private var isFirst: Boolean = true
    /**
     * This counter is only bumped by first-page calls. The observers compare their captured copy
     * with it to discard stale replies.
     */
    private var generation: Int = 0

    @SuppressLint("CheckResult")
    fun getActiveList(first: Boolean, deptId: String) {
        isFirst = first
        if (prepare()) return
        if (first) generation++
        val gen = generation
        val next = page + 1
        liveApi().getActiveList(deptId, next, pageSize)
            .compose(goMain()).subscribe(object : ApiObserver<ActiveListResult>() {
                override fun onNext(t: ActiveListResult) {
                    if (gen != generation) return
                    page = next
                    // isFirst is restored from the captured argument because a later call may have
                    // overwritten it before this reply arrived.
                    isFirst = first
                    handleResult(t)
                }
            })
    }

    @SuppressLint("CheckResult")
    fun getUserActiveList(first: Boolean) {
        isFirst = first
        if (prepare()) return
        if (first) generation++
        val gen = generation
        val next = page + 1
        liveApi().getUserActiveList(next, pageSize)
            .compose(goMain()).subscribe(object : ApiObserver<ActiveListResult>() {
                override fun onNext(t: ActiveListResult) {
                    if (gen != generation) return
                    page = next
                    isFirst = first
                    handleResult(t)
                }
            })
    }

    private fun handleResult(t: ActiveListResult) {
        if (isEmpty(t.records)) {
            isHasMore = false
        }
        // With pageSize 20, a total of 15 marks the list as complete even if records is non-empty.
        if (t.total!!.toInt() < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            data.value = t
            isFirst = false
        } else {
            // The new records are appended into the list already held by data.value, and that same
            // object is re-posted. An appending reply therefore requires a prior first-page result
            // with non-null records.
            val records = data.value?.records!!
            t.records?.let { it -> records.addAll(it) }
            val result = data.value!!
            result.records = records
            data.value = result
        }
    }

    private fun prepare(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else if (isHasMore) {
        } else {
            // Re-setting the unchanged value makes observers fire again even though no request is
            // sent.
            data.value = data.value
            return true
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return list.isNullOrEmpty()
    }

}
