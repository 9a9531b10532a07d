package com.syvavo.bjbus.ui.faceteach.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.syvavo.bjbus.entity.AttendList
import com.syvavo.bjbus.net.faceToFaceTeachApi
import com.syvavo.core.component.BaseViewModel2
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

/**
 * The user's attendance at one offline lesson of a class: one day's sign-in and sign-out, or a
 * month's days with the month's late, early-leave and absence totals.
 */
class AttendanceRecordViewModel(app: Application) : BaseViewModel2(app) {

    var monthData: MutableLiveData<AttendList> = MutableLiveData()
    var dayData: MutableLiveData<AttendList> = MutableLiveData()

    /** One day, date as yyyy-MM-dd. */
    fun getSignInfoWithDay(date: String, trainId: String, classPlanId: String) {
        getAttendList("", date, trainId, classPlanId, dayData)
    }

    /** One month, month as yyyy-MM. */
    fun getSignInfoWithMonth(month: String, trainId: String, classPlanId: String) {
        getAttendList(month, "", trainId, classPlanId, monthData)
    }

    private fun getAttendList(month: String, date: String, trainId: String, classPlanId: String, target: MutableLiveData<AttendList>) {
        faceToFaceTeachApi().getAttendList(
            SpUtils.get("KEY_TENANT_ID") ?: "", month, SpUtils.get("KEY_USERID") ?: "", trainId, classPlanId, date
        ).compose(goMain())
            .subscribe(object : ApiObserver<AttendList>() {
                override fun onNext(t: AttendList) {
                    target.value = t
                }
            })
    }
}
