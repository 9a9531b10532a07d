/*
 * Loads a paged face-to-face training list, 20 records per page, and publishes it through data.
 * startType 0 loads the sign-up list filtered by deptId; any other startType loads the study list
 * filtered by status. A call with first = true resets paging and replaces data. Later calls with
 * first = false append the next page to the records already held. page, isHasMore, isFirst,
 * requestId and isLoading carry the paging state between calls and their network callbacks.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.syvavo.bjbus.entity.FaceToFaceTeachTrain
import com.syvavo.bjbus.net.faceToFaceTeachApi
import com.syvavo.core.component.BaseViewModel2
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

class FaceTeachViewModel(app: Application) : BaseViewModel2(app) {

    /**
     * Holds the last page loaded; requests ask for page + 1, so the first request after a reset
     * asks for page 1.
     */
    private var page = 0
    private val pageSize = 20
    var data: MutableLiveData<FaceToFaceTeachTrain> = MutableLiveData()

    private var isHasMore: Boolean = true
    private var isFirst: Boolean = true
    /**
     * Each request takes a new id; a response whose id is no longer current is dropped, so a
     * refresh issued during a load-more wins over the older response.
     */
    private var requestId = 0
    private var isLoading = false

    fun getList(startType: Int, statusIndex: Int, first: Boolean, deptId: String = "") {
        // Only load-more calls are blocked while a request is in flight; a refresh always
        // proceeds.
        if (!first && isLoading) return
        isFirst = first
        if (prepare()) return
        // page advances only in onNext, so after a failure the next call asks for the same page
        // again.
        val next = page + 1
        val id = ++requestId
        isLoading = true
        if (startType == 0) {
            faceToFaceTeachApi().getFaceToFaceTeachSignUpList(
                SpUtils.get("KEY_TENANT_ID"),
                next,
                pageSize, "", deptId
            ).compose(goMain())
                .subscribe(object : ApiObserver<FaceToFaceTeachTrain>() {
                    override fun onNext(t: FaceToFaceTeachTrain) {
                        if (id != requestId) return
                        page = next
                        isLoading = false
                        handleResult(t)
                    }

                    override fun onError(t: Throwable) {
                        if (id == requestId) isLoading = false
                        super.onError(t)
                    }
                })
        } else {
            // A statusIndex of 0 sends a null status; any other index is sent as its decimal
            // string, for example 2 becomes "2".
            val statusString = if (statusIndex == 0) {
                null
            } else {
                statusIndex.toString()
            }
            faceToFaceTeachApi().getFaceToFaceTeachStudyList(
                SpUtils.get("KEY_TENANT_ID"),
                next,
                pageSize, statusString
            ).compose(goMain())
                .subscribe(object : ApiObserver<FaceToFaceTeachTrain>() {
                    override fun onNext(t: FaceToFaceTeachTrain) {
                        if (id != requestId) return
                        page = next
                        isLoading = false
                        handleResult(t)
                    }

                    override fun onError(t: Throwable) {
                        if (id == requestId) isLoading = false
                        super.onError(t)
                    }
                })
        }
    }

    /**
     * Marks the list as exhausted when a page has no records or total is below 20 (for example,
     * total 15). A first result replaces data, and later results are appended.
     */
    private fun handleResult(t: FaceToFaceTeachTrain) {
        if (isEmpty(t.records)) {
            isHasMore = false
        }
        if (t.total < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            data.value = t
            isFirst = false
        } else {
            Log.e("sss", data.value.toString())

            // Appends to the existing records list in place, then reassigns data.value so that
            // observers fire again for the same object.
            val tempData = data.value?.records!!
            val record = t.records
            tempData.addAll(record)
            val value = data.value!!
            value.records = tempData
            data.value = value
        }
    }

    // Returns true when no further page should be requested
    private fun prepare(): Boolean {
        // isFirst was set by getList just before this call, so a refresh resets the paging state
        // here. When no more pages remain, the current value is posted again so that observers are
        // notified even though no request is made.
        if (isFirst) {
            page = 0
            isHasMore = true
        } else if (!isHasMore) {
            data.value = data.value
            return true
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

}
