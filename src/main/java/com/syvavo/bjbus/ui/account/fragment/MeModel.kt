/*
 * Fetches the profile for the user id stored under KEY_USERID and publishes it in data. data
 * changes only when a profile arrives, so observers keep the last profile until then.
 */
package com.syvavo.bjbus.ui.account.fragment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.syvavo.bjbus.entity.UserInfo
import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.SpUtils

/**
 * The older Mine tab's model: the signed-in user's profile.
 */
class MeModel(app: Application) : BaseViewModel(app) {
    var data = MutableLiveData<UserInfo>()

    fun getUser() {
        accountApi().getUser(SpUtils.get(SpUtils.KEY_USERID)).compose(goMain()).subscribe(object : ApiObserver<UserInfo>(this) {
            override fun onNext(t: UserInfo) {
                // Replaces the whole profile; observers get the new object.
                data.value = t
            }
        })
    }
}
