/*
 * Loads exam list pages from the exam API for a department and publishes the growing result in
 * data. A call with first = true resets paging and replaces the value. Later calls either append
 * the next page's records into the existing list or, once no pages remain, only re-send the
 * current value. Failures publish null.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.ExamList
import com.syvavo.bjbus.entity.ExamListBean
import com.syvavo.bjbus.net.examApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

class ExamListModel(app: Application, handle: SavedStateHandle): BaseViewModel(app) {

    /**
     * This is the last page loaded; 0 means nothing has been loaded yet.
     */
    private var page = 0
    private val pageSize = 20    //默认值加载20个
    /**
     * Cleared when a reply has no records or its total is below pageSize.
     */
    private var isHasMore = true
    /**
     * Decides whether the next reply replaces data or is appended to it.
     */
    private var isFirst = true

    var data: MutableLiveData<ExamList> = MutableLiveData()


    /**
     * Example: getExam(true) resets page to 0 and requests page 1 of 20. When the reply arrives,
     * page becomes 1, and getExam(false) then requests page 2.
     */
    fun getExam(first: Boolean, deptId: String) {
        isFirst = first

        if (prepare()) {
            return
        }
        // The request asks for the page after the last one loaded, so the first request asks for
        // page 1; page advances only when the reply arrives.
        val next = page + 1
        Log.e("uid>>>", "" + SpUtils.get("KEY_USERID"))
        examApi()
            .getExamList(deptId,next.toString(), pageSize.toString())
            .compose(goMain())
            .subscribe(object : ApiObserver<ExamList>() {
                override fun onNext(t: ExamList) {
                    page = next
                    // Re-applied because another call may have changed isFirst before this reply
                    // arrived.
                    isFirst = first
                    handleResult(t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    data.value = null
                }
            })
    }

    private fun handleResult(t: ExamList) {
        if (isEmpty(t.records)) {
            isHasMore = false;
        }

        // total must be non-null here. A total of 15 is below 20, so paging stops.
        if (t.total!! <pageSize){
            isHasMore = false
        }

        if (isFirst) {
            data.value = t  //数据源改变
            isFirst = false
        } else {
            //将新一页的数据追加到已有数据后面
            val olds = data.value?.records
            val news = t.records
            if (news != null && olds != null) {
                olds.addAll(news)
            }
            val value = data.value!!
            value.records = olds
            data.value = value
        }
    }

    /**
     * Returns true when the request should be skipped.
     */
    private fun prepare(): Boolean {
        if (isFirst) {
            page = 0
            isHasMore = true
        } else if (!isHasMore) {
            //没有更多了，重新发送当前数据
            data.value = data.value
            return true
        }
        return false
    }

    private fun isEmpty(list: List<ExamListBean?>?): Boolean {
        return if (list == null || list.isEmpty()) true else false
    }
}
