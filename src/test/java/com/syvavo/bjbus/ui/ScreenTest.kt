package com.syvavo.bjbus.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.core.net.ApiException
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The screens' shared steps: a signed-in user with the permissions the screens ask for, opening
 * and following screens, tapping options on question pages, and list rows.
 */
abstract class ScreenTest : AppTest() {

    /** Whether each test starts signed in (user 20001). */
    open val signedIn = true

    @Before
    fun user() {
        if (signedIn) signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    fun intent(cls: Class<*>): Intent = Intent(RuntimeEnvironment.getApplication(), cls)

    /** The activity the given one started last, opened. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** The question page of the screen (its fragment's view); the pages are all built at once. */
    fun page(activity: FragmentActivity, question: Int): View {
        Phone.idleUntil { fragment(activity, question)?.view != null }
        return fragment(activity, question)!!.requireView()
    }

    private fun fragment(activity: FragmentActivity, question: Int) = activity.supportFragmentManager.fragments
        .firstOrNull { it.arguments?.getInt("ParentPosition", -1) == question }

    /** Taps an option of a question. */
    fun choose(activity: FragmentActivity, question: Int, option: Int, list: Int = R.id.answer_recycler_ared) {
        val recycler = page(activity, question).findViewById<RecyclerView>(list)
        Phone.idleUntil { recycler.adapter != null }
        layOut(recycler)
        recycler.layoutManager!!.findViewByPosition(option)!!.findViewById<View>(R.id.llCheckButton).performClick()
    }

    /** Goes to the last question page with the screen's "next" button. */
    fun toLastPage(activity: Activity, count: Int) {
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerExam)
        while (pager.currentItem < count - 1) {
            val next = pager.currentItem + 1
            activity.findViewById<View>(R.id.tv_next).performClick()
            Phone.idleUntil {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                pager.currentItem == next
            }
        }
    }

    /** Confirms the dialog shown under the tag. */
    fun confirm(activity: FragmentActivity, tag: String) {
        Phone.idleUntil { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<View>(R.id.positive).performClick()
    }

    /** Lays a view out on a tall screen, so that every row of a list is there. */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
    }

    /** The list's row that shows the text. */
    fun row(list: RecyclerView, text: String): View {
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { shows(it, text) }
    }

    /** Whether the view or one inside it shows the text. */
    fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString().contains(text)
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    fun failure(block: () -> Any): ApiException {
        val error = runCatching(block).exceptionOrNull()
        return (error as? ApiException) ?: error!!.cause as? ApiException ?: throw AssertionError(error)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
