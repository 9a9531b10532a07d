/*
 * Declares two no-argument callbacks, foreground and background, for implementers.
 */
package com.syvavo.core.utils

interface OnAppBackground {

    fun foreground()
    fun background()
}
