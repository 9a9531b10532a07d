package com.syvavo.core.utils

import android.content.Context

object ScreenUtil {

    /**
     * The status bar height in px from the framework's dimension, 0 without a context.
     */
    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
