package com.syvavo.bjbus.testing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.shadows.ShadowToast

/** Lays the view out as a phone screen, tall enough that lists create all their rows; returns it. */
fun View.laidOut(): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return this
}

/** The texts of the shown TextViews under this view, in the order they are laid out. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The texts the screen shows, in order. */
fun shown(activity: Activity): List<String> = activity.window.decorView.laidOut().texts()

fun waitFor(activity: Activity, text: String) = try {
    Phone.idleUntil { text in shown(activity) }
} catch (e: IllegalStateException) {
    throw AssertionError("\"$text\" is not shown; the screen shows ${shown(activity)}, the last toast ${ShadowToast.getTextOfLatestToast()}")
}
