package com.syvavo.core.component

import android.os.Build
import android.os.Handler
import android.os.Looper

abstract class RefreshFragment<T : BaseViewModel> : BaseFragment<T>() {
    private var lastRefreshTime: Long = System.currentTimeMillis()

    /**
     * 是否到需要刷新的时间
     */
    fun autoRefresh() {
        // lastRefreshTime starts at construction, so any call within 600000 ms (10 × 60 × 1000) of
        // creation or of the last scheduled refresh does nothing; the time is stamped when
        // scheduled, not when run.
        if (System.currentTimeMillis() - lastRefreshTime <= REFRESH_INTERVAL_TIME) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().queue.addIdleHandler {
                initData(false)
                false
            }
        } else {
            Handler().post {
                initData(false)
            }
        }
        lastRefreshTime = System.currentTimeMillis()
    }

    override fun initData() {
        initData(true)
    }

    /**
     * 是否第一次触发
     */
    open fun initData(isFirst: Boolean) {

    }

    companion object {
        //刷新的间隔
        const val REFRESH_INTERVAL_TIME = 10 * 60 * 1000
    }
}
