package com.syvavo.bjbus.service

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/**
 * The app's one locating client (App holds it): listeners come and go with the screens that
 * need a location, and it starts with the default option, results carrying the address.
 */
class LocationService(context: Context) {
    private val client = LocationClient(context)

    init {
        client.setLocOption(getDefaultLocationClientOption())
    }

    fun registerListener(listener: BDAbstractLocationListener) {
        client.registerLocationListener(listener)
    }

    fun unregisterListener(listener: BDAbstractLocationListener) {
        client.unRegisterLocationListener(listener)
    }

    /** Results carry the address, which the sign-in screen shows and sends. */
    fun getDefaultLocationClientOption(): LocationClientOption =
        LocationClientOption().apply { setIsNeedAddress(true) }

    /** Used for the results delivered from now on. */
    fun setLocationOption(option: LocationClientOption) {
        client.setLocOption(option)
    }

    /** Does nothing while started. */
    fun start() {
        client.start()
    }

    fun stop() {
        client.stop()
    }

    fun getSDKVersion(): String = client.version
}
