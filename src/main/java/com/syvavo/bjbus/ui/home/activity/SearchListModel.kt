/*
 * Pages course search results from courseApi into one LiveData object, 20 items per page. A call
 * with first=true resets paging and replaces the value. A call with first=false appends the next
 * page's records to the current list and reposts the same object so observers redraw. The page
 * counter advances only when a response arrives.
 */
package com.syvavo.bjbus.ui.home.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.CourseListResult
import com.syvavo.bjbus.net.courseApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class SearchListModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {

    var courselist = MutableLiveData<CourseListResult>()
    private val pageSize = 20

    /**
     * 是否还有更多数据
     */
    private var isHasMore = true

    /**
     * 是否首次加载
     */
    private var isFirst = true

    /**
     * 页码
     */
    private var page = 0
    /**
     * The next page number is fixed before the request. If a request fails, page stays unchanged,
     * so the next load-more asks for the same page again.
     */
    fun getSearch(content: String, first: Boolean) {
        isFirst = first
        if (prepare()) {
            return
        }
        val next = page + 1
        courseApi().getSearch(content, next, pageSize).compose(goMain())
            .subscribe(object : ApiObserver<CourseListResult>() {

                override fun onNext(t: CourseListResult) {
                    page = next
                    // Restored from the captured argument so the result is handled in the mode of
                    // the call that made this request.
                    isFirst = first
                    handleResult(t)
                }
            })
    }
    private fun handleResult(t: CourseListResult) {
        if (isEmpty(t.records)) {
            isHasMore = false
        }
        // A total below pageSize means everything fits on one page. Example: a total of 15 stops
        // paging, while a total of 40 keeps paging until a page comes back empty.
        if (t.total!!.toInt() < pageSize) {
            isHasMore = false
        }
        if (isFirst) {
            courselist.value = t
            isFirst = false
        } else {
            // Appending depends on a page already being loaded through a first=true call.
            val records = courselist.value?.records!!

            t.records?.let { records.addAll(it) }
            courselist.value!!.records = records
            // Reassigning the same object makes observers run again.
            courselist.value = courselist.value
        }
    }
    private fun prepare(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else {
            if (!isHasMore) {
                // Reposting the unchanged value still triggers observers, and returning true skips
                // the request.
                courselist.value = courselist.value
                return true
            }
        }
        return false
    }

    private fun isEmpty(list: List<*>?): Boolean {
        return null == list || list.isEmpty()
    }
}
