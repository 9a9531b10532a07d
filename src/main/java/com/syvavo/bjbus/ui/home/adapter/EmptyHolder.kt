/*
 * A holder that adds nothing to BaseHolder and is built without a click listener.
 */
package com.syvavo.bjbus.ui.home.adapter

import android.view.View

class EmptyHolder(var v: View) : BaseHolder<String?>(
    v, null
)
