/*
 * Runs in the background and, only when a login is recorded, fetches the current user's profile
 * through AccountPresenter. The subscriber ignores the result, because getUserInfo's map step
 * already writes the cache when the profile is the logged-in user's.
 */
package com.syvavo.bjbus.service

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.syvavo.bjbus.entity.UserProfiles
import com.syvavo.bjbus.ui.account.AccountPresenter
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain

class PrepareService : IntentService("PrepareService") {
    companion object {
        fun start(context: Context?) {
            context ?: return
            context.startService(Intent(context, PrepareService::class.java))
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // IntentService calls this on its worker thread; with no stored login nothing is
        // requested.
        if (AccountPresenter().isUserLogin()) loadUserInfo()
    }

    private fun loadUserInfo() {
        AccountPresenter().getUserInfo().compose(goMain()).subscribe(object :
            ApiObserver<UserProfiles>() {
            override fun onNext(t: UserProfiles) {
            }
        })
    }
}
