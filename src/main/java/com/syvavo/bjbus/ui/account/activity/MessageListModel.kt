/*
 * Loads the message list page by page and deletes messages, publishing results through LiveData.
 * getMsgList(true) resets paging in prepare and requests page 1. getMsgList(false) requests the
 * next page, unless an earlier reply ended paging. handleResult either replaces data or appends
 * the new page's records to the held list.
 */
package com.syvavo.bjbus.ui.account.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.MsgList
import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class MessageListModel(app: Application, handle: SavedStateHandle) :
    BaseViewModel(app) {
    var data = MutableLiveData<MsgList>()
    var info = MutableLiveData<String>()
    private var page = 0
    private val pageSize = 20
    private var isHasMore = true
    private var isFirst = true
    fun getMsgList(first: Boolean) {
        isFirst = first
        // A true result means no page is left, so no request is sent.
        if (prepare()) return
        // The request asks for page + 1, so right after a reset the first request sends "1"; page
        // is raised only when the reply arrives.
        val next = page + 1
        accountApi().getMsgList(next.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<MsgList>() {
                override fun onNext(t: MsgList) {
                    page = next
                    // isFirst is restored from this call's own argument, because another call may
                    // have changed it while this request was pending.
                    isFirst = first
                    handleResult(t)
                }
            })
    }

    private fun handleResult(t: MsgList) {
        if (isEmpty(t.records)) {
            isHasMore = false
        }
        // A total below the page size of 20 also ends paging; for example, a total of 15 stops any
        // further load-more.
        if (t.total!! < pageSize) isHasMore = false
        if (isFirst) {
            data.value = t
            isFirst = false
        } else {
            // Append the new page to the records already held
            val records = data.value?.records!!
            t.records?.let { records.addAll(it) }
            val value = data.value!!
            value.records = records
            data.value = value
        }
    }

    private fun prepare(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else {
            if (!isHasMore) {
                // The unchanged value is set again, so observers still get a callback although
                // nothing was fetched.
                data.value = data.value
                return true
            }
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    fun delMsg(id: String) {
        accountApi().delMsg(id)
            .compose(goMain())
            .subscribe(object: ApiObserver<String>(){
                override fun onNext(t: String) {
                    info.value = t
                }

            })

    }
}
