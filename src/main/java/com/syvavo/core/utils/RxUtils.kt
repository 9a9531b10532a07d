/*
 * Builds a new Observer on each call. It ignores values and completion and keeps no Disposable, so
 * the subscription cannot be cancelled through it. Every error goes to ReportUtils.report.
 */
package com.syvavo.core.utils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RxUtils {
    companion object {
        fun <T> subscribe(): Observer<T> {
            return object : Observer<T> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: T) {
                }

                override fun onError(e: Throwable) {
                    ReportUtils.report(e)
                }

            }
        }
    }
}
