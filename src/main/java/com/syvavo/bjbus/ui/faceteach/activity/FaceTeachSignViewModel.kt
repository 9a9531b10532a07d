/*
 * Sends attendance sign-in and sign-out requests and publishes each Boolean result on its own
 * LiveData for the screen to observe. goMain is applied before subscribing, so onNext can assign
 * value directly.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.syvavo.bjbus.entity.AttendReqBody
import com.syvavo.bjbus.net.faceToFaceTeachApi
import com.syvavo.core.component.BaseViewModel2
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class FaceTeachSignViewModel(app: Application) : BaseViewModel2(app) {

    /**
     * Holds the latest sign-in result; it is set only when onNext delivers a value.
     */
    var attendInSuccess = MutableLiveData<Boolean>()
    /**
     * Holds the latest sign-out result, kept apart from sign-in so observers can tell the two
     * apart.
     */
    var attendOutSuccess = MutableLiveData<Boolean>()

    fun attendIn(body: AttendReqBody) {
        faceToFaceTeachApi().attendIn(body).compose(goMain())
            .subscribe(object : ApiObserver<Boolean>() {
                override fun onNext(t: Boolean) {
                    attendInSuccess.value = t
                }
            })
    }

    fun attendOut(body: AttendReqBody) {
        faceToFaceTeachApi().attendOut(body).compose(goMain())
            .subscribe(object : ApiObserver<Boolean>() {
                override fun onNext(t: Boolean) {
                    attendOutSuccess.value = t
                }
            })
    }
}
