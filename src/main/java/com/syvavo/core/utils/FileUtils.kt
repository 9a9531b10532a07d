package com.syvavo.core.utils

import com.syvavo.core.component.BaseApp
import java.io.File

object FileUtils {

    /**
     * The app's own folder for camera shots and crops; created on first use.
     */
    fun getImageCacheFolder(): File {
        val base = BaseApp.instance().externalCacheDir ?: BaseApp.instance().cacheDir
        return File(base, "images").apply { mkdirs() }
    }
}
