/*
 * Loads a face-to-face training's detail and turns its phases into grouped rows; it also sends
 * sign-up, cancel and server-time requests. Each call subscribes to a faceToFaceTeachApi
 * observable switched to the main thread with goMain, and publishes its result through a
 * MutableLiveData that the screen observes. getList picks one of two endpoints by startType and
 * numbers each phase from 1. It wraps each phase with its task list, then posts the accumulated
 * rvInfo together with the raw detail.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.syvavo.bjbus.entity.FaceTrainDetail
import com.syvavo.bjbus.entity.FirstLevelDirectory
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.entity.SignUpReqBody
import com.syvavo.bjbus.entity.TimeDataEntity
import com.syvavo.bjbus.net.faceToFaceTeachApi
import com.syvavo.bjbus.ui.account.adapter.FoldableRecyclerViewAdapter.Unit
import com.syvavo.core.component.BaseViewModel2
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.DataUtils
import com.syvavo.core.utils.SpUtils

class FaceTeachViewDetailModel(app: Application) : BaseViewModel2(app) {

    var rvInfo: MutableList<Unit<FirstLevelDirectory, SecLevelDirectory>> = ArrayList()

    var list: MutableLiveData<List<Unit<FirstLevelDirectory, SecLevelDirectory>>> = MutableLiveData()

    var faceTrainDetail: MutableLiveData<FaceTrainDetail> = MutableLiveData()

    var signOutStatus: MutableLiveData<Boolean> = MutableLiveData()

    var signInStatus: MutableLiveData<Boolean> = MutableLiveData()

    var system: MutableLiveData<String> = MutableLiveData()

    /**
     * Sets signInStatus to true only on a successful response; failures are left to ApiObserver,
     * and this code never sets the field to false.
     */
    fun join(body: SignUpReqBody) {
        faceToFaceTeachApi().signUp(body).compose(goMain()).subscribe(object :
            ApiObserver<Any>() {
            override fun onNext(t: Any) {
                signInStatus.value = true
            }
        })
    }

    /**
     * Mirror of join for cancelSignUp, reporting success through signOutStatus.
     */
    fun noJoin(body: SignUpReqBody) {
        faceToFaceTeachApi().cancelSignUp(body).compose(goMain()).subscribe(object :
            ApiObserver<Any>() {
            override fun onNext(t: Any) {
                signOutStatus.value = true
            }
        })
    }

    /**
     * startType 0 uses getDetail and any other value uses getDetailStudy; both send the tenant id
     * stored under KEY_TENANT_ID.
     */
    fun getList(id: String, startType: Int) {

        if (startType == 0) {
            faceToFaceTeachApi().getDetail(SpUtils.get("KEY_TENANT_ID"), id).compose(goMain())
                .subscribe(object :
                    ApiObserver<FaceTrainDetail>() {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Only this branch logs the error message; the other branch relies on
                        // ApiObserver alone.
                        Log.e("sss", t.message)
                    }

                    override fun onNext(t: FaceTrainDetail) {
                        var index = 0
                        // phaseList must be non-null or the !! throws inside onNext. With three
                        // phases the indices become 1, 2 and 3, and each phase's taskList becomes
                        // the children of its Unit.
                        for (firstLevelDirectory in t.phaseList!!) {
                            index++
                            firstLevelDirectory.index = index
                            rvInfo.add(
                                Unit(
                                    firstLevelDirectory,
                                    firstLevelDirectory.taskList,
                                    false
                                )
                            )
                        }
                        // Here list is posted before faceTrainDetail; the study branch reverses
                        // the order, so only there is the detail already set when list observers
                        // run.
                        list.value = rvInfo
                        faceTrainDetail.value = t
                    }

                })
        } else {
            faceToFaceTeachApi().getDetailStudy(SpUtils.get("KEY_TENANT_ID"), id).compose(goMain())
                .subscribe(object :
                    ApiObserver<FaceTrainDetail>() {
                    override fun onError(t: Throwable) {
                        super.onError(t)

                    }

                    override fun onNext(t: FaceTrainDetail) {
                        faceTrainDetail.value = t
                        var index = 0
                        for (firstLevelDirectory in t.phaseList!!) {
                            index++
                            firstLevelDirectory.index = index
                            rvInfo.add(
                                Unit(
                                    firstLevelDirectory,
                                    firstLevelDirectory.taskList,
                                    false
                                )
                            )
                        }
                        list.value = rvInfo
                    }
                })
        }

    }

    fun getSystemTime() {
        faceToFaceTeachApi().getSystemTime().compose(goMain()).subscribe(object :
            ApiObserver<TimeDataEntity>() {
            override fun onNext(t: TimeDataEntity) {
                // A null systemTime is published as an empty string.
                system.value = t.systemTime ?: ""
            }

            override fun onError(t: Throwable) {
                // On failure the local date from DataUtils.getStringDate is published instead, so
                // system is set whichever way the request ends.
                system.value = DataUtils.getStringDate()

            }

        })
    }

}
