/*
 * Shows an update message as its own activity, which the Back key cannot close. The caller passes
 * the text and a status: 1 makes both the agree and cancer buttons visible, 2 shows only agree,
 * and any other value leaves both at their layout visibility. Agree opens updateUrl with an
 * ACTION_VIEW intent and closes the screen. Cancer closes it with no transition animation.
 */
package com.syvavo.bjbus.ui.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.syvavo.bjbus.R

class VersionDialogActivity : AppCompatActivity() {
    var updateUrl: String = "https://a.app.qq.com/o/simple.jsp?pkgname=com.syvavo.school"
    /**
     * Back presses are ignored, so the screen closes only through its buttons.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version_dialog)
        val data = intent.getStringExtra("data") ?: ""
        // An absent status reads as 0, which matches neither case below.
        val status = intent.getIntExtra("status", 0)
        findViewById<TextView>(R.id.tvMessage).text = data
        when (status) {
            1 -> {
                findViewById<TextView>(R.id.agree).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cancer).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.agree).visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.agree).setOnClickListener {
            openBrowser2()
            finish()
        }
        findViewById<TextView>(R.id.cancer).setOnClickListener {
            overridePendingTransition(0, 0)
            finish()
        }
    }

    /**
     * If no installed app can handle ACTION_VIEW for this URI, startActivity throws
     * ActivityNotFoundException.
     */
    private fun openBrowser2() {
        val uri = Uri.parse(updateUrl)
        val updateIntent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(updateIntent)
    }


    companion object {
        fun start(context: Context?, status: Int, data: String) {
            // A null context starts nothing; from the application it opens in a new task.
            context?.startActivity(
                Intent(context, VersionDialogActivity::class.java).putExtra("data", data)
                    .putExtra("status", status).apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            )
        }
    }
}
