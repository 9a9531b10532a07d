/*
 * Pages through a department's homework 20 records at a time and publishes the running list
 * through data. A call with firstLoad true resets paging and replaces the list. Later calls append
 * the next page until an empty or short result marks the end, and after that they only publish the
 * current value again.
 */
package com.syvavo.bjbus.ui.homework.activity

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.syvavo.bjbus.entity.HomeWorkList
import com.syvavo.bjbus.entity.HomeWorkListBean
import com.syvavo.bjbus.net.homeWorkApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class HomeWorkListModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {

    private var page = 0
    private val pageSize = 20
    private var isHasMore = true

    private var isFirst = true

    var data: MutableLiveData<HomeWorkList> = MutableLiveData<HomeWorkList>()

    fun getHomeWorkPage(firstLoad: Boolean, deptId: String) {

        // prepare and handleResult both read this flag, so it must be set before either runs.
        isFirst = firstLoad

        if (this.prepare()) {
            return
        }
        // Pages start at 1: a first load resets page to 0, and this step makes it 1.
        page += 1
        // Captured for each call because a later call can change isFirst before this response
        // returns.
        val first = firstLoad

        homeWorkApi().getHomeWorkPage(deptId, current = page.toString(), size = pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<HomeWorkList>() {
                override fun onNext(it: HomeWorkList) {
                    if (first) this@HomeWorkListModel.isFirst = true
                    this@HomeWorkListModel.handleResult(it)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (first) this@HomeWorkListModel.isFirst = true
                    // A failed request is handled as an empty page, which stops further paging.
                    this@HomeWorkListModel.handleResult(HomeWorkList().apply { records = ArrayList() })
                }
            })
    }


    private fun handleResult(dataList: HomeWorkList) {
        if (isEmpty(dataList.records)) {
            isHasMore = false
        }
        // Compares the reported total, not this page's size, with pageSize; a total of 15 stops
        // paging after the first page.
        if (dataList.total!! < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            this.data.value = dataList
            isFirst = false
        } else {
            // Appends into the list already published and sets it again so observers are notified;
            // this needs an earlier first load to have set data.
            val ps: MutableList<HomeWorkListBean> = data.value?.records!!
            dataList.records?.let { ps.addAll(it) }
            val list = data.value!!
            list.records = ps
            data.value = list
        }
    }

    private fun prepare(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else if (!isHasMore) {
            // Sets the unchanged value again so observers still get a callback when there is
            // nothing more to load.
            data.value = data.value
            return true
        }
        return false
    }

    private fun isEmpty(list: MutableList<out Any>?): Boolean {
        return null == list || list.isEmpty()
    }
}
