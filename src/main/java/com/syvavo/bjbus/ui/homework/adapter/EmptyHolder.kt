/*
 * A row holder over BaseHolder<String> that adds no fields or binding.
 */
package com.syvavo.bjbus.ui.homework.adapter

import android.view.View
import com.syvavo.bjbus.ui.home.adapter.BaseHolder

class EmptyHolder(var v: View) : BaseHolder<String>(v, null)
