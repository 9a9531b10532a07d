package com.syvavo.bjbus.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Environment
import com.syvavo.core.component.BaseApp
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread

object BitmapUtils {

    /**
     * Scales src down, keeping its proportions, so that it fits within maxWidth x maxHeight.
     */
    fun decodeBitmap(src: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val scale = minOf(maxWidth.toFloat() / src.width, maxHeight.toFloat() / src.height, 1f)
        if (scale >= 1f) return src
        return Bitmap.createScaledBitmap(src, (src.width * scale).toInt(), (src.height * scale).toInt(), true)
    }

    /**
     * Writes a camera JPEG, turned by rotation degrees and mirrored for the front camera, into the
     * app's pictures folder under folderName, on a worker thread; reports the file path and the
     * time it was taken, or why it failed.
     */
    fun savePic(
        data: ByteArray?, folderName: String, mirror: Boolean,
        onSuccess: (path: String, time: String) -> Unit, onFailed: (msg: String) -> Unit, rotation: Int
    ) {
        thread {
            try {
                if (data == null) throw IllegalArgumentException("no picture data")
                val source = BitmapFactory.decodeByteArray(data, 0, data.size)
                    ?: throw IllegalArgumentException("not a picture")
                val matrix = Matrix()
                matrix.postRotate(rotation.toFloat())
                if (mirror) matrix.postScale(-1f, 1f)
                val bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
                val root = BaseApp.instance().getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: BaseApp.instance().filesDir
                val folder = File(root, folderName).apply { mkdirs() }
                val time = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())
                val file = File(folder, "IMG_${time}_${System.nanoTime() % 1000}.jpg")
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                onSuccess(file.absolutePath, time)
            } catch (e: Exception) {
                onFailed(e.message ?: e.toString())
            }
        }
    }
}
