package com.syvavo.bjbus.ui.home.fragment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.syvavo.bjbus.entity.AppHomeSetting
import com.syvavo.bjbus.entity.BannerList
import com.syvavo.bjbus.entity.ChannelDate
import com.syvavo.bjbus.entity.HomeBannerDate
import com.syvavo.bjbus.entity.HomeItemList
import com.syvavo.bjbus.entity.IconsList
import com.syvavo.bjbus.entity.MsgList
import com.syvavo.bjbus.entity.UserInfo
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.ui.study.studymodel.loadVideoAccount
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

/**
 * The home tab (the organisation's channels and look, unread messages, and each channel's feed
 * of banners, icons and columns) and the Mine tab's data: the user's profile, points total and
 * points history.
 */
class HomePageModel(app: Application) : BaseViewModel(app) {
    private val rows = MutableLiveData<List<Any>>()
    /** The answer of the department check, as text. */
    var checkDept = MutableLiveData<String>()
    var info = MutableLiveData<UserInfo>()
    /** The points total. */
    var integral = MutableLiveData<String?>()
    /** The points records loaded so far, every page in one list. */
    var data = MutableLiveData<MsgList>()
    /** The organisation's channels, one home tab each. */
    var channels = MutableLiveData<List<ChannelDate>>()
    /** The organisation's home look: its colour and name. */
    var setting = MutableLiveData<AppHomeSetting>()
    /** The user's unread messages. */
    var msgNum = MutableLiveData<Int>()
    private var page = 0
    private val pageSize = 20
    private var isHasMore = true

    /** The feed's rows in HomePageAdapter's types: BannerList, IconsList, then the columns. */
    fun getAllDate(): LiveData<List<Any>> = rows

    /** Loads the channel's banners and icons, then its columns, and publishes them as the rows. */
    fun getBanner(id: String) {
        accountApi().getBanner(id).compose(goMain()).subscribe(object : ApiObserver<HomeBannerDate>() {
            override fun onNext(t: HomeBannerDate) {
                val head = listOf<Any>(BannerList(t.banner), IconsList(t.icon))
                accountApi().getHomePageDate(id).compose(goMain()).subscribe(object : ApiObserver<List<HomeItemList>>() {
                    override fun onNext(t: List<HomeItemList>) {
                        rows.value = head + t
                    }
                })
            }
        })
    }

    /** The video and live account, which the lives opened from the home need, as the course screens load it. */
    fun getLiveInfo() = loadVideoAccount(getApplication())

    fun getChannel() {
        accountApi().getChannel(SpUtils.get(SpUtils.KEY_TENANT_ID) ?: "").compose(goMain())
            .subscribe(object : ApiObserver<List<ChannelDate>>() {
                override fun onNext(t: List<ChannelDate>) {
                    channels.value = t
                }
            })
    }

    fun getAPPHomeSet() {
        accountApi().getAPPHomeSet(SpUtils.get(SpUtils.KEY_TENANT_ID) ?: "").compose(goMain())
            .subscribe(object : ApiObserver<AppHomeSetting>() {
                override fun onNext(t: AppHomeSetting) {
                    setting.value = t
                }
            })
    }

    fun getMsgNum() {
        accountApi().getMsgNum(SpUtils.get(SpUtils.KEY_USERID)).compose(goMain()).subscribe(object : ApiObserver<Int>() {
            override fun onNext(t: Int) {
                msgNum.value = t
            }
        })
    }

    fun getCheckDept() {
        accountApi().getCheckDept().compose(goMain()).subscribe(object : ApiObserver<String>() {
            override fun onNext(t: String) {
                checkDept.value = t
            }
        })
    }

    fun getUser() {
        accountApi().getUser(SpUtils.get(SpUtils.KEY_USERID)).compose(goMain()).subscribe(object : ApiObserver<UserInfo>() {
            override fun onNext(t: UserInfo) {
                info.value = t
            }
        })
    }

    fun getAppDetail() {
        accountApi().getAppIntegralDetail().compose(goMain()).subscribe(object : ApiObserver<String>() {
            override fun onNext(t: String) {
                integral.value = t
            }
        })
    }

    /**
     * true starts again at the first page; false appends the next page, while there is one.
     */
    fun getIntegraList(first: Boolean) {
        if (first) {
            page = 0
            isHasMore = true
        } else if (!isHasMore) {
            data.value = data.value
            return
        }
        val next = page + 1
        accountApi().getIntegralList(next, pageSize).compose(goMain()).subscribe(object : ApiObserver<MsgList>() {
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
}
