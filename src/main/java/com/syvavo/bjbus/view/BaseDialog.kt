package com.syvavo.bjbus.view

import android.app.Dialog
import android.content.Context
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

/**
 * A dialog in the given theme that shows the given layout.
 */
class BaseDialog(context: Context, @StyleRes theme: Int, @LayoutRes layout: Int) : Dialog(context, theme) {
    init {
        setContentView(layout)
    }
}
