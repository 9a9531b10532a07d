/*
 * Loads the wrong-answer book page by page, fetches a record's wrong questions and deletes a
 * question. getWrongBook calls prepare, which either resets paging or stops the call. It then
 * requests page+1 and, on success, hands the result to handleResult. handleResult either replaces
 * data or appends to its records, and decides whether more pages exist. isFirst, page and
 * isHasMore carry state across these calls.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.syvavo.bjbus.entity.ExamQuestion
import com.syvavo.bjbus.entity.ExamRecodeList
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.net.examApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.ActivityCollector
import com.syvavo.core.utils.SpUtils

import org.greenrobot.eventbus.EventBus

class WrongQuestionModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {

  /**
   * Last page loaded successfully; 0 means nothing has been loaded since the last reset.
   */
  private var page = 0
  var data: MutableLiveData<ExamRecodeList> = MutableLiveData()
  var questionData: MutableLiveData<List<ExamQuestion>> = MutableLiveData()
  private val pageSize = 20
  private var isHasMore = true
  private var isFirst = true
  fun getWrongBook(first:Boolean) {
    isFirst = first
    // prepare returns true when a load-more is requested after the last page. In that case no
    // request is made.
    if (prepare()) return
    // page is 0 after a reset, so the first request sends "1"; page advances only on success.
    val next = page + 1
    // A user id must be stored under KEY_USERID; otherwise !! throws before any request is sent.
    examApi().getWrongBook(SpUtils.get("KEY_USERID")!!, next.toString(), pageSize.toString())
      .compose(goMain()).subscribe(object : ApiObserver<ExamRecodeList>() {
        override fun onNext(t: ExamRecodeList) {
          page = next
          // Set again here because another call may have changed isFirst while this request was in
          // flight. handleResult reads it to choose between replacing and appending.
          isFirst = first
          handleResult(t)
        }
        override fun onError(t: Throwable) {
          super.onError(t)
          // Null tells the activity to show its retry hint.
          data.value = null
        }
      })
  }

  private fun handleResult(t:ExamRecodeList){
    if (isEmpty(t.records)) {
      isHasMore = false
    }
    // total must be non-null. When it is below pageSize, for example 15 < 20, no further page is
    // requested.
    if (t.total!! < pageSize) {
      isHasMore = false
    }
    if (isFirst){
      data.value = t
      isFirst = false
    }else{
      // Appending needs an existing value with non-null records. That list is extended in place,
      // then set on data again so observers fire.
      val records = data.value?.records!!
      t.records?.apply {
        records.addAll(this)
      }
      data.value!!.apply {
        this.records = records
        data.value = this
      }
    }
  }

  private fun prepare(): Boolean{
    if (isFirst) {
      page = 0
      isHasMore = true
    }else{
      if (!isHasMore){
        // Setting the same value again notifies observers, so the list is redrawn even though
        // nothing new loads.
        data.value = data.value
        return true
      }
    }
    return false
  }
  private fun isEmpty(list: List<*>?): Boolean {
    return if (list == null || list.isEmpty()) true else false
  }

  fun getWrongQuestion(id:String){
    examApi().getWrongQuestion(id).compose(goMain())
      .subscribe(object : ApiObserver<List<ExamQuestion>>() {
        override fun onError(t: Throwable) {
          super.onError(t)
          // Posts an empty list rather than null, so observers receive a list on both success and
          // error.
          questionData.value = ArrayList()
        }
        override fun onNext(t: List<ExamQuestion>) {
          questionData.value = t
        }
      })
  }

  fun delQuestion(id: String,question:String){
    examApi().delQuestion(id,question,SpUtils.get("KEY_USERID") ?: "").compose(goMain()).subscribe(object :ApiObserver<String>(){
      override fun onNext(t: String) {
        // On success, subscribers are told a question was removed, and any open
        // ExamWrongBookAnalysisActivity is finished through ActivityCollector.
        EventBus.getDefault().post(MessageEvent(MessageEvent.ANSWER_DEL_QUESTION))
        ActivityCollector.finish(ExamWrongBookAnalysisActivity::class.java)
      }
    })
  }

}
