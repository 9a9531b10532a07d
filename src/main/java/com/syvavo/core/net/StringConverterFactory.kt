/*
 * Supplies a converter only for String return types; Retrofit asks other factories for every other
 * type. A body containing "{" is read as plain JSON: msg is always shown as a toast, then code 200
 * yields "{}" and any other code throws ApiException. Any other body is decrypted, throws on a
 * code other than 200, and returns the "data" field as text, or "" when there is none.
 */
package com.syvavo.core.net

import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.utils.decrypt
import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit

class StringConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // One shared instance serves every call, since the converter keeps no state.
        return if (type === String::class.java) StringResponseBodyConverter.INSTANCE else null
    }

companion object {
    fun create() = StringConverterFactory()
}

class StringResponseBodyConverter : Converter<ResponseBody, String> {
    override fun convert(value: ResponseBody): String {
        var result: String
        var jsonObj: JSONObject
        var code: Int
        val json = value.string()
        if (json.contains("{")) { // 未加密的响应
            jsonObj = JSONObject(json)
            result = jsonObj.getString("msg")
            ToastUtils.postToast(result)
            code = jsonObj.getInt("code")
            result = if (code == 200) {
                "{}"
            } else {
                throw ApiException(code, result)
            }
            return result
        }
        result = decrypt(json)
        jsonObj = JSONObject(result)
        code = jsonObj.getInt("code")
        if (code != 200) {
            val msg = jsonObj.getString("msg")
            throw ApiException(code, msg)
        }
        // getString turns object or array data into raw JSON text for the caller.
        return if (jsonObj.has("data")) {
            result = jsonObj.getString("data")
            result
        } else {
            ""
        }
    }

    companion object {
        val INSTANCE = StringResponseBodyConverter()
    }
}
}
