/*
 * Turns a Retrofit response body into T in one pass. A body containing "{" is read as plain JSON,
 * reported to the app's error handler and thrown as ApiException. Any other body is decrypted and
 * its code checked: 200 passes silently, 6000 and 7000 go to the error handler but are still
 * parsed, and every other code shows its msg as a toast and throws. The decrypted "data" string is
 * then parsed with the Gson adapter.
 */
package com.syvavo.core.net

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.syvavo.core.component.BaseApp
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.utils.decrypt
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlin.io.use
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

class GsonResponseBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T?> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        // value.string() drains the body, so all later steps work on this in-memory copy.
        val json = StringBuilder(value.string())
        // Any "{" anywhere in the raw text sends the body down this path; all other text goes to
        // decrypt.
        if (json.contains("{")) { // 未加密的响应，按错误处理
            val jsonObj = JSONObject(json.toString())
            // A missing "code" or "msg" makes JSONObject throw JSONException here instead of
            // ApiException.
            val code = jsonObj.getInt("code")
            val msg = jsonObj.getString("msg")
            // The handler is notified first and is skipped when null; the exception is thrown
            // either way.
            BaseApp.instance().errorHandler?.onError(ApiException(code, msg))
            throw ApiException(code, msg)
        }
        val jsonTemp = decrypt(json.toString())
        val jsonObj = JSONObject(jsonTemp)
        val code = jsonObj.getInt("code")
        val msg = jsonObj.getString("msg")
        // Example: decrypted {"code":6000,"msg":"m","data":"{}"} notifies the handler and carries
        // on to parse data, while {"code":401,"msg":"m"} toasts "m" and throws.
        when (code) {
            200 -> {
            }
            6000, 7000 -> {
                BaseApp.instance().errorHandler?.onError(ApiException(code, msg))
            }
            else -> {
                ToastUtils.postToast(msg)
                throw ApiException(code, msg)
            }
        }
        if (!jsonObj.has("data")) {
            return "" as T
        }
        // getString turns an object or array value into its JSON text, which Gson then reads again
        // through the adapter.
        val dataInput = ByteArrayInputStream(jsonObj.getString("data").toByteArray())
        val jsonReader = gson.newJsonReader(InputStreamReader(dataInput))
        // use closes the response body afterwards; the reader itself reads only the copied data.
        return value.use {
            var result: T? = adapter.read(jsonReader)
            if (code == 200 && result == null) {
                result = "true" as T
            }
            if (code == 7000 && result == null) {
                result = "true" as T
            }
            if (code == 6000 && result == null) {
                result = "true" as T
            }
            // Anything left after the first JSON value fails the conversion rather than being
            // ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            result
        }
    }

}
