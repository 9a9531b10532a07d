package com.syvavo.bjbus.ui.study

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts a user sees on the screen: every shown text, in layout order. */
fun Activity.shownTexts(): List<String> = shownTexts(window.decorView)

fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the shown text as a user does: the nearest view around it that takes taps. */
fun Activity.tap(text: String) = tap(window.decorView, text)

fun tap(root: View, text: String) {
    find(root) { it is TextView && it.isShown && it.text.toString() == text && tappable(it) != null }
        ?.let { tappable(it)!!.performClick() } ?: error("no \"$text\" to tap on the screen")
}

private fun tappable(view: View): View? =
    if (view.hasOnClickListeners()) view else (view.parent as? View)?.let { tappable(it) }

fun find(view: View, match: (View) -> Boolean): View? {
    if (match(view)) return view
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
    }
    return null
}

