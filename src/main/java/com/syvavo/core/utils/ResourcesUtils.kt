/*
 * Resolves colour resources against the application context, so no activity is needed.
 */
package com.syvavo.core.utils

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.syvavo.core.component.BaseApp

object ResourcesUtils {

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(BaseApp.instance(), id)
}
