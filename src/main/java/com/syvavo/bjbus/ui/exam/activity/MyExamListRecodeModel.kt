package com.syvavo.bjbus.ui.exam.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.ExamMyList
import com.syvavo.bjbus.entity.ExamRecodeList
import com.syvavo.bjbus.entity.ExamStatusResult
import com.syvavo.bjbus.net.examApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

/**
 * The user's exams and their records: the "考试安排" list (paged), an exam's records (newest
 * first), whether a record has questions in the wrong-question book, and whether the exam may be
 * taken again.
 */
class MyExamListRecodeModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {

    var data: MutableLiveData<ExamRecodeList> = MutableLiveData()
    var wrong: MutableLiveData<String> = MutableLiveData()
    var status: MutableLiveData<ExamStatusResult?> = MutableLiveData()

    /** The pages of the user's exams loaded so far; null after a failed load. */
    var myExam: MutableLiveData<ExamMyList?> = MutableLiveData()

    /** The last page loaded; 0 before the first. */
    private var page = 0
    private val pageSize = 20
    private var isHasMore = true

    /** The pages loaded before the last failed load, kept so the next page can be appended. */
    private var keptExam: ExamMyList? = null

    fun getExam(id: String) {
        examApi().getExamRecord(id, SpUtils.get(SpUtils.KEY_USERID) ?: "", "1", "10")
            .compose(goMain())
            .subscribe(object : ApiObserver<ExamRecodeList>() {
                override fun onNext(t: ExamRecodeList) {
                    data.value = t
                }
            })
    }

    fun getCheckWrong(id: String) {
        examApi().getCheckWrong(id)
            .compose(goMain())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(t: String) {
                    wrong.value = t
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

    /** first: page 1 again, replacing the list; otherwise the next page, appended. */
    fun getMyExam(first: Boolean) {
        if (first) {
            page = 0
            isHasMore = true
        } else if (!isHasMore) {
            myExam.value = myExam.value
            return
        }
        page++
        examApi().getMyExam(SpUtils.get(SpUtils.KEY_USERID) ?: "", page.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<ExamMyList>() {
                override fun onNext(t: ExamMyList) {
                    if (t.records.isNullOrEmpty() || (t.total ?: 0) <= page * pageSize) isHasMore = false
                    val loaded = myExam.value ?: keptExam
                    if (first || loaded == null) {
                        myExam.value = t
                    } else {
                        loaded.records?.addAll(t.records.orEmpty())
                        myExam.value = loaded
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    page--
                    if (first) keptExam = null else if (myExam.value != null) keptExam = myExam.value
                    myExam.value = null
                }
            })
    }
}
