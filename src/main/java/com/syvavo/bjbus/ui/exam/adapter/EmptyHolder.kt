/*
 * Wraps a view as a String BaseHolder, passing null and adding nothing.
 */
package com.syvavo.bjbus.ui.exam.adapter

import android.view.View

import com.syvavo.bjbus.ui.home.adapter.BaseHolder

class EmptyHolder(var v: View) : BaseHolder<String>(v, null) {

}
