package com.syvavo.core.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object UriUtils {

    /**
     * The file path behind a file: or content: URI, or null when the provider gives none.
     */
    fun getPath(context: Context, uri: Uri?): String? {
        uri ?: return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return null
        val column = MediaStore.Images.Media.DATA
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(column)
            if (index >= 0 && cursor.moveToFirst()) return cursor.getString(index)
        }
        return null
    }
}
