/*
 * OkHttp interceptor that rewrites outgoing requests. A body with exactly the JSON media type is
 * sent as is, with headers added. Otherwise form fields from the body and the URL's query
 * parameters are gathered into a JSONObject and encrypted. The ciphertext goes out as a single
 * "data" query parameter, plus an encrypted form body as a POST when the body had fields, or as a
 * GET when it had none. Headers built from SpUtils values are added on both paths, and a failure
 * while proceeding surfaces as ApiException 1006.
 */
package com.syvavo.core.net

import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.syvavo.core.component.BaseApp
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.encrypt
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

class RequestInterceptor : Interceptor {
    /**
     * Content type of the encrypted body sent on the POST path.
     */
    private val MEDIA_TYPE_X = "application/x-www-form-urlencoded".toMediaType()
    /**
     * Compared by MediaType equality, so only this exact type string skips encryption;
     * "application/json" without the charset does not.
     */
    private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
    private val UTF_8 = Charset.forName("UTF-8")
    /**
     * Cached version name, filled by the first successful getVersionName lookup.
     */
    private var version = ""

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body
        if(requestBody?.contentType() == MEDIA_TYPE){// JSON 请求体不加密，只添加header
            return chain.proceed(addHeader(request.newBuilder()).build())
        }
        val mapTemp = JSONObject()
        // A null body, as on a GET, leaves mapTemp empty and leads to the query-only branch.
        if (null != requestBody) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val formParams = buffer.readString(UTF_8)
            if (formParams.isNotEmpty() && formParams != "{}") {
                val params = formParams.split("&")
                if (params.isNotEmpty()) {
                    for (param in params) {
                        // Example: "a=1&b=x%20y" gives {"a":"1","b":"x y"}. Only arr[1] is kept,
                        // so a value holding "=" is cut there, and a pair with no "=" ends the
                        // loop, dropping it and every later pair.
                        val arr = param.split("=")
                        if (arr.size > 1) {
                            if (arr[1].isEmpty()) {
                                mapTemp.put(arr[0], arr[1])
                            } else {
                                mapTemp.put(arr[0],
                                    URLDecoder.decode(arr[1], "UTF-8"))
                            }
                        } else {
                            break
                        }
                    }
                }
            }
            buffer.close()
        }
        val builder = Request.Builder()
        builder.url(request.url)
        // Any parsed body field selects the POST path.
        if (mapTemp.length() > 0) {
            // The URL's query parameters go into the encrypted fields with the form's.
            request.url.queryParameterNames.forEach { mapTemp.put(it, request.url.queryParameter(it)) }
            // The encrypt output is read as JSON whose "data" field holds the ciphertext;
            // getString throws if that field is absent.
            val jsonTemp = encrypt(mapTemp.toString())
            val jsonObj = JSONObject(jsonTemp)
            // Scheme, host and port are copied from the same URL, so the path stays unchanged and
            // only the query is rewritten.
            val newUrl =
                request.url.newBuilder().scheme(request.url.scheme).host(request.url.host)
                    .port(request.url.port)
            // The original query parameters, now in the encrypted fields, are removed so only the
            // encrypted data parameter is sent.
            request.url.queryParameterNames.forEach {
                newUrl.removeAllQueryParameters(it)
            }
            // Only the "data" field goes in the URL; the body below carries the whole encrypt
            // output.
            newUrl.addQueryParameter("data", jsonObj.getString("data"))
            builder.url(newUrl.build())
            // encrypt runs again on the same map to produce the body text.
            builder.post(
                encrypt(mapTemp.toString()).toRequestBody(MEDIA_TYPE_X)
            )
        } else {
            // No body fields: with no query parameters either, the request is sent as a GET to its
            // original URL.
            val parameters = request.url.queryParameterNames
            val hashMap = JSONObject()
            if (parameters.isEmpty()) {
                builder.get()
            } else {
                // queryParameter gives only the first value of a repeated name, so later values
                // are lost.
                for (string in parameters) {
                    hashMap.put(string, request.url.queryParameter(string))
                }
                val newUrl =
                    request.url.newBuilder().scheme(request.url.scheme).host(request.url.host)
                        .port(request.url.port)
                request.url.queryParameterNames.forEach {
                    newUrl.removeAllQueryParameters(it)
                }
                val uri = request.url.toUri()
                // The preview-file path encrypts the bare resId value instead of the JSON map, and
                // the !! throws if resId is missing.
                if (!uri.path.contains("blade-resource/resources/preview-file")) {
                    val jsonTemp = encrypt(hashMap.toString())
                    val jsonObj = JSONObject(jsonTemp)
                    newUrl.addQueryParameter("data", jsonObj.getString("data"))
                } else {
                    val jsonTemp = encrypt(request.url.queryParameter("resId")!!)
                    val jsonObj = JSONObject(jsonTemp)
                    newUrl.addQueryParameter("data", jsonObj.getString("data"))
                }
                builder.url(newUrl.build())
                builder.get()
            }
        }
        // Headers are added after the URL is final, because addHeader reads the built URL's path.
        addHeader(builder)
        // Any Throwable from proceed, IOException included, becomes ApiException 1006 with a fixed
        // message and no cause.
        return try {
            val newRequest = builder.build()
            chain.proceed(newRequest)
        } catch (e: Throwable) {
            throw ApiException(1006, "网络不给力")
        }
    }

    /**
     * 添加请求header信息
     */
    private fun addHeader(builder: Request.Builder): Request.Builder {
        // Each header value comes from SpUtils and is empty when absent; Blade-Auth becomes
        // "bearer " followed by the token.
        val user_id = SpUtils.get("KEY_USERID") ?: ""
        val token = SpUtils.get("KEY_ACCESS_TOKEN") ?: ""
        val token_type = SpUtils.get("KEY_TYPE") ?: ""
        val Authorization = SpUtils.get("KEY_CLIENT_INFO") ?: ""
        TextUtils.isEmpty(user_id)
        val headerBuilder = builder
            .addHeader("token-type", token_type)
            .addHeader("Authorization", Authorization)
            .addHeader("Blade-Auth", "bearer $token")
            .addHeader("User-Type", "app")
            .addHeader("VersionNo", getVersionName())
            .addHeader("Device-Type", "${Build.BRAND} ${Build.MODEL}")
            .addHeader("Tenant-Id", SpUtils.get("KEY_TENANT_ID") ?: "")
        // A throwaway request is built only to read the path. Token-endpoint requests also get the
        // captcha headers, and header() replaces the earlier Tenant-Id rather than adding a second
        // one.
        if (builder.build().url.toUri().path.contains("blade-auth/oauth/token")) {
            headerBuilder.addHeader("Sms-Captcha-Code", SpUtils.get("SMS") ?: "")
                .addHeader("Captcha-Key", SpUtils.get("SMS_KEY") ?: "")
                .header("Tenant-Id", SpUtils.get("KEY_TENANT_ID") ?: "")
        }
        Log.e(
            "RequestInterceptor", "RequestInterceptor addHeader token_type --> $token_type"
        )
        // The same builder comes back, changed in place; on the JSON path it still holds the
        // request's original headers.
        return builder
    }


    /**
     * Reads the app's versionName on the first call and caches it; after NameNotFoundException it
     * returns the empty string and looks it up again on the next call.
     */
    private fun getVersionName(): String {
        if (!TextUtils.isEmpty(version)) {
            return version
        }
        val context = BaseApp.instance().applicationContext
        try {
            val packageManager = context.packageManager
            val packInfo = packageManager.getPackageInfo(context.packageName, 0)
            version = packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }
}
