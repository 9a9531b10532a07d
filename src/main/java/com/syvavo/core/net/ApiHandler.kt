/*
 * Rx transformers that run network streams on the IO scheduler, deliver results on the Android
 * main thread, and turn every upstream error into an ApiException through handleHttpException.
 * goMain does this for Observables. toMain does it for Flowables of BaseEntity and also unwraps
 * data, turning a non-200 body code into an error. handleHttpException maps exception types and
 * HTTP statuses to codes and user-facing messages.
 */
package com.syvavo.core.net

import android.net.ParseException
import android.nfc.FormatException
import android.text.TextUtils
import android.util.Log
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import org.json.JSONException
import retrofit2.HttpException

fun <T> goMain(): ObservableTransformer<T, T> {
    return ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io())
                .onErrorResumeNext(Function<Throwable, Observable<T>> { t -> Observable.error(handleHttpException(t)) })
                .observeOn(AndroidSchedulers.mainThread())
    }
}


/**
 * 功能: 统一线程处理
 */
private fun <T> toMain(): FlowableTransformer<BaseEntity<T>, T> {
    return FlowableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io())
                .onErrorResumeNext(Function<Throwable, Flowable<BaseEntity<T>>> { e -> Flowable.error(handleHttpException(e)) })
                //只执行非错误逻辑
                .flatMap { t ->

                    if (t.code != 200) {
                        //非200 表示逻辑错误,后台自己定义
                        Flowable.error<T>(ApiException(t.code, t.message))

                    } else {
                        Flowable.just(t.data)
                    }

                }
                .observeOn(AndroidSchedulers.mainThread())
    }
}


/**
 * An ApiException is returned unchanged, so already-mapped errors, including non-200 body errors,
 * keep their code and message.
 */
private fun handleHttpException(e: Throwable): ApiException {
    Log.e(">>>>>>", "ERROR: ${e.message}")
    //如果是 ApiException 表示已经被处理
    if (e is ApiException) {
        return e
    }
    if (e is HttpException) {
        //HTTP 异常 ,
        val exception = ApiException(e.code(), e.message(), e)
        when (exception.code) {
            401 -> exception.msg = "未授权的请求"
            403 -> exception.msg = "禁止访问"
            404 -> exception.msg = "网络不给力"
            408 -> exception.msg = "请求超时"
            504 -> exception.msg = "网关响应超时"
            500, 400 -> {
                exception.msg = ""
                exception.msg = ""
            }
            502 -> exception.msg = "无效的请求"
            503 -> exception.msg = "服务器不可用"
            302 -> exception.msg = "网络错误"
            417 -> exception.msg = "接口处理失败"
            else -> {
                if (TextUtils.isEmpty(exception.msg)) {
                    exception.msg = e.message!!
                }
                if (TextUtils.isEmpty(exception.msg) && e.localizedMessage != null) {
                    exception.msg = e.localizedMessage
                }

                if (TextUtils.isEmpty(exception.msg)) {
                    exception.msg = "未知错误"
                }
            }
        }

        return exception
    } else if (e is JSONException || e is ParseException) {
        // Non-HTTP failures get fixed local codes, with the original exception kept as the cause.
        // Both SSL peer failures and cert-path failures share 1007.
        val exception = ApiException(1001, e.message,e)
        exception.msg = "解析错误"            //均视为解析错误
        return exception
    } else if (e is ConnectException) {
        val exception = ApiException(1002, e.message,e)
        exception.msg = "连接失败"  //均视为网络错误
        return exception
    } else if (e is SSLHandshakeException) {
        val exception = ApiException(1005, e.message,e)
        exception.msg = "证书验证失败"  //均视为网络错误
        return exception
    } else if (e is CertPathValidatorException) {
        val exception = ApiException(1007, e.message,e)
        exception.msg = "证书路径没找到"  //均视为网络错误
        return exception
    } else if (e is SSLPeerUnverifiedException) {
        val exception = ApiException(1007, e.message,e)
        exception.msg = "无有效的SSL证书"  //均视为网络错误
        return exception
    } else if (e is SocketTimeoutException) {
        val exception = ApiException(1006, e.message,e)
        exception.msg = "连接超时"  //均视为网络错误
        return exception
    } else if (e is ClassCastException) {
        //类型转换错误，GSON解析异常等
        val exception = ApiException(1008, e.message,e)
        exception.msg = "类型转换出错"
        return exception
    } else if (e is NullPointerException) {
        //空指针
        val exception = ApiException(-100, e.message,e)
        exception.msg = "数据为空"
        return exception
    } else if (e is FormatException) {
        //服务端返回数据解析异常
        val exception = ApiException(-200, e.message,e)
        exception.msg = "服务端返回数据格式异常"
        return exception
    }else if (e is UnknownHostException) {
        //没有网络
        val exception = ApiException(404, e.message,e)
        exception.msg = "服务器地址未找到,请检查网络或Url"
        return exception
    } else {
        //未知错误
        val exception = ApiException(1000, e.message,e)
        exception.msg = ""

        return exception
    }

}
