/*
 * Pages through live classes for a department and the stored user id, twenty at a time, and
 * publishes the accumulated list through data. getLiveList runs prepare and then requests the page
 * after the last stored one. onNext merges the response through handleResult: a first page
 * replaces data, and later pages are appended to the records already held.
 */
package com.syvavo.bjbus.ui.home.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.ClassList
import com.syvavo.bjbus.net.liveApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

class LiveListModel(app: Application, handle: SavedStateHandle) :
    BaseViewModel(app) {

    var data = MutableLiveData<ClassList>()

    private val pageSize = 20
    private var page = 0
    private var isHasMore: Boolean = true
    private var isFirst = true

    fun getLiveList(first: Boolean,deptId: String) {
        isFirst = first
        if (prepare()) return

        val next = page + 1
        liveApi()
            .getLiveList(deptId, SpUtils.get("KEY_USERID")?:"",next,pageSize  )
            .compose(goMain())
            .subscribe(object : ApiObserver<ClassList>() {
                override fun onNext(t: ClassList) {
                    // The page moves forward only once a response arrives, so after a failed
                    // request the next call asks for the same page again.
                    page = next
                    // Restores this request's first flag, because a later call may have changed
                    // isFirst in the meantime.
                    isFirst = first
                    handleResult(t)
                }
            })
    }


    private fun handleResult(t: ClassList) {
        if (isEmpty(t.records)) isHasMore=false
        // With pageSize 20, a total of 12 stops paging after this response. A total of 40 leaves
        // paging open until a page arrives with no records.
        if (t.total!! < pageSize) isHasMore=false

        if (isFirst) {
            data.value = t
            isFirst = false
        } else {
            // Records are added to the list already held in data, and the same result object is
            // posted again so observers see the longer list.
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
            // Posting the unchanged value still notifies observers, so the screen's observer
            // rebuilds the same rows.
            data.value = this.data.value
            return true
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

}
