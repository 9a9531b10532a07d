/*
 * Wraps any Throwable from the rest of the chain in an IOException naming the request URL, so
 * callers see only IOException.
 */
package com.syvavo.core.net

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class SafeGuardInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (throwable: Throwable) {
            throw IOException("SafeGuarded when requesting ${chain.request().url}", throwable)
        }
    }
}
