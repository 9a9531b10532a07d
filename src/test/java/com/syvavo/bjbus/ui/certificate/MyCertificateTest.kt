/*
 * Signs in, opens the certificate screen and waits until its adapter holds the two certificates
 * the stub server returns. It then taps the second row and checks the started intent: it must
 * target the image browser and carry a single-entry "urls" list built from the server's base URL
 * and that certificate's file path.
 */
package com.syvavo.bjbus.ui.certificate

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.syvavo.bjbus.R
import com.syvavo.bjbus.testing.AppTest
import com.syvavo.bjbus.testing.Phone
import com.syvavo.bjbus.ui.homework.activity.JBrowseImgActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MyCertificateTest : AppTest() {

    /** The user's certificates from the server; a certificate opens its image in the browser. */
    @Test
    fun myCertificatesListAndOpenTheirImages() {
        signIn()
        val screen = Robolectric.buildActivity(MyCertificateActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MyCertificateActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_recycle)
        val adapter = list.adapter as MyCertificateAdapter
        Phone.idleUntil { adapter.data.size == 2 }
        assertEquals(listOf("2023年新员工入职培训结业证书", "安全驾驶知识合格证书"), adapter.data.map { it.name })

        // Only children whose holder is a MyCertificateAdapter.MyViewHolder count as certificate
        // rows, so any other kind of child the recycler lays out is dropped before the rows are
        // indexed.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildViewHolder(it) is MyCertificateAdapter.MyViewHolder }
        assertEquals(2, rows.size)
        rows[1].performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(JBrowseImgActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf(server.baseUrl + "training-files/certificates/ce1002.png"), opened.getStringArrayListExtra("urls"))
    }
}
