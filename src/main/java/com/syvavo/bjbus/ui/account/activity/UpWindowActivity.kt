/*
 * Shows an update prompt built from the message, version, link and flags passed to start. Pressing
 * update either downloads the APK in the app with a progress bar, when urlType is "0", or hands
 * the link to an app that can view it. A forced update hides the close button, and since back is
 * ignored, the user then cannot dismiss the window.
 */
package com.syvavo.bjbus.ui.account.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.syvavo.bjbus.R
import com.syvavo.bjbus.util.UpApkUtils
import com.syvavo.core.component.BaseActivity2
import kotlinx.android.synthetic.main.activity_up_window.*

class UpWindowActivity : BaseActivity2() {
    companion object {

        fun start(
            context: Context?,
            message: String,
            url: String,
            version: String,
            urlType: String,
            force: Boolean
        ) {
            if (context == null) return
            val intent = Intent(context, UpWindowActivity::class.java)
            intent.putExtra("MESSAGE", message)
            intent.putExtra("FORCE", force)
            intent.putExtra("URL", url)
            intent.putExtra("urlType", urlType)
            intent.putExtra("VERSION", version)
            context.startActivity(intent)

        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_up_window
    }

    override fun initView(savedInstanceState: Bundle?) {
        val MESSAGE = intent?.getStringExtra("MESSAGE") ?: ""
        val force = intent?.getBooleanExtra("FORCE", false) ?: false
        val uplink = intent?.getStringExtra("URL") ?: ""
        val VERSION = intent?.getStringExtra("VERSION") ?: ""
        val urlType = intent?.getStringExtra("urlType") ?: ""
        tvMessage.text = MESSAGE
        // For VERSION "2.1" the label reads "APP V2.1新版本".
        tv_version.text = "APP V" + VERSION + "新版本"

        btnUp.setOnClickListener {
            // The button hides itself, so it cannot start a second download while the first one
            // runs.
            if (urlType == "0") {
                it.visibility = View.INVISIBLE
                progressBar.visibility = View.VISIBLE
                // The APK is saved as "jiaotong-" plus the version, for example
                // "jiaotong-2.1.apk". Inside the callback, it is the progress value, and at 100 or
                // more the bar gives way to the install button.
                UpApkUtils.start(this, uplink, "jiaotong-" + VERSION + ".apk") {
                    progressBar.progress = it
                    if (it >= 100) {
                        progressBar.visibility = View.GONE

                        btnInstall.visibility = View.VISIBLE
                    }
                }
            } else {
                // Any other urlType opens the link through ACTION_VIEW, usually in a browser.
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                val content_url: Uri =
                    Uri.parse(uplink)
                intent.data = content_url
                startActivity(intent)
            }
        }
        btnInstall.setOnClickListener {
            UpApkUtils.installAPK()

        }
        if (force) {
            ivClose.visibility = View.GONE
        } else {
            ivClose.visibility = View.VISIBLE
            ivClose.setOnClickListener {
                // Closing is instant, with no transition animation.
                overridePendingTransition(0, 0);
                finish()
            }
        }
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        // Back is ignored; the window closes only through its close button
    }
}
