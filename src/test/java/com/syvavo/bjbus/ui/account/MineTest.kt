package com.syvavo.bjbus.ui.account

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.testing.laidOut
import com.syvavo.bjbus.testing.shown
import com.syvavo.bjbus.view.CommonDialog
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/**
 * Base of the Mine tab's tests: what a screen shows and the rows the user taps.
 */
abstract class MineTest : AppTest() {

    /**
     * Lets the store's database work of the previous test land before this one signs in: its
     * load into SpUtils' memory finishes on the main looper, and would otherwise replace this
     * test's session with the previous one.
     */
    @Before
    fun settle() {
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lays the window out as a phone screen (so lists create their rows) and returns its views. */
    fun laidOut(root: View): View = root.laidOut()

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

    /** Confirms the CommonDialog the screen shows under the tag "apply". */
    fun confirm(activity: FragmentActivity) {
        val shown = { (activity.supportFragmentManager.findFragmentByTag("apply") as? CommonDialog)?.takeIf { it.isAdded && !it.isRemoving && it.view != null } }
        Phone.idleUntil { shown() != null }
        shown()!!.requireView().findViewById<View>(R.id.positive).performClick()
    }

    /** Lets time pass (the app's guard against double taps reads the wall clock) between two taps of one button. */
    fun later() = Thread.sleep(600)
}
