/*
 * Loads homework data from homeWorkApi and publishes each result through its own LiveData for the
 * homework screens to observe. Every method follows the same path: call the API, compose with
 * goMain(), and assign the response inside an ApiObserver's onNext. getQuestions and
 * getHomeWorkResult both write to questionList, so an observer sees whichever response arrived
 * last. Only the status request supplies a value on failure.
 */
package com.syvavo.bjbus.ui.homework.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.CommitHomeWork
import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.HomeWorkInfo
import com.syvavo.bjbus.entity.HomeWorkPageList
import com.syvavo.bjbus.net.homeWorkApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.ActivityCollector

class HomeWorkModel(app: Application, handle: SavedStateHandle) :
    BaseViewModel(app) {
    /**
     * Set by getHomeWorkDetails with the page list for one homework id.
     */
    var examData = MutableLiveData<HomeWorkPageList>()
    var questionList = MutableLiveData<List<ExamQuestion>>()
    var examResult = MutableLiveData<String>()
    var saveExam = MutableLiveData<String>()
    var workStatus = MutableLiveData<String>()
    /**
     * Results arrive asynchronously; callers observe examData rather than reading a return value.
     */
    fun getHomeWorkDetails(id: String) {
        homeWorkApi().getHomeWork(id)
            .compose(goMain())
            .subscribe(object : ApiObserver<HomeWorkPageList>() {
                override fun onNext(t: HomeWorkPageList) {
                    // The value is assigned directly rather than posted, which LiveData allows
                    // only on the main thread.
                    examData.value = t
                }
            })
    }

    /**
     * Shares questionList with getHomeWorkResult, so a screen should call only one of them.
     */
    fun getQuestions(id: String) {
        homeWorkApi().getQuestions(id)
            .compose(goMain())
            .subscribe(object : ApiObserver<List<ExamQuestion>>() {
                override fun onNext(t: List<ExamQuestion>) {
                    questionList.value = t
                }
            })
    }

    fun commitHomeWork(t: CommitHomeWork) {
        homeWorkApi().commitHomeWork(t)
            .compose(goMain())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(t: String) {
                    // The server's string reply is passed on unchanged for the submitting screen
                    // to act on.
                    examResult.value = t
                }

                // super.onError is called here, as in getHomeWorkStatus. A failed
                // submission keeps HomeWorkActivity open so the answers remain.
                override fun onError(t: Throwable) {
                    super.onError(t)
                }
            })
    }

    /**
     * The three arguments are forwarded unchanged to the API; HomeWorkResultActivity passes its
     * intent extras here.
     */
    fun getHomeWorkResult(id: String, refType: String, refId: String) {
        homeWorkApi().getHomeWorkResult(id, refType, refId)
            .compose(goMain())
            .subscribe(object : ApiObserver<List<ExamQuestion>>() {
                override fun onNext(t: List<ExamQuestion>) {
                    questionList.value = t
                }
            })
    }

    fun getHomeWorkStatus(id: String, refType: String, refId: String) {
        homeWorkApi().getHomeWorkStatus(id, refType, refId)
            .compose(goMain())
            .subscribe(object : ApiObserver<HomeWorkInfo>() {
                override fun onNext(t: HomeWorkInfo) {
                    // Only the isReview field of the returned HomeWorkInfo is kept.
                    workStatus.value = t.isReview
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // After the base error handling, observers still receive "0", so a screen
                    // waiting on workStatus is not left without a value.
                    workStatus.value = "0"
                }
            })
    }
}
