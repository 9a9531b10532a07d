package com.syvavo.bjbus.ui.study.studymodel

import android.app.Application
import android.content.Context
import android.util.Base64

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.syvavo.bjbus.entity.CatalogueResult
import com.syvavo.bjbus.entity.CourseDetailResult
import com.syvavo.bjbus.entity.CourseTouchLikeResult
import com.syvavo.bjbus.entity.GetStudyId
import com.syvavo.bjbus.entity.ProgressBean
import com.syvavo.bjbus.entity.UpdateFileResult
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.net.courseApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

import java.io.File

/**
 * The course player's model: the course detail (plain or in a job map), likes, study progress,
 * document previews, the player account and the photos taken while face monitoring runs.
 */
class StudyPageModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {

    /** The course detail; null when it could not be loaded. */
    var courseDatail = MutableLiveData<CourseDetailResult?>()

    var touchlike = MutableLiveData<CourseTouchLikeResult>()

    /** The start time of each progress report the server accepted. */
    var updateProress = MutableLiveData<String>()

    /** The study record of each accepted progress report. */
    @JvmField
    var StudyIdData = MutableLiveData<GetStudyId>()

    /** "1" when a monitoring photo matches the learner's face, "0" when it doesn't. */
    var info = MutableLiveData<String>()

    /** The preview address of a document. */
    var dataFile = MutableLiveData<String>()

    fun courseDetail(courseId: String) {
        courseApi()
            .studyDetail(courseId, "WAP")
            .compose(goMain())
            .subscribe(detailObserver())
    }

    fun studyJopMapDetail(
        courseJobmapId: String,
        courseLevelId: String,
        courseLevelTaskId: String,
        courseId: String,
        type: String
    ) {
        courseApi()
            .studyjobmapDetail(courseJobmapId, courseLevelId, courseLevelTaskId, courseId, type)
            .compose(goMain())
            .subscribe(detailObserver())
    }

    private fun detailObserver() = object : ApiObserver<CourseDetailResult>() {
        override fun onNext(t: CourseDetailResult) {
            courseDatail.value = t
        }

        override fun onError(t: Throwable) {
            super.onError(t)
            courseDatail.value = null
        }
    }

    fun touchLike(courseId: String) {
        courseApi()
            .touchLike(courseId)
            .compose(goMain())
            .subscribe(object : ApiObserver<CourseTouchLikeResult>() {
                override fun onNext(t: CourseTouchLikeResult) {
                    touchlike.value = t
                }
            })
    }

    /**
     * Reports the progress of a plain course; type is the caller's kind of report.
     */
    fun updateStudyTime(data: ProgressBean, type: Int) {
        accountApi()
            .updateProgress(data)
            .compose(goMain())
            .subscribe(object : ApiObserver<GetStudyId>() {
                override fun onNext(t: GetStudyId) {
                    StudyIdData.value = t
                    updateProress.value = data.startTime ?: ""
                }
            })
    }

    /**
     * Reports the progress of a course studied as a job-map or face-to-face task.
     */
    fun courseJobMapUpdateProgress(data: ProgressBean, isUpdate: Int) {
        courseApi()
            .courseJobMapUpdateProgress(data)
            .compose(goMain())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(t: String) {
                    updateProress.value = data.startTime ?: ""
                }
            })
    }

    fun previewFile(resId: String) {
        accountApi()
            .previewFile(resId)
            .compose(goMain())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(t: String) {
                    dataFile.value = t
                }
            })
    }

    /**
     * Uploads a monitoring photo and compares it with the learner's face for this course.
     */
    fun uploadImg(file: File, courseId: String, context: Context) {
        val content = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        accountApi()
            .putFile(mapOf("name" to file.name, "content" to content))
            .flatMap { accountApi().UserFace(it.link, "1", courseId) }
            .compose(goMain())
            .subscribe(object : ApiObserver<UpdateFileResult>() {
                override fun onNext(t: UpdateFileResult) {
                    info.value = if (t.sameFlag == false) "0" else "1"
                }
            })
    }

    //初始化点播账号
    fun getLiveInfo() = loadVideoAccount(getApplication())

    /**
     * The chapters of a course, for the older job-map screen, which reads nothing of them.
     */
    fun getStudyDetail(courseId: String) {
        accountApi()
            .getStudyDetail(courseId)
            .compose(goMain())
            .subscribe(object : ApiObserver<CatalogueResult>() {
                override fun onNext(t: CatalogueResult) {
                }
            })
    }
}
