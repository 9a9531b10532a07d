/*
 * Refreshes the login session: refreshToken sends the tid, user name, password and refresh token
 * to the account API. On a successful reply it publishes the returned UserInfo through userInfo
 * and then saves it in AccountPresenter's user cache, so observers see the new value before the
 * cache is written.
 */
package com.syvavo.bjbus.ui.account.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.UserInfo
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.ui.account.AccountPresenter
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class MessageModel(app: Application, handle: SavedStateHandle) :
    BaseViewModel(app) {
    var userInfo = MutableLiveData<UserInfo>()

    fun refreshToken(
        tid: String,
        userName: String,
        pwd: String,
        refresh_token: String
    ) {
        accountApi().refreshToken(tid, userName, pwd, refresh_token)
            .compose(goMain())
            .subscribe(object : ApiObserver<UserInfo>() {
                override fun onNext(t: UserInfo) {
                    userInfo.value = t
                    AccountPresenter().saveUserCache(t)
                }
            })
    }
}
