/*
 * Runs one attendance check-in or check-out screen for an in-person training session. Location
 * fixes from the app-wide LocationService reach mListener, which decides whether the sign button
 * is enabled. It checks distance (isInSignPlace) and the configured attendance window
 * (isInSignTime), and copies the address into attendReqBody. A tap either submits attendReqBody
 * through FaceTeachSignViewModel at once, or first passes through a permission request and
 * InteractiveActivity, whose result in onActivityResult triggers the submit. A background thread
 * refreshes the clock label every second until onDestroy interrupts it, and the listener is
 * registered in onStart and removed in onStop.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvavo.bjbus.App
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.AttendReqBody
import com.syvavo.bjbus.entity.Attendance
import com.syvavo.bjbus.entity.SecLevelDirectory
import com.syvavo.bjbus.service.LocationService
import com.syvavo.bjbus.ui.face.InteractiveActivity
import com.syvavo.bjbus.util.CommonConfig
import com.syvavo.bjbus.util.PermissionDialog
import com.syvavo.bjbus.view.CommonDialog
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.SpUtils
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.view.TitleView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class FaceTrainSignActivity : BaseActivity2() {
    companion object {
        /**
         * Packs the arguments under the keys that initView and initData read back. Both JSON
         * strings are read there with !!, so they must be present. A null context makes this do
         * nothing. No "from" extra is set, so onStart takes its 0 branch for screens opened this
         * way.
         */
        fun start(
            context: Context?,
            secLevelDirectory: String,
            reqBody: String,
            attendIn: Boolean = true
        ) {
            context?.let {
                val intent = Intent(it, FaceTrainSignActivity::class.java)
                intent.putExtra("attendIn", attendIn)
                intent.putExtra("secLevelDirectoryJson", secLevelDirectory)
                intent.putExtra("reqJson", reqBody)
                it.startActivity(intent)
            }
        }
    }

    /**
     * True for check-in, false for check-out. It picks attendIn or attendOut, which address field
     * is filled and which time window isInSignTime tests. It is overwritten from the intent in
     * initView, where a missing extra counts as true.
     */
    private var attendIn = false
    /**
     * Parsed course data whose extend carries the attendance rules and the sign-in coordinates. A
     * null here makes isInSignTime allow any time and makes the tap handler require face checking.
     * isInSignPlace treats it as out of range.
     */
    private var secLevelDirectory: SecLevelDirectory? = null
    /**
     * Request sent on every submit. It is assigned in initData and then changed in place: the
     * location callback writes the addresses, and each submit path sets faceCheck. The address
     * from the latest accepted fix is what gets sent.
     */
    private lateinit var attendReqBody: AttendReqBody

    override fun getContentView(): Int {
        return R.layout.activity_face_sign
    }

    /**
     * Supplies the attendInSuccess and attendOutSuccess LiveData observed in initView, and the
     * attendIn and attendOut calls used for submitting.
     */
    private val model: FaceTeachSignViewModel by viewModels()
    override fun initView(savedInstanceState: Bundle?) {
        attendIn = intent.getBooleanExtra("attendIn", true)
        // A missing extra crashes here; start() always supplies it.
        val secLevelDirectoryJson = intent.getStringExtra("secLevelDirectoryJson")!!
        secLevelDirectory = CommonConfig.fromJson(secLevelDirectoryJson, SecLevelDirectory::class.java)

        // Only hides the result panel. The same panel shows check-in success here and the
        // face-check failure in onActivityResult.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.ll_sign_in_success).visibility = View.GONE
        }

        // 打卡返回
        model.attendInSuccess.observe(this, Observer {
            // Check-in success shows the panel with the success image; check-out success below
            // only shows a toast.
            findViewById<ImageView>(R.id.iv_sign_in_success).background =
                this@FaceTrainSignActivity.getDrawable(R.drawable.sign_in_sucess)
            findViewById<ConstraintLayout>(R.id.ll_sign_in_success).visibility = View.VISIBLE
        })

        model.attendOutSuccess.observe(this, Observer {

            ToastUtils.postToast("签退成功")
        })
        findViewById<TitleView>(R.id.tv_title).rightView.setOnClickListener {
            // Re-serialises the parsed directory for the record screen; the !! assumes initView
            // parsed it successfully.
            AttendanceRecordActivity.start(this, secLevelDirectory!!.toJson())
        }

        // Requests any missing location permissions. The result comes back under
        // SDK_PERMISSION_REQUEST, which onRequestPermissionsResult passes straight to super.
        getPersimmions()

    }

    override fun initData() {
        // Starts the one-second clock thread; the getCurrentTime call below fills the label at
        // once, so it is not blank during the first second.
        initThread()

        // 更新时间
        getCurrentTime()

        val reqJson = intent.getStringExtra("reqJson")!!
        // attendReqBody must be assigned before the click handler or mListener writes to it, since
        // both use it without a check.
        attendReqBody = CommonConfig.fromJson(reqJson, AttendReqBody::class.java)

        findViewById<TextView>(R.id.tv_train_title).text = secLevelDirectory?.faceTrainName
        findViewById<TextView>(R.id.tv_train_name).text = "线下课：${secLevelDirectory?.extend?.offlineName}"
        findViewById<LinearLayout>(R.id.ll_sign).setOnClickListener {
            // 打卡
            if (findViewById<TextView>(R.id.tv_sign_type).text == "暂不能打卡") {
                return@setOnClickListener
            }
            // 判断是否需要人脸识别
            val faceCheck = secLevelDirectory?.extend?.attendanceList?.firstOrNull()?.attendWay ?: 0
            if (faceCheck == 1) {
                attendReqBody.faceCheck = false
                if (attendIn) model.attendIn(attendReqBody)
                else model.attendOut(attendReqBody)
            } else {
                // The positive button leads to checkFacePermission, which either starts
                // InteractiveActivity or asks for permissions first.
                val dialog = CommonDialog.Builder().title("温馨提示")
                    .message("本次面授培训考勤打卡已启用人脸识别\n请务必录入您本人的人脸信息。")
                    .positive("确定").negative("取消")
                    .positiveClick(object : CommonDialog.OnPositiveClickListener {
                        override fun onClick(isChecked: Boolean) {
                            // Suppresses the transition animation before the face screen may be
                            // started.
                            overridePendingTransition(0, 0)
                            checkFacePermission()
                        }
                    })
                dialog.show(supportFragmentManager, "apply")
            }

        }

        // Loads the stored head image, falling back to an empty string when nothing is stored
        // under "KRY_HEAD".
        Glide.with(this)
            .load(SpUtils.get("KRY_HEAD") ?: "")
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_default_head)
            )
            .into(findViewById<AppCompatImageView>(R.id.iv_sign_person_icon))
        findViewById<TextView>(R.id.tv_sign_person_name).text = SpUtils.get("KEY_USER_NICK") ?: ""
        findViewById<TextView>(R.id.tv_sign_person_id).text = SpUtils.get("KEY_USERID") ?: ""
    }

    // 如果没有权限则申请权限
    fun checkFacePermission() {
        // 单个权限判断
        val permissions = ArrayList<String>()
        // Picks one of three paths by API level. From P and from M, each missing camera or storage
        // permission is collected, and the face screen starts only when both are already held.
        // Below M, runtime permissions do not exist, so the face screen starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(
                    application,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.CAMERA)
            }
            if (ContextCompat.checkSelfPermission(
                    application, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (permissions.size != 0) {
                // The face screen is not started here; dealPermissionResult starts it after the
                // user grants everything.
                requestPermission(permissions.toTypedArray())
            } else {
                // REQUEST_CODE_FACE routes this screen's result to onActivityResult; the "2" and
                // "" arguments are passed as they stand.
                InteractiveActivity.start(
                    this,
                    REQUEST_CODE_FACE,
                    "2",
                    ""
                )
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA)
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (permissions.size != 0) {
                requestPermission(permissions.toTypedArray())
            } else {
                InteractiveActivity.start(
                    this,
                    REQUEST_CODE_FACE,
                    "2",
                    ""
                )
            }
        } else {
            InteractiveActivity.start(
                this,
                REQUEST_CODE_FACE,
                "2",
                ""
            )
        }
    }

    /**
     * Request code for the camera and storage request; onRequestPermissionsResult acts only on
     * this value.
     */
    var REQUEST_CODE_PERMISSION = 0x003
    /**
     * Request code passed to InteractiveActivity.
     */
    var REQUEST_CODE_FACE = 1000
    /**
     * Shows an explanation dialog before the system prompt. Cancel only closes it, so face
     * checking stops until the button is tapped again. checkFacePermission calls this only on M
     * and above, which is where both branches below apply.
     */
    private fun requestPermission(permissions: Array<String>) {
        PermissionDialog.Builder().setContext(this).setOnClickListener(object :
            PermissionDialog.OnClickListener {
            override fun onCancelClick(dialog: PermissionDialog) {
                dialog.cancel()
            }

            override fun onOkClick(dialog: PermissionDialog) {
                dialog.cancel()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ActivityCompat.requestPermissions(
                        this@FaceTrainSignActivity,
                        permissions,
                        REQUEST_CODE_PERMISSION
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, REQUEST_CODE_PERMISSION)
                }
            }
        }).build().show()
    }


    /**
     * Gathers fine and coarse location if they are not granted, and storage when addPermission
     * adds it. It then makes a single system request under SDK_PERMISSION_REQUEST. It does nothing
     * below M or when the list ends up empty.
     */
    private fun getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions =
                ArrayList<String>()
            /*
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            // addPermission returns false when it added storage to the list, and true when it did
            // not because storage is already granted or a rationale is due. Only the true case
            // appends to permissionInfo.
            if (addPermission(
                    permissions,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n"
            }
            if (permissions.size > 0) {
                requestPermissions(
                    permissions.toTypedArray(),
                    SDK_PERMISSION_REQUEST
                )
            }
        }
    }


    /**
     * Written only by getPersimmions in the shown code.
     */
    private var permissionInfo: String? = null
    private val SDK_PERMISSION_REQUEST =
        127

    /**
     * Adds permission only if it is missing and the system is not asking for a rationale. For
     * example, storage that the user denied once before has a rationale due, so it is left out of
     * the list.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun addPermission(
        permissionsList: MutableList<String>,
        permission: String
    ): Boolean {
        if ((checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) && !shouldShowRequestPermissionRationale(
                permission
            )
        ) {
            permissionsList.add(permission)
            return false
        }
        return true
    }

    /**
     * Only the camera/storage request is handled here. The location request from getPersimmions
     * and all other codes go to super untouched.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            dealPermissionResult(requestCode, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A single denied entry shows the error toast and stops the flow. If every entry is granted,
     * the face screen starts. An empty grantResults skips the loop and also starts it.
     */
    private fun dealPermissionResult(
        requestCode: Int,
        grantResults: IntArray
    ) {
        for (grant in grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.error_permission, Toast.LENGTH_LONG)
                    .show()
                return
            }
        }
        InteractiveActivity.start(
            this,
            REQUEST_CODE_FACE,
            "2",
            ""
        )
    }

    /**
     * Only resultCode is examined, not requestCode. RESULT_OK with the boolean extra "code" true
     * submits with faceCheck true, and RESULT_OK without it shows a failure toast. RESULT_CANCELED
     * shows the failure panel, and any other code does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val isLogin = data?.getBooleanExtra("code", false)
            if (isLogin != null && isLogin) {
                attendReqBody.faceCheck = true
                if (attendIn) model.attendIn(attendReqBody)
                else model.attendOut(attendReqBody)

            } else {
                Toast.makeText(this, "识别失败", Toast.LENGTH_LONG).show()
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // 签到失败弹窗
            findViewById<ImageView>(R.id.iv_sign_in_success).background =
                this@FaceTrainSignActivity.getDrawable(R.drawable.sign_in_fail)
            findViewById<ConstraintLayout>(R.id.ll_sign_in_success).visibility = View.VISIBLE
        }
    }


    /**
     * Receives fixes while registered, from onStart to onStop. For each fix it sets the sign
     * button's label and background, the status icon and location text, and the address in
     * attendReqBody.
     */
    private val mListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            // 此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            // 获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            val error = location.locType
            // 服务端定位失败时不做处理
            if (error == BDLocation.TypeServerError) {
                return
            }

            // Needs both an address string and a distance under 50000 m. A fix with no addrStr
            // counts as out of range even when its coordinates are close.
            if (!TextUtils.isEmpty(location.addrStr) && isInSignPlace(location)) {
                if (isInSignTime()) {
                    findViewById<ImageView>(R.id.iv_sign_status).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_location_content).text = location.addrStr
                    // Fills only the address for the current mode and clears the other, so a
                    // request never carries both.
                    if (attendIn) {
                        findViewById<TextView>(R.id.tv_sign_type).text = "签到"
                        attendReqBody.signOutAddress = ""
                        attendReqBody.signUpAddress = location.addrStr
                    } else {
                        attendReqBody.signOutAddress = location.addrStr
                        attendReqBody.signUpAddress = ""
                        findViewById<TextView>(R.id.tv_sign_type).text = "签退"
                    }
                    findViewById<LinearLayout>(R.id.ll_sign).background =
                        this@FaceTrainSignActivity.getDrawable(R.drawable.bg_can_sign)
                } else {
                    findViewById<ImageView>(R.id.iv_sign_status).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_location_content).text = "当前时间不在考勤有效期内"
                    findViewById<TextView>(R.id.tv_sign_type).text = "暂不能打卡"
                    findViewById<LinearLayout>(R.id.ll_sign).background =
                        this@FaceTrainSignActivity.getDrawable(R.drawable.bg_can_not_sign)
                }
            } else {
                findViewById<ImageView>(R.id.iv_sign_status).visibility = View.GONE
                findViewById<TextView>(R.id.tv_location_content).text = "您还未进入考勤范围，暂不能打卡"
                findViewById<TextView>(R.id.tv_sign_type).text = "暂不能打卡"
                findViewById<LinearLayout>(R.id.ll_sign).background =
                    this@FaceTrainSignActivity.getDrawable(R.drawable.bg_can_not_sign)
            }
            // 定位结果
            val sb = StringBuffer(256)
            sb.append("time : ")
            sb.append(location.time)
            sb.append("\nlocType : ") // 定位类型
            sb.append(location.locType)
            sb.append("\nlocType description : ") // 对应的定位类型说明
            sb.append(location.locTypeDescription)
            sb.append("\nlatitude : ") // 纬度
            sb.append(location.latitude)
            sb.append("\nlongtitude : ") // 经度
            sb.append(location.longitude)
            sb.append("\nradius : ") // 半径
            sb.append(location.radius)
            sb.append("\nCountryCode : ") // 国家码
            sb.append(location.countryCode)
            sb.append("\nProvince : ") // 获取省份
            sb.append(location.province)
            sb.append("\nCountry : ") // 国家名称
            sb.append(location.country)
            sb.append("\ncitycode : ") // 城市编码
            sb.append(location.cityCode)
            sb.append("\ncity : ") // 城市
            sb.append(location.city)
            sb.append("\nDistrict : ") // 区
            sb.append(location.district)
            sb.append("\nTown : ") // 获取镇信息
            sb.append(location.town)
            sb.append("\nStreet : ") // 街道
            sb.append(location.street)
            sb.append("\naddr : ") // 地址信息
            sb.append(location.addrStr)
            sb.append("\nStreetNumber : ") // 获取街道号码
            sb.append(location.streetNumber)
            sb.append("\nUserIndoorState: ") // 获取用户室内外判断结果
            sb.append(location.userIndoorState)
            sb.append("\nDirection(not all devices have value): ")
            sb.append(location.direction) // 方向
            sb.append("\nlocationdescribe: ") // 位置语义化结果
            sb.append(location.locationDescribe)
            sb.append("\nPoi: ") // POI信息
            // Each POI adds its name, followed by its tags with a trailing line break from the raw
            // string.
            if (location.poiList != null && !location.poiList.isEmpty()) {
                for (p in location.poiList) {
                    sb.append("poiName:")
                    sb.append(p.name + ", ")
                    sb.append("poiTag:")
                    sb.append(
                        """
                                ${p.tags}
                                
                                """.trimIndent()
                    )
                }
            }
            if (location.poiRegion != null) {
                sb.append("PoiRegion: ") // 返回定位位置相对poi的位置关系
                val poiRegion = location.poiRegion
                sb.append("DerectionDesc:") // 获取POIREGION的位置关系
                sb.append(poiRegion.derectionDesc + "; ")
                sb.append("Name:") // 获取POIREGION的名字字符串
                sb.append(poiRegion.name + "; ")
                sb.append("Tags:") // 获取POIREGION的类型
                sb.append(poiRegion.tags + "; ")
                sb.append("\nSDK版本: ")
            }
            // The SDK version is appended whether or not poiRegion exists.
            sb.append(locationService.getSDKVersion()) // 获取SDK版本
            if (location.locType == BDLocation.TypeGpsLocation) {
                // GPS定位结果
                sb.append("\nspeed : ").append(location.speed) // 速度
                    .append("\nsatellite : ").append(location.satelliteNumber) // 卫星数目
                    .append("\nheight : ").append(location.altitude) // 海拔高度
                    .append("\ngps status : ").append(location.gpsAccuracyStatus) // gps质量判断
                    .append("\ndescribe : ").append("gps定位成功")
            } else if (location.locType == BDLocation.TypeNetWorkLocation) {
                // 网络定位结果
                if (location.hasAltitude()) { // 当前定位结果包含海拔信息时追加
                    sb.append("\nheight : ").append(location.altitude)
                }
                sb.append("\noperationers : ")
                    .append(location.operators) // 运营商信息
                    .append("\ndescribe : ")
                    .append("网络定位成功")
            } else if (location.locType == BDLocation.TypeOffLineLocation) {
                // 离线定位结果
                sb.append("\ndescribe : ").append("离线定位成功，离线定位结果也是有效的")
            } else if (location.locType == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ").append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因")
            } else if (location.locType == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ").append("网络不同导致定位失败，请检查网络是否通畅")
            } else if (location.locType == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ")
                    .append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机")
            }
        }

        override fun onConnectHotSpotMessage(s: String, i: Int) {
            super.onConnectHotSpotMessage(s, i)
        }

        // Turns SDK diagnostic codes into the location label text. Only the locType and
        // diagnosticType pairs listed below change tv_location_content; others leave it as it was.
        // This runs separately from onReceiveLocation, so the later callback sets the text, while
        // tv_sign_type and the button background are never touched here.
        override fun onLocDiagnosticMessage(
            locType: Int,
            diagnosticType: Int,
            diagnosticMessage: String
        ) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage)
            val sb = StringBuffer(256)
            sb.append("诊断结果: ")
            // diagnosticType 为定位SDK返回的诊断类型码
            when (locType) {
                BDLocation.TypeCriteriaException -> {
                    findViewById<ImageView>(R.id.iv_sign_status).visibility = View.GONE
                    when (diagnosticType) {
                        4 -> {
                            sb.append("定位失败，无法获取任何有效定位依据")
                                .append(
                                    """
                                        
                                        $diagnosticMessage
                                        """.trimIndent()
                                )
                            findViewById<TextView>(R.id.tv_location_content).text = "定位失败，无法获取任何有效定位依据"
                        }
                        5 -> {
                            sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位")
                                .append(diagnosticMessage)
                            findViewById<TextView>(R.id.tv_location_content).text =
                                "定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位"

                        }
                        6 -> {
                            sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试")
                                .append(
                                    """
                                        
                                        $diagnosticMessage
                                        """.trimIndent()
                                )
                            findViewById<TextView>(R.id.tv_location_content).text = "定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试"
                        }
                        7 -> {
                            sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试")
                                .append(
                                    """
                                        
                                        $diagnosticMessage
                                        """.trimIndent()
                                )
                            findViewById<TextView>(R.id.tv_location_content).text = "定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试"
                        }
                        9 -> {
                            sb.append("定位失败，无法获取任何有效定位依据")
                                .append(
                                    """
                                        
                                        $diagnosticMessage
                                        """.trimIndent()
                                )
                            findViewById<TextView>(R.id.tv_location_content).text = "定位失败，无法获取任何有效定位依据"
                        }

                    }
                }
                BDLocation.TypeOffLineLocationFail -> {
                    findViewById<ImageView>(R.id.iv_sign_status).visibility = View.GONE
                    if (diagnosticType == 3) {
                        sb.append("定位失败，请您检查您的网络状态")
                            .append(
                                """
                                        
                                        $diagnosticMessage
                                        """.trimIndent()
                            )
                        findViewById<TextView>(R.id.tv_location_content).text = "定位失败，请您检查您的网络状态"
                    }
                }
                BDLocation.TypeNetWorkLocation -> {
                    findViewById<ImageView>(R.id.iv_sign_status).visibility = View.GONE
                    when (diagnosticType) {
                        1 -> {
                            sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好")
                                .append(
                                    """
                                        
                                        $diagnosticMessage
                                        """.trimIndent()
                                )
                            findViewById<TextView>(R.id.tv_location_content).text = "网络定位成功，没有开启GPS，建议打开GPS会更好"
                        }
                        2 -> {
                            sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好")
                                .append(
                                    """
                                        
                                        $diagnosticMessage
                                        """.trimIndent()
                                )
                            findViewById<TextView>(R.id.tv_location_content).text = "网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好"
                        }
                    }
                }
                BDLocation.TypeServerError -> {
                    // Unlike the other branches, this one shows the status icon.
                    findViewById<ImageView>(R.id.iv_sign_status).visibility = View.VISIBLE
                    if (diagnosticType == 8) {
                        sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限")
                            .append(
                                """
                                        
                                        $diagnosticMessage
                                        """.trimIndent()
                            )
                        findViewById<TextView>(R.id.tv_location_content).text = "定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限"
                    }
                }
            }
        }

    }

    override fun onStop() {
        // Unregistering before stopping keeps later fixes from reaching the views while the screen
        // is hidden; onStart registers again.
        locationService.unregisterListener(mListener)
        locationService.stop()
        super.onStop()
    }

    override fun onDestroy() {
        // Interrupting the sleeping thread makes sleep throw InterruptedException, which ends its
        // loop. Without this, the thread would keep posting clock updates indefinitely.
        timeThread?.interrupt()
        super.onDestroy()
    }

    private lateinit var locationService: LocationService
    override fun onStart() {
        super.onStart()
        // Assigned on every start; onStop relies on this having run first.
        locationService = (application as App).locationService
        locationService.registerListener(mListener)
        // "from" is never set by start(), so screens opened that way take the 0 branch and get the
        // default options. With 1, start is called here and again below.
        when (intent.getIntExtra("from", 0)) {
            0 -> locationService.setLocationOption(locationService.getDefaultLocationClientOption())
            1 -> locationService.start()
        }
        // 开始定位
        locationService.start()
    }

    // 是否在打卡时间内
    private fun isInSignTime(): Boolean {
        // With no attendance rules at all, signing is allowed at any time.
        if (secLevelDirectory?.extend == null || secLevelDirectory?.extend?.attendanceList == null || secLevelDirectory?.extend?.attendanceList!!.isEmpty()) {
            return true
        }
        secLevelDirectory?.let {
            val attendance = it.extend?.attendanceList?.get(0)
            // attendType 0 skips both the date and the clock checks.
            if (attendance?.attendType == 0) {
                return true
            }
            val calendar = GregorianCalendar()

            // A day outside the repeat date range returns false before any clock comparison.
            if (attendance?.let { !isInSignDay(calendar, it) }!!) {
                return false
            }
            // Hours, minutes and seconds without zero padding, for example 9:5:7; compTime splits
            // on ":" and parses integers, so padding does not matter.
            val dateFormate = "${calendar[Calendar.HOUR_OF_DAY]}:${calendar[Calendar.MINUTE]}:${calendar[Calendar.SECOND]}"
            // The window is open when either bound is missing. Otherwise the current time must be
            // strictly after the start and not after the end. For example, with start 08:00:00 and
            // end 09:00:00, the window is closed at 08:00:00 because compTime(now, start) is
            // false. It is open at 09:00:00 because compTime(now, end) is false.
            val inSignTime = attendance.signInStartTime == null || attendance.signInEndTime == null
                    || compTime(dateFormate, attendance.signInStartTime!!) && !(compTime(dateFormate, attendance.signInEndTime!!))
            val outSignTime = attendance.signOutStartTime == null || attendance.signOutEndTime == null
                    || compTime(dateFormate, attendance.signOutStartTime!!) && !(compTime(dateFormate, attendance.signOutEndTime!!))
            // Only the window for the current mode matters; the other is computed but ignored.
            return if (attendIn) inSignTime else outSignTime
        }
        return true
    }


    /**
     * Compares midnight timestamps, so the time of day plays no part. Calendar.MONTH counts from
     * 0, hence the +1. A repeatStartTime that is missing or unparsable becomes 0 and passes the
     * lower bound. An end that becomes 0 means no upper bound. Both bounds are inclusive.
     */
    private fun isInSignDay(calendar: GregorianCalendar, attendance: Attendance): Boolean {
        val dataStr = "${calendar[Calendar.YEAR]}-${calendar[Calendar.MONTH] + 1}-${calendar[Calendar.DAY_OF_MONTH]}"
        val data = transToTimeStamp("$dataStr 00:00:00")
        val dataStart = transToTimeStamp("${attendance.repeatStartTime} 00:00:00")
        val dataEnd = transToTimeStamp("${attendance.repeatEndTime} 00:00:00")
        return dataStart <= data && (dataEnd == 0L || data <= dataEnd)
    }


    /**
     * Parses with the default locale and time zone. Single-digit months and days, as built by
     * isInSignDay, still parse under this pattern. Any parse error is printed and mapped to 0,
     * which isInSignDay treats as an open bound.
     */
    fun transToTimeStamp(time: String, pattern: String = "yyyy-MM-dd HH:mm:ss"): Long {
        val simpleDateFormat = SimpleDateFormat(pattern)
        var date: Date? = null
        try {
            date = simpleDateFormat.parse(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return date?.time ?: 0
    }


    /**
     * No extend means out of range. A missing longitude or latitude means no limit. Otherwise the
     * distance must be strictly under 50000 m.
     */
    private fun isInSignPlace(location: BDLocation): Boolean {
        val extend = secLevelDirectory?.extend ?: return false
        // 未配置考勤坐标时不限制范围
        val longitude = extend.longitude ?: return true
        val latitude = extend.latitude ?: return true
        // The current fix goes first, longitude before latitude, matching getDistance's parameter
        // order.
        return getDistance(location.longitude, location.latitude, longitude.toDouble(), latitude.toDouble()) < 50000
    }

    /**
     * In metres, so getDistance returns metres.
     */
    private val EARTH_RADIUS = 6378137.0

    /**
     * Haversine great-circle distance on a sphere of radius EARTH_RADIUS, rounded to four
     * decimals. For example, two points 0.001° of latitude apart on the same meridian give a =
     * 1.7453e-5 rad and b = 0, so s = a. Multiplied by 6378137, that is about 111.3195 m.
     */
    private fun getDistance(
        longitude1: Double,
        latitude1: Double,
        longitude2: Double,
        latitude2: Double
    ): Double {
        // 纬度
        val lat1 = rad(latitude1)
        val lat2 = rad(latitude2)
        // 经度
        val lon1 = rad(longitude1)
        val lon2 = rad(longitude2)
        // 纬度之差
        val a = lat1 - lat2
        // 经度之差
        val b = lon1 - lon2
        // 计算两点距离的公式
        var s = 2 * asin(
            sqrt(
                sin(a / 2).pow(2.0) +
                        cos(lat1) * cos(lat2) * sin(b / 2).pow(2.0)
            )
        )
        // 弧长乘地球半径, 返回单位: 米
        s *= EARTH_RADIUS
        // Keeps four decimal places: 111.31949… times 10000 rounds to 1113195, which divides back
        // to 111.3195.
        s = (s * 10000).roundToInt() / 10000.toDouble()
        return s
    }
    /**
     * Converts degrees to radians, for example 180 to π.
     */
    private fun rad(d: Double): Double {
        return d * PI / 180.0
    }



    /**
     * Writes str to the error log under this activity's tag.
     */
    fun logMsg(str: String, tag: Int) {
        val TAG = "FaceTrainSignActivity"

        Log.e(TAG, str)
    }


    // 获取系统当前时间
    fun getCurrentTime(): String {
        // Writes a view, so it must run on the main thread: directly from initData, and through
        // runOnUiThread from the clock thread. It uses the 24-hour format in the default time
        // zone.
        val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
        val date = Date()
        findViewById<TextView>(R.id.tv_sign_time).text = simpleDateFormat.format(date)
        return simpleDateFormat.format(date)
    }


    /**
     * 从子线程每1秒通知主线程更新一下UI
     */

    private var timeThread: Thread? = null

    private fun initThread() {
        // Loops until interrupted; the only exit is the InterruptedException caught below.
        timeThread = Thread(Runnable {
            try {
                while (true) {
                    // Sleeping first means the first update lands one second after start; initData
                    // has already set the label once.
                    Thread.sleep(1000)
                    // Posts to the main thread, because getCurrentTime touches a view.
                    runOnUiThread {
                        getCurrentTime()
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }).also { it.start() }
    }

    /**
     * Returns true when time is strictly later than bound, comparing seconds since midnight. For
     * example, 9:5:0 is 32700 s and 08:30:00 is 30600 s; the difference is 2100, so the result is
     * true. Equal times give false. Both strings are read as three ":"-separated fields.
     */
    fun compTime(time: String, bound: String): Boolean {
        Log.e("ss", "time : $time ; bound : $bound")
        return try {
            // Only time is checked for a ":"; without one the result is false.
            if (time.indexOf(":") >=0 && time.indexOf(":")>=0)
            {
                val parts = time.split(":").toTypedArray()
                val hours = parts[0].toInt()
                val minutes = parts[1].toInt()
                val seconds = parts[2].toInt()
                val timeInSeconds = hours * 3600 + minutes * 60 + seconds
                val boundParts = bound.split(":").toTypedArray()
                val boundHours = boundParts[0].toInt()
                val boundMinutes = boundParts[1].toInt()
                val boundSeconds = boundParts[2].toInt()
                val boundInSeconds = boundHours * 3600 + boundMinutes * 60 + boundSeconds
                Log.e("ss", "timeInSeconds : $timeInSeconds ; boundInSeconds : $boundInSeconds")
                // Strict comparison: a time equal to the bound counts as not later.
                0 < timeInSeconds - boundInSeconds
            } else {
                println("格式不正确")
                false
            }
        } catch (e: NumberFormatException) {
            // A number that fails to parse in either string is treated as later than the bound.
            true
        }
    }



}
