/*
 * Application base that sets up shared storage and, in the main process only, push-token capture
 * and foreground tracking. onCreate publishes itself as app and initialises SpUtils. It then
 * returns early in any other process, or while KEY_PRIVATE_SHOW is empty. Otherwise a one-shot
 * local receiver stores the push token and channel, and ForegroundUtils is started and fed
 * onTrimMemory calls. Subclasses can load component modules by class name through modulesInit.
 */
package com.syvavo.core.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.multidex.MultiDexApplication

import com.syvavo.core.net.ApiException
import com.syvavo.core.utils.ForegroundUtils
import com.syvavo.core.utils.SpUtils

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

open class BaseApp : MultiDexApplication() {
    var errorHandler: OnNetErrorHandler? = null

    override fun onCreate() {
        super.onCreate()
        // Set first so instance() works even in secondary processes, which return just below.
        app = this
        SpUtils.init(this)
        // A null process name also differs from packageName, so an unreadable /proc entry ends
        // setup here.
        if (getProcessName(android.os.Process.myPid()) != packageName) {
            return
        }
        if(SpUtils["KEY_PRIVATE_SHOW"]?.isNotEmpty() != true) return
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(object : BroadcastReceiver()  {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val token = intent?.extras?.getString("PUSH_TOKEN")
                    val channel = intent?.extras?.getString("PUSH_CHANNEL")
                    token?.let { SpUtils.set("KEY_PUSH_DEVICE_TOKEN", it)}
                    channel?.let { SpUtils.set("KEY_PUSH_DEVICE_CHANNEL", it) }
                    // The receiver unregisters itself after the first broadcast, so only the first
                    // token and channel are stored.
                    LocalBroadcastManager.getInstance(app).unregisterReceiver(this)
                }

            }, IntentFilter("com.syvavo.bjbus.push.token"))
        registerLifecycle()
    }

    companion object {
        lateinit var app: BaseApp

        fun instance() = app

    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        ForegroundUtils.onTrimMemory(level)
    }

    private fun initPush() {
    }

    private fun registerLifecycle() {
        ForegroundUtils.init(this)
    }

    protected fun modulesInit(moduleList: Array<String>) {
        for (module in moduleList) {
            try {
                val clazz = Class.forName(module)
                val obj = clazz.newInstance()
                // Classes that load but do not implement IComponentApplication are instantiated
                // and then ignored.
                if (obj is IComponentApplication)
                    obj.init(this)
            } catch (e: Throwable) {
                // modules that cannot be loaded are skipped
            }
        }
    }



    interface OnNetErrorHandler {
        fun onError(e: ApiException)
    }

    protected fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Arguments in cmdline end with NUL characters, which compare below space and so
                // are trimmed along with whitespace.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            // unreadable process name yields null
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
            }
        }
        return null
    }

    fun getChannelName(): String {
        var channelName = "Unknown"
        try {
            if (packageManager != null) {
                val packageInfo =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                if (packageInfo.metaData != null) {
                    // A non-string value fails the cast before assignment; the exception is caught
                    // and "Unknown" is returned.
                    packageInfo.metaData["UMENG_CHANNEL"]?.let { channelName = it as String }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return channelName
    }
}
