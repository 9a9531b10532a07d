/*
 * Loads a paged class list, 20 items a page, and publishes the growing result through data. A call
 * with first set to true resets paging and replaces the list. Later calls request the next page
 * and append its records, or re-post the current value without a request once no more pages are
 * expected.
 */
package com.syvavo.bjbus.ui.home.fragment

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.syvavo.bjbus.entity.ClassList
import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class CateChildModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {
    var data = MutableLiveData<ClassList>()

    private var page = 0
    private val pageSize = 20
    private var isHasMore = true
    private var isFirst = true

    fun getClassList(first: Boolean, id: String, lable: String) {
        isFirst = first

        // prepare resets page and isHasMore on a first load; on a later load with nothing left, it
        // re-posts data and this call stops here.
        if (prepare()) {
            return
        }
        // The request asks for the page after the last one loaded, so the first request asks for
        // page 1; page advances only when the reply arrives.
        val next = page + 1
        accountApi().getClassList(id, next, lable, pageSize)
                .compose(goMain())
                .subscribe(object : ApiObserver<ClassList>() {
                    override fun onNext(t: ClassList) {
                        page = next
                        // isFirst is restored from this call's argument because another call may
                        // have changed it while the request was running.
                        isFirst = first
                        handleResult(t)
                    }
                })
    }

    private fun handleResult(t: ClassList) {
        if (isEmpty(t.records)) {
              isHasMore = false
        }

        // A total below the page size, for example 15 with 20 per page, ends paging; total must
        // not be null here.
        if (t.total!! < pageSize) {
             isHasMore = false
        }

        if (isFirst) {
            data.value = t
            isFirst = false
        } else {
            // Appending needs an earlier first load to have set data; the list grows in place and
            // is then re-posted so observers are notified.
            val recordsLine = data.value?.records!!

            t.records?.let { recordsLine.addAll(it) }

            data.value = data.value!!.apply { records = recordsLine }
        }
    }

    private fun prepare(): Boolean {
        if (isFirst) {
             page = 0
             isHasMore = true
        } else {
            if (!isHasMore) {
                data.value = data.value
                return true
            }
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

}
