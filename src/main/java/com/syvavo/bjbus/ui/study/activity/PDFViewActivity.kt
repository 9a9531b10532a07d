/*
 * Reads the ids and the url from the start extras, then downloads the file on an io thread and,
 * back on the main thread, tries it in a TbsReaderView. A failed download or a reader that rejects
 * the extension makes SeeFileModel fetch a preview address, and each address the model posts loads
 * into the WebView. A one-second Handler tick counts into timer. The tick starts when the reader
 * opens or when the web page finishes loading. onDestroy stops the tick and sends the count with
 * the ids to updateReadingProgress.
 */
package com.syvavo.bjbus.ui.study.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout

import androidx.activity.viewModels

import com.syvavo.bjbus.R
import com.syvavo.bjbus.ui.study.studymodel.SeeFileModel
import com.syvavo.bjbus.view.WebView
import com.syvavo.core.component.BaseActivity2
import com.tencent.smtt.sdk.TbsReaderView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.File

/**
 * A course document read in the app: the file is downloaded and opened in the X5 reader; when it
 * can't be had or the reader can't open it, the document's online preview shows instead. The
 * seconds spent reading are reported as the resource's progress when the screen closes, as
 * WebPreviewActivity reports them.
 */
class PDFViewActivity : BaseActivity2() {

    private val model: SeeFileModel by viewModels()
    private var reader: TbsReaderView? = null
    private var url = ""
    private var courseId = ""
    private var resId = ""
    private var type = ""
    private var courseJobmapId = ""
    private var courseLevelId = ""
    private var courseLevelTaskId = ""

    /** Seconds counted since the document showed. */
    private var timer = 0L
    /**
     * A Handler built without a Looper binds to the creating thread's looper, here the main
     * thread, so tick and timer are only touched on the main thread.
     */
    private val handler = Handler()
    private val tick = object : Runnable {
        override fun run() {
            // Each run adds one second and reposts itself, so the count keeps growing until the
            // callbacks are removed.
            timer++
            handler.postDelayed(this, 1000)
        }
    }

    override fun getContentView(): Int = R.layout.activity_pdf_view

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string; a null argument given to start arrives here as
        // null and also becomes empty.
        url = intent.getStringExtra("url") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        resId = intent.getStringExtra("resId") ?: ""
        type = intent.getStringExtra("type") ?: ""
        courseJobmapId = intent.getStringExtra("courseJobmapId") ?: ""
        courseLevelId = intent.getStringExtra("courseLevelId") ?: ""
        courseLevelTaskId = intent.getStringExtra("courseLevelTaskId") ?: ""
        // The WebView carries only the online preview; its finished page load starts the counting.
        findViewById<WebView>(R.id.webView).setOnWebCallBackListeren(object : WebView.OnWebCallback {
            override fun loadComplete() = startCounting()

            override fun onReceivedTitle(title: String?) {
            }
        })
        // download blocks on network and disk, so it runs on the io scheduler; any failure from
        // it, whether a network error, a non-success status or a write error, falls back to the
        // preview unless the screen is already destroyed.
        Observable.fromCallable { download() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ open(it) }, { if (!isDestroyed) model.previewFile(resId) })
    }

    override fun initData() {
        model.data.observe(this) {
            findViewById<WebView>(R.id.webView).apply {
                visibility = View.VISIBLE
                loadUrl(it)
            }
        }
    }

    /** The document in this app's cache, fetched from its address. */
    private fun download(): File {
        // For a url ending in b.docx?v=2 and resId 42, the part after the last dot is docx?v=2,
        // cut at the question mark to docx, giving documents/42.docx in the cache; a url with no
        // dot falls back to the pdf extension.
        val file = File(cacheDir, "documents/" + resId + "." + url.substringAfterLast('.', "pdf").substringBefore('?'))
        // execute is a blocking call, which is allowed here because download runs on the io
        // thread; use closes the response even when the status check throws.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code}" }
            // Reached only after a success status, so nothing is written for a failed one; this
            // creates the documents folder on first use.
            file.parentFile?.mkdirs()
            // A null body throws and so also leads to the preview fallback; the bytes stream
            // straight into the file, which replaces any earlier copy.
            file.outputStream().use { response.body!!.byteStream().copyTo(it) }
        }
        return file
    }

    private fun open(file: File) {
        // The download may finish after the screen has closed, and then no reader is built.
        if (isDestroyed) return
        val view = TbsReaderView(this) { _, _, _ -> }
        // preOpen with the file's extension tells whether the reader can show this type; when it
        // can't, the online preview is requested instead.
        if (!view.preOpen(file.extension, false)) {
            model.previewFile(resId)
            return
        }
        reader = view
        // Index 0 puts the reader beneath any other children of the container.
        findViewById<FrameLayout>(R.id.reader).addView(view, 0)
        view.openFile(Bundle().apply {
            // The reader gets the downloaded file's path and the cache directory as its temporary
            // folder.
            putString(TbsReaderView.KEY_FILE_PATH, file.path)
            putString(TbsReaderView.KEY_TEMP_PATH, cacheDir.path)
        })
        startCounting()
    }

    private fun startCounting() {
        // Removing any pending tick first keeps a single tick loop, so a reader open and a later
        // page load can't count each second twice.
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(tick)
        // reader stays null when the preview path was taken, so only a reader that was opened gets
        // stopped.
        reader?.onStop()
        // timer holds whole seconds since counting began, for example 90 after a minute and a
        // half; if the document never showed, 0 is sent.
        model.updateReadingProgress(type, courseId, resId, timer, courseJobmapId, courseLevelId, courseLevelTaskId)
        findViewById<WebView>(R.id.webView).destroy()
    }

    companion object {
        fun start(
            context: Context?,
            url: String?,
            courseId: String?,
            resId: String?,
            type: String?,
            courseJobmapId: String?,
            courseLevelId: String?,
            courseLevelTaskId: String?
        ) {
            // A null context opens nothing; null arguments are put as null extras and read back as
            // empty strings.
            context?.startActivity(Intent(context, PDFViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("courseId", courseId)
                putExtra("resId", resId)
                putExtra("type", type)
                putExtra("courseJobmapId", courseJobmapId)
                putExtra("courseLevelId", courseLevelId)
                putExtra("courseLevelTaskId", courseLevelTaskId)
            })
        }
    }
}
