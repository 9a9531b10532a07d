/*
 * ViewModel that exposes exam info and exam status as LiveData. Each getter starts an examApi
 * request, composes it with goMain, and stores the result from onNext into the matching LiveData,
 * which observers then receive. Repeated calls start separate requests, and the last result to
 * arrive wins.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.syvavo.bjbus.entity.ExamInfo
import com.syvavo.bjbus.entity.ExamStatusResult
import com.syvavo.bjbus.net.examApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class ExamInfoModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {

    var info: MutableLiveData<ExamInfo> = MutableLiveData()

    var status: MutableLiveData<ExamStatusResult> = MutableLiveData()

    fun getExamInfo(id: String) {
        examApi().getExamInfo(id)
            .compose(goMain())
            .subscribe(object : ApiObserver<ExamInfo>() {
                override fun onNext(t: ExamInfo) {
                    // setValue must run on the main thread; goMain is composed before the
                    // subscription.
                    info.value = t
                }
            })
    }

    fun getExamStatus(id: String) {
        examApi().getExamStatus(id)
            .compose(goMain())
            .subscribe(object : ApiObserver<ExamStatusResult>() {
                override fun onNext(t: ExamStatusResult) {
                    status.value = t
                }
            })
    }

}
