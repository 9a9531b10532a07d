/*
 * Shows short toasts through the context returned by BaseApp.instance(). The last toast is kept in
 * a shared companion field, so each new message cancels the one still on screen. The Int overloads
 * first resolve a string resource. The post variants lazily create one main-looper Handler and
 * queue the show call on it, so any thread may call them.
 */
package com.syvavo.core.utils

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import com.syvavo.core.component.BaseApp

class ToastUtils {
    companion object {
        private var toast: Toast? = null
        private var handler:Handler?=null

        fun showToast(msg: String) {
            val text: CharSequence = msg
            // An empty message returns before the previous toast is cancelled, so the current
            // toast stays visible; one fixed message is also dropped here.
            if (TextUtils.isEmpty(text)) {
                return
            }
            // 该提示不弹出
            if (msg == "作业未提交") {
                return
            }
            toast?.apply {
                cancel()
            }
            toast = Toast.makeText(BaseApp.instance(), text, Toast.LENGTH_SHORT)
            toast?.apply {
                setText(text)
                show()
            }
        }

        fun showToast(msg:Int){
            val str=BaseApp.instance().getString(msg)
            showToast(str)
        }

        fun postToast(msg:String){
            // The Handler is created on first use and reused, and both post overloads share it.
            handler= handler ?: Handler(Looper.getMainLooper())
            handler?.apply {
                post {
                    showToast(msg)
                }
            }
        }

        fun postToast(msg:Int){
            handler= handler ?: Handler(Looper.getMainLooper())
            handler?.apply {
                post {
                    showToast(msg)
                }
            }
        }
    }
}
