/*
 * Flowable counterpart of ApiObserver. It checks NetStateUtils.isConnect() on subscribe and drives
 * the optional INetState through loading, no-internet, error and normal states. It leaves onNext
 * to subclasses.
 */
package com.syvavo.core.net

import com.syvavo.core.utils.NetStateUtils
import com.syvavo.core.utils.ReportUtils
import com.syvavo.core.utils.ToastUtils
import io.reactivex.FlowableSubscriber
import org.reactivestreams.Subscription

/**
 * 功能：网络管理订阅类，封装统一的网络监听处理
 */
abstract class ApiSubscribe<T> : FlowableSubscriber<T> {
    var back: INetState?

    @JvmOverloads
    constructor(back: INetState? = null) {
        this.back = back

    }

    override fun onComplete() {
        if (back != null) back!!.onStateChanged(State.NORMAL)
    }

    override fun onSubscribe(s: Subscription) {
        if (NetStateUtils.isConnect()) {
            if (back != null) {
                back!!.onStateChanged(State.LOADING)
            }
            // Unbounded demand, so every item is pushed with no backpressure limit.
            s.request(Long.MAX_VALUE)
        } else {
            if (back != null) back!!.onStateChanged(State.NO_INTERNET)
            s.cancel()
            if (back == null) ToastUtils.postToast("网络未连接！")

        }
    }


    override fun onError(t: Throwable?) {
        if (back != null) back!!.onStateChanged(State.ERROR)

        // Toasts only when no INetState is attached. With one attached, the ERROR state is the
        // only signal, and every error is still reported.
        if (back == null) {
            t?.message?.let { ToastUtils.showToast(it) }
        }
        ReportUtils.report(t)
    }

}
