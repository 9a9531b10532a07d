/*
 * Top-level and extension helpers that the app shares. They cover package lookup, Glide image
 * loading, dp-to-pixel conversion, process and thread checks, Activity and pager-fragment lookup,
 * MD5 hex hashing, status bar height, touch-area expansion and crash reporting. Several helpers
 * read resources or services from BaseApp.instance(), so that instance must exist before they run.
 * The top-level showToast overloads call ToastUtils directly on the main thread and go through its
 * posting variants on other threads.
 */
package com.syvavo.core.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Rect
import android.os.Looper
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.syvavo.core.component.BaseApp

import java.security.MessageDigest
import java.util.Locale

/**
 * 判断 App 是否安装
 * @param context Context
 * @return Boolean true 安装 否则 未安装
 */
fun isInstallApp(context: Context): Boolean {
    // Compares every installed package name, lowercased, against one fixed package name; any
    // Throwable from the lookup is treated as not installed.
    try {
        val packageInfos = context.packageManager.getInstalledPackages(0)
        val count = packageInfos.size
        for (i in 0 until count) {
            // Locale.ENGLISH keeps the lowercasing independent of the device locale, for example
            // the Turkish dotted i.
            val packName: String = packageInfos[i].packageName.lowercase(Locale.ENGLISH)
            if (packName == "com.bhst.wu") {
                return true
            }
        }
    } catch (e: Throwable) {
        return false
    }
    return false
}

/**
 * 加载网络图片
 * @param url String
 */
fun ImageView.loadUrl(url: String?) {
    loadUrl(context, url)
}

/**
 * 加载网络图片
 * @param context Context?
 * @param url String
 */
fun ImageView.loadUrl(context: Context?, url: String?) {
    // Returns silently for a null context, a finishing Activity, or a null or empty url, so Glide
    // is never started in those cases.
    if (context == null) {
        return
    }

    if (context is Activity && context.isFinishing) {
        return
    }
    if (url == null || url.isEmpty()) {
        return
    }

    Glide.with(context).load(url).into(this)
}


/**
 * 统一转换dp值
 * @return Int
 */
val Float.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this,
        Resources.getSystem().displayMetrics
    ).toInt()

/**
 * Uses the system display metrics rather than the app resources, and keeps the fractional result;
 * at density 1.5, 1.5f.dpF is 2.25.
 */
val Float.dpF: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this,
        Resources.getSystem().displayMetrics
    )

/**
 * Truncates rather than rounds: at density 1.5, 10.dp is 15 but 1.dp is 1 (1.5 cut down), unlike
 * dp2px, which rounds.
 */
val Int.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()

val Int.dpF: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        Resources.getSystem().displayMetrics
    )


/***
 * 应用是否在前台进程
 * @return Boolean
 */
fun isAppOnForeground(): Boolean {
    // A process counts only if its name equals the package name and its importance is
    // IMPORTANCE_FOREGROUND; a null process list gives false.
    val activityManager = BaseApp.instance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val packageName = BaseApp.instance().packageName
    val appProcesses = activityManager.runningAppProcesses ?: return false

    for (appProcess in appProcesses) {
        // The name of the process that this object is associated with.
        if (appProcess.processName == packageName
            && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        ) {
            return true
        }
    }
    return false
}

/**
 * 查找Activity的上下文
 * @param context Context?
 * @return Activity?
 */
fun scanForActivity(context: Context?): Activity? {
    // Follows baseContext links recursively until an Activity appears; a null context, or one that
    // is neither an Activity nor a ContextWrapper, yields null.
    if (context == null) {
        return null
    }
    if (context is Activity) {
        return context
    }
    if (context is ContextWrapper) {
        return scanForActivity(context.baseContext)
    }
    return null
}



/**
 * 根据position 找到对应的fragment
 */
fun ViewPager.findFragmentByPosition(fmgr: FragmentManager?, position: Int): Fragment? {
    // Returns null for a null manager, a pager with id 0 or a negative position; otherwise it
    // looks up the tag format FragmentPagerAdapter uses, passing the position as the item id.
    if (fmgr == null) {
        return null
    }
    if (id == 0) {
        return null
    }
    if (position < 0) {
        return null
    }
    val tag = getFragmentTagInPager(id, position.toLong())
    return fmgr.findFragmentByTag(tag)
}

