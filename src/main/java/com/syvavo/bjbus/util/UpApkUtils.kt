/*
 * Downloads an APK through the system DownloadManager, reports percentage progress to a caller
 * callback, and opens the package installer when the download succeeds. start stores the context,
 * URL, file name and callback in the object's shared fields. It then enqueues the download,
 * registers a completion receiver, and starts a polling loop on the handler that reads progress
 * every 500 ms until it reaches 100. The receiver and installAPK read the same stored download ID
 * and manager, so they only work after start has enqueued a download. A second start overwrites
 * that state.
 */
package com.syvavo.bjbus.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.util.Log

import com.syvavo.core.utils.ToastUtils

import java.io.File

object UpApkUtils {

    private var context: Context? = null
    private var name: String? = null
    private var downloadID: Long? = null
    private var url: String? = null
    /**
     * Handler() binds to the Looper of the thread that first initializes this object, so polling
     * and the callback run on that thread.
     */
    private val handler = Handler()
    private var apkPath: String? = null
    private var cb: ((Int) -> Unit)? = null

    private var downloadManager: DownloadManager? = null

    fun start(context: Context, url: String, name: String, cb: (Int) -> Unit) {
        this.context = context
        this.name = name
        this.url = url
        this.cb = cb
        // Any exception from enqueueing or posting is reported to the callback as -1. download
        // must run before the runnable is posted, because getProgress needs downloadID and
        // downloadManager.
        kotlin.runCatching {
            download()
            handler.post(runnable)
        }.onFailure {
            cb(-1)
        }
    }

    private fun download() {
        checkNotNull(context)
        checkNotNull(name)
        checkNotNull(url)
        val uri = Uri.parse(this.url)
        val request = DownloadManager.Request(uri)
        request.apply {
            setTitle("公交云课堂")
            setDescription("下载中...")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setRequiresDeviceIdle(false)
                setRequiresCharging(false)
            }
            setMimeType("application/vnd.android.package-archive")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file is saved in the app-specific external Downloads directory under the given
            // name.
            val file = File(
                context!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                name
            )
            setDestinationUri(Uri.fromFile(file))
            apkPath = file.absolutePath
        }

        downloadManager =
            context!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadID = downloadManager!!.enqueue(request)
        val intentFilter =
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // The receiver unregisters itself after the first completion broadcast it handles.
        context!!.registerReceiver(receiver, intentFilter)
    }

    private val runnable = object : Runnable {
        override fun run() {
            // An exception from getProgress is swallowed here and ends the loop, because no repost
            // happens.
            kotlin.runCatching {
                val progress = getProgress()
                cb?.invoke(progress)
                // A -1 result counts as below 100, so polling goes on while the download row
                // cannot be read.
                if (progress < 100) {
                    handler.postDelayed(this, 500)
                }
            }
        }
    }

    private fun getProgress(): Int {
        requireNotNull(downloadID)
        requireNotNull(downloadManager)
        val query = DownloadManager.Query().setFilterById(
            downloadID!!
        )
        val myDownloadQuery =
            downloadManager!!.query(query)
                ?: return -1
        myDownloadQuery.use { cursor ->

            if (cursor.moveToFirst()) {
                val bytes_downloaded =
                    cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val bytes_total =
                    cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                Log.e(">>>>>", "byte $bytes_downloaded")
                Log.e(">>>>>", "total $bytes_total")
                Log.e(">>>>>", "pro ${(bytes_downloaded * 100 / bytes_total)}")
                // This is an integer percentage: 2,500,000 of 10,000,000 bytes gives 250,000,000 /
                // 10,000,000 = 25.
                return (bytes_downloaded * 100 / bytes_total).toInt()
            } else {
                return -1
            }
        }
    }


    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The status is looked up by the stored download ID, not by the ID carried in the
            // broadcast.
            downloadID ?: return
            downloadManager ?: return
            val query = DownloadManager.Query().setFilterById(
                downloadID!!
            )
            val c: Cursor? = downloadManager!!.query(query)
            c?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val status =
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    when (status) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            // If the installer cannot be launched, the failure is swallowed and
                            // the user sees nothing.
                            kotlin.runCatching {
                                installAPK()
                            }
                        }
                        DownloadManager.STATUS_FAILED -> {
                            ToastUtils.showToast("下载失败")
                        }

                    }


                }
            }
            // This runs for every status, including successful, failed and any other.
            this@UpApkUtils.context?.unregisterReceiver(this)
        }

    }

    //安装应用
    fun installAPK() {
        val context = checkNotNull(this.context)
        val downloadManager: DownloadManager = checkNotNull(this.downloadManager)
        val downloadID: Long = checkNotNull(this.downloadID)

        //获取下载好的apk的Uri
        val apkUri: Uri? = downloadManager.getUriForDownloadedFile(downloadID)
        val intent1 = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is needed because the stored context need not be an Activity.
        intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent1.setDataAndType(apkUri, "application/vnd.android.package-archive")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //进行权限判断，兼容android7.0
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(intent1)
    }

}
