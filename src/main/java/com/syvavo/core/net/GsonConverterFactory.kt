/*
 * Plugs Gson into Retrofit for both directions. Each request body is serialised by the TypeAdapter
 * for its declared type into a JSON RequestBody. Each response goes to GsonResponseBodyConverter
 * with the adapter for the method's return type. Instances come only from create.
 */
package com.syvavo.core.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Bodies go out as plain JSON, which RequestInterceptor leaves unencrypted; answers are read by
 * GsonResponseBodyConverter, which decrypts them and checks their code.
 */
class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> =
        GsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        // The adapter is looked up once for each method's body type and reused on every call; the
        // unchecked cast lets any body object be written through it.
        return Converter<Any, RequestBody> {
            @Suppress("UNCHECKED_CAST")
            (adapter as com.google.gson.TypeAdapter<Any>).toJson(it).toRequestBody(MEDIA_TYPE)
        }
    }

    companion object {
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()

        fun create(gson: Gson) = GsonConverterFactory(gson)
    }
}
