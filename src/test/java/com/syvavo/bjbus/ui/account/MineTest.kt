package com.syvavo.bjbus.ui.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.view.CommonDialog

/**
 * Base of the Mine tab's tests: what a screen shows and the rows the user taps.
 */
abstract class MineTest : AppTest() {

    /** Lays the window out as a phone screen (so lists create their rows) and returns its views. */
    fun laidOut(root: View): View {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        return root
    }

    /** The texts the screen shows, in order. */
    fun shown(activity: Activity): List<String> = texts(laidOut(activity.window.decorView))

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The view on screen that shows exactly this text. */
    fun find(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The list row (a direct child of the list) that shows this text. */
    fun row(activity: Activity, list: Int, text: String): View {
        val group = laidOut(activity.window.decorView).findViewById<ViewGroup>(list)
        return (0 until group.childCount).map { group.getChildAt(it) }.first { find(it, text) != null }
    }

    fun waitFor(activity: Activity, text: String) = Phone.idleUntil { text in shown(activity) }

    /** Confirms the CommonDialog the screen shows under the tag "apply". */
    fun confirm(activity: FragmentActivity) {
        Phone.idleUntil { activity.supportFragmentManager.findFragmentByTag("apply") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("apply") as CommonDialog
        dialog.requireView().findViewById<View>(R.id.positive).performClick()
    }
}
