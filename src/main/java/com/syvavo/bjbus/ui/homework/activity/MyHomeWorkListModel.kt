/*
 * Loads homework pages from homeWorkApi on the main thread and keeps every record fetched so far
 * in one LiveData value. getHomeWorkPage(true) starts over from the first page and replaces the
 * value, while getHomeWorkPage(false) asks for the following page and appends its records. The
 * fields page, isHasMore and isFirst are shared between a request and its callbacks, and they
 * decide whether a call reaches the network at all.
 */
package com.syvavo.bjbus.ui.homework.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.HomeWorkList
import com.syvavo.bjbus.net.homeWorkApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

/**
 * Paged loader for homework. The first request resets page to 0 and then asks for page + 1, so it
 * asks for page "1" with size "20".
 */
class MyHomeWorkListModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {
    private var page = 0
    var data = MutableLiveData<HomeWorkList>()
    private val pageSize = 20
    private var isHasMore = true
    private var isFirst = true
    fun getHomeWorkPage(first: Boolean) {
        this.isFirst = first
        if (prepare()) return
        val next = page + 1
        homeWorkApi().getHomeWorkStudy(next.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<HomeWorkList>() {
                override fun onNext(t: HomeWorkList) {
                    // page only advances on success, so after a failed load-more the same page
                    // number is requested again.
                    page = next
                    // Restores this call's mode, since another getHomeWorkPage call may have
                    // changed isFirst before this response arrived.
                    isFirst = first
                    handleResult(t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    isFirst = first
                    // A failure is passed on as a page with no records, which makes handleResult
                    // set isHasMore to false.
                    val bean = HomeWorkList()
                    bean.records = arrayListOf()
                    handleResult(bean)
                }
            })
    }

    private fun handleResult(list: HomeWorkList) {
        if (isEmpty(list.records)) {
            isHasMore = false
        }
        // Example: a total of 15 is below pageSize 20, so isHasMore becomes false and later
        // load-more calls only re-emit the current value.
        if (list.total!! < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            data.value = list
            isFirst = false
        } else {
            val temp = data.value?.records!!
            list.records?.let { temp.addAll(it) }
            val value = data.value!!
            value.records = temp
            data.value = value
        }
    }

    /**
     * Returns true when the call must stop without sending a request. A first load resets paging
     * before the request is made.
     */
    private fun prepare(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else if (!isHasMore) {
            // re-emit the current value so observers finish their loading state
            data.value = data.value
            return true
        }
        return false
    }

    private fun isEmpty(list: List<Any?>?): Boolean {
        return list == null || list.isEmpty()
    }
}
