/*
 * Routes OkHttp logging-interceptor lines into ApiClient.logger, so long messages print in chunks.
 */
package com.syvavo.core.net

import okhttp3.logging.HttpLoggingInterceptor

class ApiClientLogger(private val client: ApiClient) : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        client.logger(message)
    }
}
