package com.syvavo.bjbus.ui.login.activity

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.TendItem
import com.syvavo.bjbus.entity.UserInfo
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.ui.account.AccountPresenter
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.ActivityCollector
import com.syvavo.core.utils.SpUtils

/**
 * Signing in and the account's security steps: organisations by phone, SMS codes, passwords and
 * the bound phone. A changed password or phone ends the session and asks for a new sign-in.
 */
class LoginModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {
    var tendList = MutableLiveData<MutableList<TendItem>>()
    /** The key an SMS code was filed under. */
    var smsDate = MutableLiveData<String>()
    var checkCode = MutableLiveData<String>()
    var checkOldWord = MutableLiveData<String>()
    var checkpassword = MutableLiveData<String>()
    var toLogin = MutableLiveData<String>()
    var user = MutableLiveData<UserInfo>()

    fun getTend(phone: String) {
        accountApi().getTend(phone).compose(goMain()).subscribe(object : ApiObserver<List<TendItem>>() {
            override fun onNext(t: List<TendItem>) {
                tendList.value = t.toMutableList()
            }
        })
    }

    fun getSMSCode(phone: String, type: String) {
        accountApi().getSMSCode(phone, type).compose(goMain()).subscribe(strings(smsDate))
    }

    fun checkSMSCode(code: String, key: String, phone: String) {
        accountApi().checkSmsCode(phone, code, key).compose(goMain()).subscribe(strings(checkCode))
    }

    fun checkOldPassword(oldPassword: String) {
        accountApi().checkOldPassword(oldPassword).compose(goMain()).subscribe(strings(checkOldWord))
    }

    fun checkPassword(phone: String, password: String) {
        accountApi().checkPassword(phone, password).compose(goMain()).subscribe(strings(checkpassword))
    }

    fun updatePhone(phone: String, key: String, code: String) {
        accountApi().checkVerify(phone, key, code).compose(goMain()).subscribe(signOut(phone))
    }

    fun changePassword(phone: String, newPassword: String, checkPassword: String, code: String, key: String) {
        accountApi().changePassword(phone, newPassword, checkPassword, code, key).compose(goMain()).subscribe(signOut())
    }

    fun updatePassword(oldPassword: String, newPassword: String, checkPassword: String) {
        accountApi().updatePassword(oldPassword, newPassword, checkPassword).compose(goMain()).subscribe(signOut())
    }

    /**
     * Signs in with phone and password in the chosen organisation; its id goes out in the
     * Tenant-Id header, so it is stored first.
     */
    fun login(phone: String, password: String, tenantId: String) {
        SpUtils.set(SpUtils.KEY_TENANT_ID, tenantId)
        accountApi().login(tenantId, phone, password).compose(goMain()).subscribe(session(phone, tenantId))
    }

    /**
     * Signs in with an SMS code: the interceptor sends the code (kept under "SMS") and the key it
     * was sent under (kept under "SMS_KEY") as headers.
     */
    fun loginByPhone(phone: String, code: String, tenantId: String) {
        SpUtils.set(SpUtils.KEY_TENANT_ID, tenantId)
        SpUtils.set(SpUtils.SMS, code)
        accountApi().loginByPhone(code, SpUtils.get(SpUtils.SMS_KEY) ?: "", tenant = tenantId, mobile = phone)
            .compose(goMain()).subscribe(session(phone, tenantId))
    }

    /**
     * Keeps the session: the user and tokens (AccountPresenter), the organisation, the phone and
     * the Authorization value the requests and pages carry.
     */
    private fun session(phone: String, tenantId: String) = object : ApiObserver<UserInfo>() {
        override fun onNext(t: UserInfo) {
            AccountPresenter().saveUserCache(t)
            SpUtils.set(SpUtils.KEY_TENANT_ID, tenantId)
            SpUtils.set(SpUtils.KEY_PHONE, phone)
            SpUtils.set(SpUtils.KEY_CLIENT_INFO, "${t.tokenType} ${t.accessToken}")
            user.value = t
        }
    }

    private fun strings(target: MutableLiveData<String>) = object : ApiObserver<String>() {
        override fun onNext(t: String) {
            target.value = t
        }
    }

    /**
     * Signs out as the app's log-out does, and closes the signed-in screens behind the login
     * screen; a changed phone is kept for the login screen.
     */
    private fun signOut(phone: String? = null) = object : ApiObserver<String>() {
        override fun onNext(t: String) {
            AccountPresenter().logout()
            ActivityCollector.removeAllActivity()
            phone?.let { SpUtils.set(SpUtils.KEY_PHONE, it) }
            toLogin.value = t
        }
    }
}
