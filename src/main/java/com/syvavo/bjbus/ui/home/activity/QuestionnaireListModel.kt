/*
 * Loads questionnaire results page by page from three endpoints into a single LiveData. Each fetch
 * method records whether this is a first load, asks prepare() whether to skip the request, and
 * then requests page+1 with a size of 20. On success it advances the page and merges the result
 * through handleResult; on error it posts null. The page counter and the has-more flag are shared
 * by all three methods, so switching endpoints needs a call with first=true to reset them.
 */
package com.syvavo.bjbus.ui.home.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.QuestionnairResult
import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.showToast

class QuestionnaireListModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {


    /**
     * Observers receive a fresh result on a first load, the same object re-posted after later
     * pages are appended, and null after any failed request.
     */
    var data = MutableLiveData<QuestionnairResult>()
    /**
     * Holds the last page that loaded successfully; it is 0 before any load.
     */
    private var page = 0
    private val pageSize = 20
    private var isHasMore = true
    private var isFirst = true

    fun getQuestion(first: Boolean, deptId: String) {
        isFirst = first
        if (prepare()) {
            return
        }
        // The page counter advances only in onNext. For example, after page 2 has loaded, next is
        // 3; if that request fails, page stays 2 and the next call asks for 3 again.
        val next = page + 1
        accountApi().questionnaire(deptId, next.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<QuestionnairResult>() {
                override fun onNext(t: QuestionnairResult) {
                    page = next
                    handleResult(t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    data.value = null
                }
            })
    }

    fun getUserQuestion(first: Boolean) {
        isFirst = first
        if (prepare()) {
            return
        }
        val next = page + 1
        // The user id is read from SpUtils under "KEY_USERID", and an empty string is sent when it
        // is missing.
        accountApi().getUserQuestionnaire(SpUtils.get("KEY_USERID") ?: "", next.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<QuestionnairResult>() {
                override fun onNext(t: QuestionnairResult) {
                    page = next
                    handleResult(t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    data.value = null
                }
            })

    }


    fun questionnaireList(first: Boolean) {
        isFirst = first
        if (prepare()) {
            return
        }
        val next = page + 1
        accountApi().questionnaireList(next.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<QuestionnairResult>() {
                override fun onNext(t: QuestionnairResult) {
                    page = next
                    handleResult(t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    data.value = null
                }
            })
    }

    private fun handleResult(t: QuestionnairResult) {
        // Paging stops when a page comes back empty or when total is below 20. For example, a
        // total of 12 ends paging after one page, while a total of 35 keeps it going.
        if (isEmpty(t.records)) {
            isHasMore = false
        }
        if (t.total!!.toInt() < pageSize) {
            isHasMore = false
        }
        // A first load, or a current value with no records, replaces the data outright instead of
        // appending to it.
        if (isFirst || data.value?.records == null) {
            data.value = t
            isFirst = false
        } else {
            // Later pages are added to the existing records list and the same object is posted
            // again.
            val list = data.value?.records!!
            t.records?.let { list.addAll(it) }
            val result = data.value!!
            result.records = list
            data.value = result
        }
    }

    private fun prepare(): Boolean {
        // A first load resets paging before the request. A later call with no more pages shows a
        // toast, re-posts the current value so observers fire again without new data, and returns
        // true so the caller skips the request.
        if (isFirst) {
            page = 0
            isHasMore = true
        } else if (!isHasMore) {
            showToast("没有更多了")
            data.value = data.value
            return true
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }
}
