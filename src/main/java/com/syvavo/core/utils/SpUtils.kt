/*
 * Stores string key-values in three layers: an in-memory HashMap, the SharedPreferences file named
 * yidui, and a CacheDao table. Reads check the map first, then preferences, and copy a preference
 * value into both the map and the database. Writes go to all three layers, to preferences
 * synchronously and to the database asynchronously on the io scheduler. init fills the map from
 * the database and must run before any database write can happen, because every DAO call is
 * skipped while dao is null. A separate temporary map holds values that are never persisted.
 */
package com.syvavo.core.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.ArrayMap
import com.syvavo.core.component.BaseApp
import com.syvavo.core.dao.CacheDao
import com.syvavo.core.dao.CacheKeyValue
import com.syvavo.core.dao.YiDuiDatabase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SpUtils private constructor() {
    companion object {

        /**
         * The stored string, not the constant name, is the key in both preferences and the
         * database, and several of these differ from their names, such as KEY_TOKEN. Changing a
         * value strands any data already saved under the old one.
         */
        const val KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN"
        const val KEY_TOKEN = "KEY_ACCESS_TOKEN"
        const val KRY_LOGIN_PERMISSION = "KRY_LOGIN_PERMISSION"
        const val KEY_USERINFO = "KEY_USERINFO"
        const val KEY_USERID = "KEY_USERID"
        const val KEY_NAME = "KEY_NAME"
        const val KEY_HEAD = "KRY_HEAD"
        const val KEY_LIVE_APP_ID = "KEY_LIVE_APP_ID"
        const val KEY_LIVE_APP_SECRET = "KEY_LIVE_APP_SECRET"
        const val KEY_LIVE_UID = "KEY_LIVE_UID"
        const val KEY_PHONE = "KEY_PHONE"
        const val KEY_PWD = "KEY_PWD"
        const val KEY_TYPE = "KEY_TYPE"
        const val KEY_REFERRALCODE = "KRY_REFERRALCODE"
        const val KEY_COMPANY_NAME = "KRY_COMPANY_NAME"
        const val KEY_COMPANY_BUMEN = "KRY_COMPANY_BUMEN"
        const val KEY_COMPANY_ZHIWEI = "KRY_COMPANY_ZHIWEI"
        const val KEY_TENANT_ICON_ONE = "KEY_TENANT_ICON_ONE"
        const val KEY_TENANT_ICON_TWO = "KEY_TENANT_ICON_TWO"
        const val KEY_NOW_DATE = "KEY_NOW_DATE"
        const val KEY_NOW_TIME = "KEY_NOW_TIME"
        const val KEY_CLIENT_INFO = "KEY_CLIENT_INFO"
        const val KEY_USER_NICK = "KEY_USER_NICK"
        const val KEY_USER_GENDER = "KEY_GENDER"
        const val KEY_USER_NAME = "KEY_USER_NAME"
        const val KEY_USER_PASSWORD = "KEY_USER_PASSWORD"
        const val KEY_VIDEO_SECRET_KEY = "KEY_VIDEO_SECRET_KEY"
        const val KEY_VIDEO_WRITE_TOKEN = "KEY_VIDEO_WRITE_TOKEN"
        const val KEY_VIDEO_READ_TOKEN = "KEY_VIDEO_READ_TOKEN"
        const val SMS_KEY = "SMS_KEY"
        const val KEY_HISTORY = "KEY_HISTORY"
        const val KRY_UMENG_TOKEN = "KRY_UMENG_TOKEN"
        const val SMS = "SMS"
        const val KEY_PRIVATE_SHOW = "KEY_PRIVATE_SHOW"
        const val KEY_EDIT_TEND_ID = "KEY_EDIT_TEND_ID"
        const val KEY_TIME_START_KEY = "KEY_TIME_START_KEY"
        const val KEY_UP_TIME = "KEY_UP_TIME"
        const val KEY_PUSH_DEVICE_TOKEN = "KEY_PUSH_DEVICE_TOKEN"
        const val KEY_PUSH_DEVICE_CHANNEL = "KEY_PUSH_DEVICE_CHANNEL"
        const val KEY_TENANT_ID = "KEY_TENANT_ID"
        const val KEY_LOAD_X5 = "KEY_LOAD_X5"

        private var pref: SharedPreferences? = null
        private var dao: CacheDao? = null
        /**
         * Memory-only map used by setTmp and getTmp; its contents are lost when the process ends,
         * and a missing key reads as an empty string.
         */
        private val tpmCache = ArrayMap<String,String>()
        private val cache = HashMap<String, String>()

        fun init(context: Context) {
            dao = YiDuiDatabase.getInstance(context).getCacheDao()
            // Loads saved rows on the io scheduler and merges them on the main thread, turning
            // null values into empty strings. Each delivered list overwrites whatever the map
            // holds for its keys at that moment, and load errors are ignored.
            dao!!.getAll().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                it.forEach { keyValue ->
                                    cache[keyValue.key] = keyValue.value ?: ""
                                }
                            },
                            {

                            },
                            {

                            }
                    )
        }

        fun setTmp(key: String,value: String){
            tpmCache[key] = value
        }

        fun getTmp(key: String): String{
          return tpmCache[key]?:""
        }

        /**
         * True only when a non-empty token is found. After logout the token is blank, so this
         * becomes false.
         */
        val isUserLogin: Boolean
            get() = !TextUtils.isEmpty(get(KEY_TOKEN))


        /**
         * Opens preferences lazily through BaseApp, so get and set work even if init was never
         * called.
         */
        private fun getPref(): SharedPreferences {
            var p = pref
            if (p == null) {
                p = BaseApp.instance().getSharedPreferences("yidui", Context.MODE_PRIVATE)
                pref = p
            }
            return p!!
        }

        operator fun get(key: String): String? {
            var cacheVal = cache[key]
            if (cacheVal != null) {
                return cacheVal
            }
            // A missing key yields the default empty string. That string is then cached and
            // written to the database like a real value, so later reads of the key return it from
            // the map without checking preferences again.
            cacheVal = getPref().getString(key, "")
            if (cacheVal != null) {
                cache[key] = cacheVal
                dao?.set(CacheKeyValue(key, cacheVal, null, null))?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({

                }, {

                })
            }
            return cacheVal
        }

        operator fun set(key: String, value: String) {
            cache[key] = value
            // commit writes synchronously and blocks the calling thread until the disk write
            // finishes. The database update that follows is fire-and-forget, and its errors are
            // discarded.
            getPref().edit().putString(key, value).commit()
            dao?.set(CacheKeyValue(key, value, null, null))?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({

            }, {

            })
        }

        /**
         * Blanks seven session keys in the map, preferences and database, writing empty strings
         * rather than removing the keys. All other keys, such as KEY_PHONE and KEY_PWD, are kept.
         */
        fun logout() {
            cache[KEY_TOKEN] = ""
            cache[KEY_USERINFO] = ""
            cache[KEY_REFRESH_TOKEN] = ""
            cache[KEY_CLIENT_INFO] = ""
            cache[KEY_USERID] = ""
            cache[KEY_TENANT_ICON_ONE] = ""
            cache[KEY_HEAD] = ""
            getPref().edit()
                    .putString(KEY_TOKEN, "")
                    .putString(KEY_USERINFO, "")
                    .putString(KEY_REFRESH_TOKEN, "")
                    .putString(KEY_CLIENT_INFO, "")
                    .putString(KEY_USERID, "")
                    .putString(KEY_TENANT_ICON_ONE, "")
                    .putString(KEY_HEAD, "")
                    .commit()

            val updateData = arrayListOf<CacheKeyValue>()
            updateData.add(CacheKeyValue(KEY_TOKEN, "", null, null))
            updateData.add(CacheKeyValue(KEY_USERINFO, "", null, null))
            updateData.add(CacheKeyValue(KEY_USERID, "", null, null))
            updateData.add(CacheKeyValue(KEY_CLIENT_INFO, "", null, null))
            updateData.add(CacheKeyValue(KEY_REFRESH_TOKEN, "", null, null))
            updateData.add(CacheKeyValue(KEY_TENANT_ICON_ONE, "", null, null))
            updateData.add(CacheKeyValue(KEY_HEAD, "", null, null))

            dao?.set(updateData)?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({

            }, {

            })
        }

        @Deprecated(message = "清除所有缓存，暂时无用")
        private fun clear() {
            // Wipes all three layers at once.
            cache.clear()
            getPref().edit().clear().commit()
            dao?.clear()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({

                    }, {

                    })
        }
    }
}