/**
 * For viewId 2131 and id 3, the result is android:switcher:2131:3.
 */
fun getFragmentTagInPager(viewId: Int, id: Long): String {
    val sb = StringBuilder()
    sb.append("android:switcher:")
    sb.append(viewId)
    sb.append(":")
    sb.append(id)
    return sb.toString()
}


/**
 * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, giving a 32-character
 * string.
 */
fun md5(res: String): String {
    val instance: MessageDigest = MessageDigest.getInstance("MD5")
    val bs:ByteArray = instance.digest((res).toByteArray(Charsets.UTF_8))
    val sb = StringBuffer()
    for (b in bs) {
        // Masking with 0xff maps negative bytes into 0..255; byte -1 becomes ff, and byte 10
        // becomes a, padded to 0a below.
        var i:Int = b.toInt() and 0xff
        var hexString = Integer.toHexString(i)
        if (hexString.length < 2) {
            hexString = "0$hexString"
        }
        sb.append(hexString)
    }
    return sb.toString()
}

/**
 * 获取状态栏高度
 * @return Int
 */
fun getStatusBarHeight(): Int {
    val resources = BaseApp.instance().resources
    // Looks up the platform dimension by name; a missing resource gives id 0, so the height falls
    // back to 0.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) BaseApp.instance().resources.getDimensionPixelSize(resourceId) else 0
}

/**
 * dp转px
 * @param dpValue Float
 * @return Int
 */
fun dp2px(dpValue: Float): Int {
    val scale: Float = BaseApp.instance().resources.displayMetrics.density
    // Adding 0.5 before truncation rounds to nearest: 10.3 dp at density 3 gives 30.9 + 0.5, which
    // becomes 31.
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * dp转px
 * @param dpValue Float
 * @return Float
 */
fun dp2pxF(dpValue: Float): Float {
    val scale: Float = BaseApp.instance().resources.displayMetrics.density
    return (dpValue * scale)
}

/**
 * 扩大控件采样点
 */
fun expandTouchArea(view: View, size: Int) {
    (view.context as Activity?)?.window?.decorView?.run {
        // Posting defers the work until after layout, so the width, height and window location are
        // set. A size of 20 on a 100x50 view at (10, 40) gives the rect (-10, 20, 130, 110). The
        // delegate is set on the decor view and replaces any delegate it held, so one window keeps
        // only one expanded view.
        post {
            val rect = Rect()
            val loc = IntArray(2)
            view.getLocationInWindow(loc)
            rect.set(loc[0], loc[1], loc[0] + view.width, loc[1] + view.height)

            rect.top -= size  // 向上扩大
            rect.bottom += size // 向下扩大
            rect.left -= size // 向左扩大
            rect.right += size    // 向右扩大
            touchDelegate = TouchDelegate(rect, view) // 设置新的 touchDelegate
        }
    }
}

fun reportBug(t: Throwable) {
    ReportUtils.report(t)
}

fun setBuglyUserId(id: String) {
    ReportUtils.setUserId(id)
}



/**
 * 判断是否是主线程
 * @return Boolean
 */
fun isMainThread(): Boolean =
    Looper.getMainLooper().getThread() === Thread.currentThread()


/**
 * Toast文字提示
 * 非主线程时切到主线程显示
 */
fun showToast(msg: String) {
    // Off the main thread the toast is queued on the main looper, so it appears later rather than
    // before this call returns.
    if (isMainThread()) {
        ToastUtils.showToast(msg)
    } else {
        ToastUtils.postToast(msg)
    }
}

/**
 * Toast文字提示
 * 非主线程时切到主线程显示
 */
fun showToast(msg:Int) {
    if (isMainThread()) {
        ToastUtils.showToast(msg)
    } else {
        ToastUtils.postToast(msg)
    }
}

@JvmName("floatDp2px")
fun Float.dp2px(): Int = dp2px(this)

@JvmName("contextScanForActivity")
fun Context.scanForActivity(): Activity? = scanForActivity(this)
