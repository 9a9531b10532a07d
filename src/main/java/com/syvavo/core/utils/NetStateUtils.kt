/*
 * Reports connectivity from the application's ConnectivityManager; when there is no active
 * network, it counts as not connected.
 */
package com.syvavo.core.utils

import android.content.Context
import android.net.ConnectivityManager
import com.syvavo.core.component.BaseApp

object NetStateUtils {

    /**
     * True while the active network is connected.
     */
    @Suppress("DEPRECATION")
    fun isConnect(): Boolean {
        val manager = BaseApp.instance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
