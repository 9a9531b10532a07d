/*
 * Loads the current user's certificate list one page at a time, using tenant and user ids read
 * from SpUtils, and publishes it through data. getCertificateList first asks prepare whether to go
 * on: a first load resets paging, and a later call stops once no pages remain. On success onNext
 * advances page, and handleResult either replaces the LiveData value or appends the new records to
 * it. The page, isHasMore and isFirst fields carry over between calls, so an append expects an
 * earlier first load to have set a value.
 */
package com.syvavo.bjbus.ui.certificate

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.syvavo.bjbus.entity.CertificateList
import com.syvavo.bjbus.net.faceToFaceTeachApi
import com.syvavo.core.component.BaseViewModel2
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

class MyCertificateActivityViewModel(app: Application) : BaseViewModel2(app) {

    var data: MutableLiveData<CertificateList> = MutableLiveData()
    private val pageSize: Int = 20
    /**
     * Last page loaded successfully; 0 before any load, so the first request asks for page 1.
     */
    private var page: Int = 0
    private var isHasMore: Boolean = true
    private var isFirst: Boolean = true

    fun getCertificateList(isFirst: Boolean) {
        this.isFirst = isFirst
        val isFinish = prepare()
        if (isFinish) return
        // page moves only in onNext, so a failed request leaves it as it was and the next call
        // asks for the same page again; after pages 1 and 2 it is 2 and this is 3.
        val nextPage = page + 1

        faceToFaceTeachApi().getCertificateList(
            SpUtils.get("KEY_TENANT_ID"), nextPage, pageSize, SpUtils.get("KEY_USERID")
        )
            .compose(goMain())
            .subscribe(object : ApiObserver<CertificateList>() {
                override fun onNext(t: CertificateList) {
                    page = nextPage
                    // Restores the flag this call was given, since another call may have changed
                    // the field while the request was running.
                    this@MyCertificateActivityViewModel.isFirst = isFirst
                    handleResult(t)
                }
            })
    }


    private fun handleResult(t: CertificateList) {
        if (isEmpty(t.records)) {
            isHasMore = false
        }

        // With pageSize 20, a reply whose total is 15 also ends paging.
        if (t.total < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            data.value = t
            isFirst = false
        } else {
            Log.e("sss", data.value.toString())
            // Appends to the record list already held in LiveData, then reassigns the same value
            // so observers are notified.
            val result = data.value?.records
            result!!.addAll(t.records)
            data.value!!.records = result
            data.value = data.value
        }

    }

    /**
     * Returns true when no request should be made; the current value is posted again so observers
     * still get a callback.
     */
    private fun prepare(): Boolean {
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
