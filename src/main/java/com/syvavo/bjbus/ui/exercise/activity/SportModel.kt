/*
 * Keeps paging state for two server lists: the activity list published in data and the ranking
 * published in sportListData. It also fetches the user's rank and uploads a step report. Callers
 * pass first=true to restart; prepare then resets the page and the more-pages flag, or stops a
 * follow-up call once no pages remain. Both list calls share page, isFirst and isHasMore. Only the
 * activity list uses a generation count, so a superseded reply neither advances the page nor
 * changes data.
 */
package com.syvavo.bjbus.ui.exercise.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.ActiveListResult
import com.syvavo.bjbus.entity.ExamReport
import com.syvavo.bjbus.entity.UpImgBean
import com.syvavo.bjbus.net.liveApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

class SportModel(app: Application, handle: SavedStateHandle) :
    BaseViewModel(app) {

    /**
     * Holds the accumulated activity result; its records list grows as later pages are merged in.
     */
    var data = MutableLiveData<ActiveListResult>()
    var sportListData = MutableLiveData<List<ActiveListResult>>()
    var userRank = MutableLiveData<UpImgBean>()

    /**
     * Reset to 0 by prepare on a first load and advanced when a reply arrives; each request asks
     * for page + 1, so the first request asks for page 1.
     */
    private var page = 0
    private val pageSize = 10
    /**
     * Cleared when a page comes back empty or its total is below pageSize, which blocks further
     * load-more calls.
     */
    private var isHasMore = true
    private var isFirst = true
    private var loading = false
    /**
     * Bumped on each activity-list request. For example, a load-more tagged 2 still running when a
     * refresh tagged 3 starts has its reply dropped, and only reply 3 sets page to 1.
     */
    private var generation = 0


    fun getActivityMoveList(first: Boolean) {
        // Only load-more is blocked while loading; a refresh always goes ahead and supersedes the
        // running request.
        if (!first && loading) {
            return
        }
        isFirst = first
        if (prepare()) {
            return
        }
        val requestGeneration = ++generation
        loading = true
        // page is committed only in onNext, so a failed request leaves it unchanged and the next
        // load-more asks for the same page again.
        val next = page + 1
        // doFinally runs on success, error or disposal, but clears loading only if this is still
        // the newest request.
        liveApi().getActivityMoveList(next, pageSize).compose(goMain())
            .doFinally { if (requestGeneration == generation) loading = false }
            .subscribe(object : ApiObserver<ActiveListResult>() {
                override fun onNext(t: ActiveListResult) {
                    if (requestGeneration == generation) {
                        page = next
                        handleResult(t)
                    }
                }
            })
    }

    /**
     * Has no generation or loading guard, and sportListData receives only the latest page rather
     * than an accumulated list.
     */
    fun getActivityRanking(first: Boolean, activityMovementId: String) {
        isFirst = first
        if (prepare()) {
            return
        }
        val next = page + 1
        liveApi().getActivityRanking(activityMovementId, next, pageSize).compose(goMain())
            .subscribe(object : ApiObserver<List<ActiveListResult>>() {
                override fun onNext(t: List<ActiveListResult>) {
                    page = next
                    sportListData.value = t
                }
            })
    }

    private fun handleResult(t: ActiveListResult) {
        if (isEmpty(t.records)) {
            isHasMore = false
        }
        // Uses the reply's total, not the page size: total 7 stops paging at once, while total 25
        // keeps it going until an empty page arrives.
        if (t.total!!.toInt() < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            data.value = t
            isFirst = false
        } else {
            // Later pages are added into the existing records list, and data is reassigned so
            // observers receive the merged list.
            var list = data.value?.records!!
            t.records?.let { list.addAll(it) }
            data.value = data.value!!.apply {
                records = list
            }
        }
    }

    /**
     * Does the same for results nested in ipage, and also stops once the merged records reach
     * t.number. For example, with number 23, pages of 10, 10 and 3 end paging.
     */
    private fun handleIpageResult(t: ActiveListResult) {
        if (isEmpty(t.ipage!!.records)) {
            isHasMore = false
        }
        if (t.ipage!!.total!!.toInt() < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            data.value = t
            isFirst = false
        } else {
            var list = data.value?.ipage!!.records!!
            t.ipage!!.records?.let { list.addAll(it) }
            data.value = data.value!!.apply {
                ipage!!.records = list
            }
            if (data.value!!.ipage!!.records!!.size >= t.number!!.toInt()) {
                isHasMore = false
            }
        }
    }


    /**
     * 请求前置
     */
    private fun prepare(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else {
            //没有更多直接返回，防止重复加载
            if (!isHasMore) {
                // Re-posts the current value so observers get another emission even though nothing
                // was fetched.
                data.value = data.value
                return true
            }
        }
        return false
    }

    private fun isEmpty(list: List<*>?) = list == null || list.isEmpty()

    fun getActivityPersonRanking(activityMovementId: String) {
        // Uses the stored user id, or an empty string if none is saved.
        liveApi().getActivityPersonRanking(activityMovementId,SpUtils.get("KEY_USERID")?:"").compose(goMain())
            .subscribe(object : ApiObserver<UpImgBean>() {
                override fun onNext(t: UpImgBean) {
                    userRank.value = t
                }
            })
    }

    /**
     * The server's reply is ignored; only the request matters.
     */
    fun getActivitySave(todaySport: String, devicesid: String) {
        var report = ExamReport()
        report.steps = todaySport
        report.deviceId = devicesid
        liveApi().getActivitySave(report).compose(goMain())
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(t: String) {
                }
            })
    }

}
