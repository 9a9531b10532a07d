/*
 * Callback that gets a clicked row's position and its item of type T.
 */
package com.syvavo.bjbus.ui.home.adapter

interface OnItemClickListener<T> {
    fun onClick(position: Int, item: T)
}
