/*
 * Sends reading-progress updates for a viewed document and fetches a file preview.
 * updateReadingProgress builds one ProgressBean and sends it either to the account service's
 * progress update or to the course service's job-map update, depending on type. A successful
 * update on either route posts an UPDATE_VIDEO_PROGRESS event on the default EventBus. The preview
 * string goes to data. showDialoging and dialogLoging forward to the base model's loading
 * indicator.
 */
package com.syvavo.bjbus.ui.study.studymodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.syvavo.bjbus.entity.GetStudyId
import com.syvavo.bjbus.entity.ProgressBean
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.net.courseApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

import org.greenrobot.eventbus.EventBus

class SeeFileModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {
    /**
     * Holds the string returned by previewFile.
     */
    var data = MutableLiveData<String>()
    fun upadteFileProgress(bean: ProgressBean) {
        accountApi()
            .updateProgress(bean)
            .compose(goMain())
            .subscribe(object : ApiObserver<GetStudyId>() {
                override fun onNext(t: GetStudyId) {
                    // Posted only from onNext, so a failed update posts no event.
                    val event = MessageEvent(MessageEvent.UPDATE_VIDEO_PROGRESS)
                    EventBus.getDefault().post(event)
                }
            })
    }

    fun previewFile(id: String) {
        accountApi()
            .previewFile(id)
            .compose(goMain())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(t: String) {
                    data.value = t
                }
            })
    }

    fun updateJobMapFileProgress(bean: ProgressBean) {
        courseApi()
            .courseJobMapUpdateProgress(bean)
            .compose(goMain())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(course: String) {
                    val event = MessageEvent(MessageEvent.UPDATE_VIDEO_PROGRESS)
                    EventBus.getDefault().post(event)
                }
            })
    }

    /**
     * Reports the seconds a document was read: a plain course ("2") to the course's file progress,
     * every other type, "" included, to its job-map or face-to-face task.
     */
    fun updateReadingProgress(
        type: String,
        courseId: String,
        resId: String,
        seconds: Long,
        courseJobmapId: String,
        courseLevelId: String,
        courseLevelTaskId: String
    ) {
        val bean = ProgressBean()
        bean.courseId = courseId
        bean.resourcesId = resId
        // Seconds are sent as a decimal string; for example, 95 becomes "95".
        bean.studyDuration = seconds.toString()
        if (type == "2") {
            // The course route sets a fixed resource type and leaves the job-map ids unset.
            bean.resourcesType = "3"
            upadteFileProgress(bean)
        } else {
            bean.courseJobmapId = courseJobmapId
            bean.courseLevelId = courseLevelId
            bean.courseLevelTaskId = courseLevelTaskId
            // The job-map route passes the incoming type through unchanged, along with the three
            // ids that locate the task.
            bean.type = type
            updateJobMapFileProgress(bean)
        }
    }

    fun showDialoging() {
        showLoading()
    }

    fun dialogLoging() {
        hintLoading()
    }
}
