/*
 * Loads course categories and a paged course list for a department, and sets up the video player
 * account. Categories are stored in categroy, and a text value posted on update signals the
 * change; on error an empty list is stored instead. The course list uses the same guard, request
 * and commit paging as the other study models, with a page size of 10, and posts an empty result
 * on error. loadVideoAccount fetches the player account, saves its fields with SpUtils and
 * initialises the player client with them.
 */
package com.syvavo.bjbus.ui.study.studymodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.easefun.polyvsdk.PolyvSDKClient
import com.syvavo.bjbus.entity.CourseCategoryResult
import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.entity.LiveDate
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.net.courseApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

import java.util.ArrayList

class StudyNewModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {

    /**
     * Null until the first category response or error arrives, so read it after update fires.
     */
    var categroy: List<CourseCategoryResult>? = null

    fun courseCategoryList(id: String, deptid: String) {
        courseApi()
            .courseCategoryList(id, deptid)
            .compose(goMain())
            .subscribe(object : ApiObserver<List<CourseCategoryResult>>() {
                override fun onNext(t: List<CourseCategoryResult>) {
                    categroy = t
                    // update carries no category data itself; it only tells observers that
                    // categroy has changed, with a different text on failure.
                    update.value = "更新"
                }

                override fun onError(t: Throwable) {
                    // On error an empty list is stored, so readers after a failure never see null.
                    categroy = ArrayList()
                    update.value = "更新异常"
                }
            })
    }

    private var page = 0
    var update = MutableLiveData<String>()

    var courselist = MutableLiveData<CourseListResult>()
    private val pageSize = 10
    private var isHasMore = true
    private var isFirst = true

    fun courseList(isfirst: Boolean, categoryId: String, deptId: String) {
        isFirst = isfirst
        // prepare ignores its argument and reads the isFirst field, which was just set to the same
        // value.
        if (prepare(isfirst)) return
        val next = page + 1
        courseApi()
            .courseList(deptId, categoryId, next.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<CourseListResult>() {
                override fun onNext(t: CourseListResult) {
                    // The page number is committed only on success, so after an error the same
                    // page is requested again.
                    page = next
                    isFirst = isfirst
                    handleResult(t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Posts an empty result so observers get a callback on failure too; its fields
                    // hold whatever defaults CourseListResult has.
                    courselist.value = CourseListResult()
                }
            })
    }

    private fun handleResult(t: CourseListResult) {
        if (isEmpty(t.records)) {
            isHasMore = false
        }
        // With pageSize 10, a total of 7 ends paging after this page, while a total of 10 or more
        // leaves isHasMore as the records check set it.
        if (Integer.parseInt(t.total!!) < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            courselist.value = t
            isFirst = false
        } else {
            val allData = courselist.value?.records!!
            t.records?.let { allData.addAll(it) }
            val list = courselist.value!!
            list.records = allData
            courselist.value = list
        }
    }

    private fun prepare(isfirst: Boolean): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else {
            if (!isHasMore) {
                // Re-posts the current value so observers still get a callback when no more pages
                // are requested.
                courselist.value = courselist.value
                return true
            }
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    //初始化直播数据
    fun getLiveInfo() = loadVideoAccount(getApplication())
}

/**
 * Fetches the video player's account, stores it and sets up the player SDK with it; the course
 * screens' models share it.
 */
fun loadVideoAccount(app: Application) {
    accountApi()
        .getLiveInfo()
        .compose(goMain())
        .subscribe(object : ApiObserver<LiveDate>() {
            override fun onNext(t: LiveDate) {
                // Null fields are stored as empty strings, so each preference key is always
                // written.
                SpUtils.set("KEY_LIVE_APP_ID", t.appId ?: "")
                SpUtils.set("KEY_LIVE_APP_SECRET", t.appSecret ?: "")
                SpUtils.set("KEY_LIVE_UID", t.liveUid ?: "")
                SpUtils.set("KEY_VIDEO_SECRET_KEY", t.secretkey ?: "")
                SpUtils.set("KEY_VIDEO_READ_TOKEN", t.readtoken ?: "")
                SpUtils.set("KEY_VIDEO_WRITE_TOKEN", t.writetoken ?: "")
                val instance = PolyvSDKClient.getInstance()
                // The SDK receives the raw, possibly null values rather than the defaulted strings
                // saved above.
                instance.settingsWithUserid(
                    t.liveUid, t.secretkey, t.readtoken, t.writetoken
                )
                // Uses the Application passed in, which getLiveInfo supplies from the view model's
                // getApplication().
                instance.initSetting(app)
            }
        })
}
