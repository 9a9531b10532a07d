/*
 * Base Observer that pushes loading, error and normal states to an optional INetState and shows
 * toasts for failures. Subclasses supply onNext. When NetStateUtils.isConnect() is false at
 * subscribe time, the request is disposed up front.
 */
package com.syvavo.core.net

import com.syvavo.core.component.BaseApp
import com.syvavo.core.utils.NetStateUtils
import com.syvavo.core.utils.ReportUtils
import com.syvavo.core.utils.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 功能：Retrofit统一异常返回处理
 */
abstract class ApiObserver<T> : Observer<T> {
    var back: INetState?

    @JvmOverloads
    constructor(back: INetState? = null) {
        this.back = back

    }

    override fun onSubscribe(d: Disposable) {
        if (NetStateUtils.isConnect()) {
            if (back != null) {
                back!!.onStateChanged(State.LOADING)
            }
        } else {
            // Offline produces a plain Throwable, so onError toasts and reports it but skips the
            // app error handler.
            this.onError(Throwable("网络不给力"))
            d.dispose()
            if (back == null) ToastUtils.postToast("网络不给力")
        }

    }


    override fun onError(t: Throwable) {

        if (back != null) {
            back!!.onStateChanged(State.ERROR)
        }
        val isApiException = t is ApiException
        if (isApiException) {
            val e = t as ApiException
            // 401 不弹出提示
            if (e.code == null || e.code != 401) {
                ToastUtils.postToast(e.msg?:"")
            }

        } else {
            ToastUtils.postToast(t.message?:"")

        }
        ReportUtils.report(t)
        if (isApiException) {
            BaseApp.instance().errorHandler?.onError(t as ApiException)
        }
    }

    override fun onComplete() {
        if (back != null) back!!.onStateChanged(State.NORMAL)
    }
}
