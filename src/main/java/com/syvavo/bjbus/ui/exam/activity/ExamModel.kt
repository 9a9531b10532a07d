package com.syvavo.bjbus.ui.exam.activity

import android.app.Application
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.CommitExam
import com.syvavo.bjbus.entity.ExamPageList
import com.syvavo.bjbus.entity.ExamRecode
import com.syvavo.bjbus.entity.UpdateFileResult
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.net.examApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import java.io.File

/**
 * The exam being answered: its start (the server opens the attempt, then builds the paper), the
 * face photos taken while answering, and the submission.
 */
class ExamModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {

    /** The paper; null when the exam can't be started. */
    var paper: MutableLiveData<ExamPageList?> = MutableLiveData()

    /** The scored record of the submitted paper; null when the submission failed. */
    var record: MutableLiveData<ExamRecode?> = MutableLiveData()

    /** Each face photo's check. */
    var faceCheck: MutableLiveData<Boolean> = MutableLiveData()

    fun start(paperId: String, examId: String, quesRandom: String, selectedRandom: String, selectedWay: String, type: Int) {
        examApi().getExamStatus(paperId, examId, quesRandom, selectedRandom, selectedWay, type.toString())
            .flatMap { examApi().getExamPaper(paperId, examId, quesRandom, selectedRandom, selectedWay) }
            .compose(goMain())
            .subscribe(object : ApiObserver<ExamPageList>() {
                override fun onNext(t: ExamPageList) {
                    paper.value = t
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    paper.value = null
                }
            })
    }

    fun commit(exam: CommitExam) {
        examApi().createExam(exam)
            .compose(goMain())
            .subscribe(object : ApiObserver<ExamRecode>() {
                override fun onNext(t: ExamRecode) {
                    record.value = t
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    record.value = null
                }
            })
    }

    /** Uploads a photo taken during the exam and has the server check the face in it. */
    fun checkFace(photo: File, examId: String) {
        val content = Base64.encodeToString(photo.readBytes(), Base64.NO_WRAP)
        accountApi().putFile(mapOf("name" to photo.name, "content" to content))
            .flatMap { accountApi().UserFace(it.link, "2", examId) }
            .compose(goMain())
            .subscribe(object : ApiObserver<UpdateFileResult>() {
                override fun onNext(t: UpdateFileResult) {
                    faceCheck.value = t.sameFlag != false
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    faceCheck.value = false
                }
            })
    }
}
