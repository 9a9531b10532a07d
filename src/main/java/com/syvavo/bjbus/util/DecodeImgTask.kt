/*
 * Decodes an image file on a background thread, then on the main thread scales it with
 * BitmapUtils.decodeBitmap to a 720 by 1080 target and shows it. The ImageView is held weakly so
 * the task does not keep it alive. The start time recorded in doInBackground is read in
 * onPostExecute to log the load time.
 */
package com.syvavo.bjbus.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.util.Log
import android.widget.ImageView

import java.lang.ref.WeakReference

/**
 * 异步任务拉取图片，必须在主线程中刷新UI
 */
class DecodeImgTask(imageView: ImageView) : AsyncTask<String, Int, Bitmap>() {
    private var temp: Long = 0
    private val imageViewReference: WeakReference<ImageView?> = WeakReference<ImageView?>(imageView)

    override fun doInBackground(vararg params: String): Bitmap? {
        temp = System.currentTimeMillis()
        // Only the first path is used; if decodeFile returns null, nothing is shown.
        return BitmapFactory.decodeFile(params[0])
    }

    override fun onPostExecute(bitmap: Bitmap?) {
        if (imageViewReference != null && bitmap != null) {
            val imageView: ImageView? = imageViewReference.get()
            // The view may have been collected by the time decoding finishes, and then the result
            // is dropped.
            if (imageView != null) {
                val compressedBitmap = BitmapUtils.decodeBitmap(bitmap, 720, 1080)
                imageView.setImageBitmap(compressedBitmap)
                Log.d("tag", "原始图片大小  " + bitmap.width + " * " + bitmap.height)
                Log.d(
                    "tag", "压缩后图片大小  " + compressedBitmap.width + " * " + compressedBitmap
                        .height
                );
                Log.d("tag", "加载图片耗时 " + (System.currentTimeMillis() - temp));
            }
        }
        super.onPostExecute(bitmap)
    }
}
