/*
 * Keeps the signed-in user's data in SpUtils storage and wraps the account API calls. getUserInfo
 * passes the fetched user to saveUserCache when its id matches userId, and getUserCache later
 * parses the JSON that saveUserCache stored under KEY_USERINFO.
 */
package com.syvavo.bjbus.ui.account

import android.annotation.SuppressLint
import android.text.TextUtils

import com.google.gson.Gson
import com.syvavo.bjbus.MainActivity
import com.syvavo.bjbus.entity.UserInfo
import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.component.BasePresenter
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.ActivityCollector
import com.syvavo.core.utils.ReportUtils
import com.syvavo.core.utils.SpUtils

class AccountPresenter : BasePresenter() {
    companion object {
        /**
         * Shared by every instance for the whole process; nothing in this class reads or sets
         * them.
         */
        var isOnMic = false
        var isOnMatchVideo = false
        var isOnMatchAudio = false
    }

    fun getUserCache(): UserInfo? {
        // Returns null when nothing is stored, when the stored text is empty or when the JSON
        // fails to parse, so callers never get an exception from a corrupt cache.
        return SpUtils.get("KEY_USERINFO")?.let { user ->
            if (TextUtils.isEmpty(user)) return null
            try {
                Gson().fromJson(user, UserInfo::class.java)
            } catch (t: Throwable) {
                null
            }
        }
    }

    fun saveUserCache(user: UserInfo?) {
        user?: return
        // Only the report id falls back to an empty string; the other fields go through string
        // templates or toString(), so a null field is stored as the text "null".
        ReportUtils.setUserId(user.id ?: "")
        SpUtils.set("KEY_USERID", "${user.id}")
        SpUtils.set("KEY_USER_NICK", "${user.name}")
        SpUtils.set("KEY_USERINFO", Gson().toJson(user))
        SpUtils.set("KEY_ACCESS_TOKEN",user.accessToken.toString())
        SpUtils.set("KEY_REFRESH_TOKEN",user.refreshToken.toString())
        SpUtils.set("KEY_TYPE",user.tokenType.toString())
        SpUtils.set("KRY_HEAD",user.imageUrl.toString())
    }

    /**
     * 获取用户信息
     */
    fun getUser(id: String = userId) = accountApi().getUser(id).compose(goMain())

    /**
     * 获取用户信息
     */
    fun getUserInfo(id: String = userId) =
        accountApi().getUserInfo(userId, id).compose(goMain()).map {
            // The API always receives the logged-in userId first and the queried id second, and
            // the response passes through unchanged. The cache is written only when the returned
            // id's text equals userId, so opening another user's profile leaves it alone.
            val user = it.user
            //如果查询的是登陆者本人的信息则缓存起来
            if (user?.id.toString() == userId) saveUserCache(user)
            it
        }

    @SuppressLint("ApplySharedPref")
    private fun saveUserToken(token: String?) {
        // TextUtils.isEmpty is true for null, so the !! below cannot throw, and a blank token
        // never overwrites a stored one.
        if (TextUtils.isEmpty(token))
            return
        SpUtils.set("KEY_ACCESS_TOKEN", token!!)
    }

    @SuppressLint("ApplySharedPref")
    private fun saveRefreshToken(token: String?) {
        if (TextUtils.isEmpty(token))
            return
        SpUtils.set("KEY_REFRESH_TOKEN", token!!)
    }

    override fun onDestroy() {
    }

    fun isUserLogin(): Boolean {
        return SpUtils.isUserLogin
    }

    fun logout() {
        SpUtils.logout()
        ActivityCollector.finish(MainActivity::class.java)
    }
}
