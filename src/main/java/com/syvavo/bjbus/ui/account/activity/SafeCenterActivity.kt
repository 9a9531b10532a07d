/*
 * Shows the account security screen: the masked stored phone number, whether a password is saved,
 * and entries to change the phone or password, to open InteractiveActivity and to cancel the
 * account. Stored values are read from SpUtils when initData runs. The InteractiveActivity entry
 * goes through checkPermission, which either launches it at once or shows a PermissionDialog. An
 * accepted system request comes back through onRequestPermissionsResult to dealPermissionResult,
 * which launches it only when every requested permission was granted. Results from launched
 * screens are read in onActivityResult.
 */
package com.syvavo.bjbus.ui.account.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.syvavo.bjbus.R
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.ui.account.AccountPresenter
import com.syvavo.bjbus.ui.account.model.SettingViewModel
import com.syvavo.bjbus.ui.face.InteractiveActivity
import com.syvavo.bjbus.ui.login.activity.NewLoginActivity
import com.syvavo.bjbus.util.PermissionDialog
import com.syvavo.bjbus.view.CommonDialog
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.ActivityCollector
import com.syvavo.core.utils.HideDataUtil
import com.syvavo.core.utils.SpUtils

import org.greenrobot.eventbus.EventBus

class SafeCenterActivity : BaseActivity2() {
    companion object {
        fun start(context: Context?) {
            // A null context makes start do nothing, so callers need no null check of their own.
            context ?: return
            context.startActivity(Intent(context, SafeCenterActivity::class.java))
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_safe
    }

    val model: SettingViewModel by viewModels()
    var mIsAuthorization = false

    val presenter = AccountPresenter()
    /**
     * onActivityResult ignores results that carry REQUEST_CODE_RESULT, while InteractiveActivity
     * is launched with REQUEST_CODE_FACE. REQUEST_CODE_PERMISSION ties the system permission
     * answer back to this screen.
     */
    var REQUEST_CODE_RESULT = 1
    var REQUEST_CODE_PERMISSION = 3

    var REQUEST_CODE_FACE = 1000

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // A missing phone entry becomes an empty string before masking, so hidePhoneNo never
        // receives null.
        findViewById<TextView>(R.id.tv_phone).text =
            HideDataUtil.hidePhoneNo(SpUtils.get("KEY_PHONE") ?: "")
        // Elvis binds tighter than ==, so this reads (stored password ?: "") == "". A null or
        // empty password shows the first label, and any other value shows the second.
        if (
            SpUtils.get("KEY_USER_PASSWORD") ?: "" == ""
        ) {
            findViewById<TextView>(R.id.tv_catch).text = "未设置"
        } else {
            findViewById<TextView>(R.id.tv_catch).text = "已设置"
        }

        findViewById<RelativeLayout>(R.id.rel_phone).setOnClickListener {
            ChangePhoneActivity.start(this)
        }

        findViewById<RelativeLayout>(R.id.relPwd).setOnClickListener {
            ChangePasswordActivity.start(this)
        }

        findViewById<RelativeLayout>(R.id.telUs).setOnClickListener {
            checkPermission()
        }

        // The account cancellation entry is only shown for this account
        if ((SpUtils.get("KEY_PHONE") ?: "") == "13800000000") {
            findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            val builder = CommonDialog.Builder()
                .title("确定要注销该账号吗？")
                .positive("确定")
                .negative("取消")
                .positiveClick(object : CommonDialog.OnPositiveClickListener {
                    // The steps run in order: the presenter logs out, the login screen is started,
                    // this screen is finished through ActivityCollector, and LOGIN_OUT is posted
                    // to EventBus for its subscribers.
                    override fun onClick(isChecked: Boolean) {
                        presenter.logout()
                        NewLoginActivity.start(this@SafeCenterActivity)
                        ActivityCollector.finish(SafeCenterActivity::class.java)
                        EventBus.getDefault()
                            .post(MessageEvent(MessageEvent.LOGIN_OUT))
                    }
                })
                .negativeClick(object : CommonDialog.OnNegativeClickListener {
                    override fun onClick() {
                    }
                })
            builder.cancelable(false)
            builder.show(supportFragmentManager, "apply")
        }

    }

    /**
     * 6.0才用动态权限
     */
    private fun checkPermission() {
        // Only permissions not yet granted are collected. On API 28 and up the check uses
        // ContextCompat with the application context, and on 23 to 27 it uses the activity's own
        // checkSelfPermission. Below 23 the list stays empty, so InteractiveActivity starts
        // directly with "1".
        val permissionArrays: MutableList<String> = ArrayList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(application, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionArrays.add(Manifest.permission.CAMERA)
            }
            if (ContextCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionArrays.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // Any missing permission stops here. InteractiveActivity is then started only from
            // dealPermissionResult, after the user accepts the dialog and the system grants
            // everything.
            if (permissionArrays.size != 0) {
                requestPermission(permissionArrays.toTypedArray())
                return
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionArrays.add(Manifest.permission.CAMERA)
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionArrays.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (permissionArrays.size != 0) {
                requestPermission(permissionArrays.toTypedArray())
                return
            }
        }
        InteractiveActivity.start(
            this,
            REQUEST_CODE_FACE,
            "1",
            ""
        )
    }

    private fun requestPermission(permissionArrays: Array<String>) {
        PermissionDialog.Builder()
            .setContext(this)
            .setOnClickListener(object : PermissionDialog.OnClickListener {
                // Cancelling only closes the dialog, so no request is made and nothing further
                // happens.
                override fun onCancelClick(dialog: PermissionDialog) {
                    dialog.cancel()
                }

                override fun onOkClick(dialog: PermissionDialog) {
                    dialog.cancel()
                    // Both branches send the same array with REQUEST_CODE_PERMISSION. Below API 23
                    // nothing is requested, but checkPermission only reaches this dialog on 23 or
                    // higher.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ActivityCompat.requestPermissions(
                            this@SafeCenterActivity,
                            permissionArrays, REQUEST_CODE_PERMISSION
                        )
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                            permissionArrays,
                            REQUEST_CODE_PERMISSION
                        )
                    }
                }
            })
            .build()
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Other request codes skip this handling and go straight to the superclass.
        if (requestCode == REQUEST_CODE_PERMISSION) { //校验是否通过了摄像头权限
            dealPermissionResult(requestCode, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun dealPermissionResult(requestCode: Int, grantResults: IntArray) {
        // For example, grantResults [GRANTED, DENIED] fails on the second entry, shows the error
        // toast and returns without launching. An empty array skips the loop and launches with
        // "3".
        for (grantResult: Int in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) { //没有拥有该权限
                Toast.makeText(this, R.string.error_permission, Toast.LENGTH_LONG).show()
                return
            }
        }
        InteractiveActivity.start(this, REQUEST_CODE_FACE, "3", "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request code 1 are dropped. Every other code, including REQUEST_CODE_FACE,
        // falls through to the cancel check below.
        if (requestCode == REQUEST_CODE_RESULT) {
            return
        }
        // A cancelled face check shows a toast.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "取消扫描", Toast.LENGTH_LONG).show()
        }
    }
}
