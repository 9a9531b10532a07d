package com.syvavo.bjbus.ui.account.model

import android.app.Application
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.syvavo.bjbus.entity.MsgItem
import com.syvavo.bjbus.entity.MsgList
import com.syvavo.bjbus.entity.StatisticBean
import com.syvavo.bjbus.entity.UpdateFileResult
import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import io.reactivex.Observable
import java.io.File

/**
 * The user's feedback: the list, a new entry with its pictures, and one entry with its replies.
 */
class FeedBackModel(app: Application) : BaseViewModel(app) {
    /** The entries loaded so far, every page in one list. */
    var data = MutableLiveData<MsgList>()
    /** The link of each uploaded picture. */
    var imageUrl = MutableLiveData<String>()
    var commit = MutableLiveData<String>()
    var detail = MutableLiveData<MsgItem>()
    var reply = MutableLiveData<String>()
    private var page = 0
    private val pageSize = 20
    private var isHasMore = true

    /**
     * true starts again at the first page; false appends the next page, while there is one.
     */
    fun feedbackList(first: Boolean) {
        if (first) {
            page = 0
            isHasMore = true
        } else if (!isHasMore) {
            data.value = data.value
            return
        }
        val next = page + 1
        accountApi().feedbackList(next.toString(), pageSize.toString()).compose(goMain())
            .subscribe(object : ApiObserver<MsgList>() {
                override fun onNext(t: MsgList) {
                    page = next
                    if ((t.records?.size ?: 0) < pageSize) isHasMore = false
                    if (!first) {
                        data.value?.records?.let { loaded -> t.records = (loaded + (t.records ?: mutableListOf())).toMutableList() }
                    }
                    data.value = t
                }
            })
    }

    /** Uploads the picture at path (its bytes in Base64) and publishes its link. */
    fun putFile(path: String) {
        val file = File(path)
        Observable.fromCallable { Base64.encodeToString(file.readBytes(), Base64.NO_WRAP) }
            .flatMap { accountApi().putFile(mapOf("name" to file.name, "content" to it)) }
            .compose(goMain())
            .subscribe(object : ApiObserver<UpdateFileResult>() {
                override fun onNext(t: UpdateFileResult) {
                    imageUrl.value = t.link
                }
            })
    }

    fun feedback(bean: StatisticBean) {
        accountApi().feedback(bean).compose(goMain()).subscribe(object : ApiObserver<String>() {
            override fun onNext(t: String) {
                commit.value = t
            }
        })
    }

    fun feedbackDetail(id: String, deptId: String) {
        accountApi().feedbackDetail(id, deptId).compose(goMain()).subscribe(object : ApiObserver<MsgItem>() {
            override fun onNext(t: MsgItem) {
                detail.value = t
            }
        })
    }

    fun replyFeed(content: String, feedbackId: String) {
        accountApi().replyFeed(content, feedbackId).compose(goMain()).subscribe(object : ApiObserver<String>() {
            override fun onNext(t: String) {
                reply.value = t
            }
        })
    }
}
