package com.syvavo.bjbus.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

object ImageUtils {

    /**
     * Shrinks the JPEG at path in place to at most 1080 px on its longer side and quality 70, so
     * an upload stays small; returns the same file.
     */
    fun getCompressFile(path: String): File {
        val file = File(path)
        val bitmap = BitmapFactory.decodeFile(path) ?: return file
        val scaled = BitmapUtils.decodeBitmap(bitmap, 1080, 1080)
        FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, 70, it) }
        return file
    }
}
