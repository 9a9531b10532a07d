package com.syvavo.bjbus.ui.faceteach

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.net.faceToFaceTeachApi
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.testing.laidOut
import com.syvavo.bjbus.testing.texts
import com.syvavo.bjbus.ui.home.row
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The face-to-face screens' shared steps: a signed-in user (20001) whose sign-ups, attendance and
 * task progress are as the data file seeds them.
 */
abstract class FaceTeachScreens : AppTest() {

    @Before
    fun user() {
        server.db.table("trainingSignUps").removeAll { it.asJsonObject.get("classId").asString == "tc1001" }
        server.db.table("trainingAttendance").removeAll { true }
        server.db.table("trainingStudy").removeAll { it.asJsonObject.get("taskId").asString in listOf("tt4002", "tt4003", "tt4006", "tt4007", "tt4009") }
        server.db.table("homeworkSubmissions").removeAll { it.asJsonObject.get("refType").asString == "TRAINING_CLASS" }
        signIn()
    }

    private val opened = HashMap<Activity, ActivityController<*>>()

    fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened[it.get()] = it }.get()

    /** The user leaves the screen (back). */
    fun close(activity: Activity) {
        opened.remove(activity)!!.pause().stop().destroy()
    }

    /** The activity the given one started last, opened. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    /** The texts the list shows, all its rows laid out. */
    fun rows(list: View): List<String> = list.rootView.laidOut().let { list.texts() }

    /** Taps the list's row that shows the text. */
    fun tap(list: View, text: String) = list.rootView.laidOut().let { list.row(text).performClick() }

    /** Lets the main thread's clock run on (timers, the location fix) until the condition holds. */
    fun runUntil(condition: () -> Boolean) = until {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /** Phone.idleUntil, telling the last toast when the condition doesn't come. */
    fun until(condition: () -> Boolean) = try {
        Phone.idleUntil(condition = condition)
    } catch (e: IllegalStateException) {
        throw AssertionError("timed out; the last toast: ${ShadowToast.getTextOfLatestToast()}")
    }

    /** A lesson of class tc1004 as the class screen hands it on (with its class id). */
    fun lesson(taskId: String): SecLevelDirectory {
        val detail = faceToFaceTeachApi().getDetailStudy(null, "tc1004").blockingFirst()
        val phase = detail.phaseList!!.first { phase -> phase.taskList!!.any { it.id == taskId } }
        return phase.taskList!!.first { it.id == taskId }.also {
            it.trainId = detail.id
            it.firstLevelDirectoryId = phase.id
            it.faceTrainName = detail.name
        }
    }

}
