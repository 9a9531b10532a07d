/*
 * Shows the installed app's version name, read from the package manager when the screen's views
 * are set up.
 */
package com.syvavo.bjbus.ui.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.syvavo.bjbus.R
import com.syvavo.core.component.BaseActivity
import com.syvavo.core.component.BaseViewModel
import kotlinx.android.synthetic.main.activity_version_center.*

class VersionCenterActivity : BaseActivity<BaseViewModel>() {

    companion object {

        fun start(context: Context?) {
            if (context == null) return
            val intent = Intent(context, VersionCenterActivity::class.java)
            context.startActivity(intent)

        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_version_center
    }


    override fun initView(savedInstanceState: Bundle?) {
        tv_version.text = "版本号 " + getAppVersionName(this)
    }

    override fun initData() {

    }


    // Looks up this package's own PackageInfo with no flags. On any exception it logs and returns
    // null, and the label in initView then shows "版本号 null" through string concatenation.
    fun getAppVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
        }
        return versionName
    }


}
