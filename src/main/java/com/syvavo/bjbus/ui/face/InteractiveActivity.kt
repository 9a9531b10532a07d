package com.syvavo.bjbus.ui.face

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.RectF
import android.hardware.Camera
import android.os.Bundle
import android.util.Base64
import android.view.View
import com.sensetime.ssidmobile.sdk.liveness.interactive.DetectionConfig
import com.sensetime.ssidmobile.sdk.liveness.interactive.LivenessConfig
import com.sensetime.ssidmobile.sdk.liveness.interactive.OnInteractiveLivenessListener
import com.sensetime.ssidmobile.sdk.liveness.interactive.QualityConfig
import com.sensetime.ssidmobile.sdk.liveness.interactive.STException
import com.sensetime.ssidmobile.sdk.liveness.interactive.STLivenessDetector
import com.sensetime.ssidmobile.sdk.liveness.interactive.model.InteractiveResult
import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.InteractiveConfig
import com.sensetime.ssidmobile.sdk.liveness.interactive.model.config.ModelsConfig
import com.syvavo.bjbus.R
import com.syvavo.bjbus.entity.UpdateFileResult
import com.syvavo.bjbus.net.accountApi
import com.syvavo.bjbus.ui.exam.camera.CameraHelper
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import com.syvavo.core.utils.GxpPermissionUtils
import com.syvavo.core.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_interactive.*
import java.io.File

/**
 * The face check: an interactive liveness run over the front camera's frames. The face image the
 * run takes is uploaded and handed to the server with the caller's type and source
 * (`UserFace`), which enrols it or checks it against the user's face.
 *
 * Answers its caller with RESULT_OK and the booleans "isPass" and "code" (callers read one or the
 * other), 101 after the user was sent to the permission settings, RESULT_CANCELED when the user
 * leaves.
 */
class InteractiveActivity : BaseActivity2(), OnInteractiveLivenessListener {

    companion object {
        /** type: "1"/"3" face collection or a course, "2" an exam or a class sign-in; sourceId: what it is for. */
        fun start(activity: Activity, requestCode: Int, type: String, sourceId: String?) {
            activity.startActivityForResult(
                Intent(activity, InteractiveActivity::class.java)
                    .putExtra("type", type).putExtra("sourceId", sourceId ?: ""), requestCode
            )
        }
    }

    private var type = ""
    private var sourceId = ""
    private var detector: STLivenessDetector? = null
    private var cameraHelper: CameraHelper? = null
    private var frameSize: Camera.Size? = null

    override fun getContentView(): Int = R.layout.activity_interactive

    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getStringExtra("type") ?: ""
        sourceId = intent.getStringExtra("sourceId") ?: ""
        iv_back.setOnClickListener { finish() }
        GxpPermissionUtils.checkPermission(this, arrayOf(Manifest.permission.CAMERA)) { startCheck() }
    }

    override fun initData() {
    }

    /** Sets the detector up (its licence first), then feeds it the camera's frames. */
    private fun startCheck() {
        val liveness = STLivenessDetector()
        try {
            liveness.initWithConfig(this, config(), this)
        } catch (e: STException) {
            ToastUtils.showToast("人脸识别启动失败（${e.code}）")
            answer(false)
            return
        }
        detector = liveness
        liveness.start()
        cameraHelper = CameraHelper(this, surfaceView).apply {
            addCallBack(object : CameraHelper.CallBack {
                override fun onTakePic(data: ByteArray?, orientation: Int) {
                }

                override fun onPreviewFrame(data: ByteArray?) {
                    val size = frameSize ?: getCamera()?.parameters?.previewSize?.also { frameSize = it } ?: return
                    try {
                        detector?.input(data, size.width, size.height, mDisplayOrientation)
                    } catch (e: STException) {
                        onError(e.code, e.message ?: "")
                    }
                }

                override fun onFaceDetect(faces: ArrayList<RectF>) {
                    faceView.setFaces(faces)
                }
            })
            startPreview(0)
        }
    }

    /** The SDK's files: the licence and the models, copied out of the app's assets where it has them. */
    private fun config(): InteractiveConfig {
        val models = ModelsConfig.Builder()
            .withHunterModelPath(file("hunter.model"))
            .withAugustModelPath(file("august.model"))
            .withAlignModelPath(file("align.model"))
            .withHeadPoseModelPath(file("head_pose.model"))
            .withPageantModelPath(file("pageant.model"))
            .withEyeStateModelPath(file("eye_state.model"))
            .withLivenessModelPath(file("liveness.model"))
            .build()
        val builder = InteractiveConfig.Builder()
            .withLicensePath(file("liveness.lic"))
            .withModelsConfig(models)
        builder.qualityConfig = LivenessConfig(LivenessConfig.Builder())
        builder.livenessConfig = DetectionConfig(DetectionConfig.Builder())
        builder.motionConfig = QualityConfig()
        return builder.build()
    }

    private fun file(name: String): String {
        val target = File(filesDir, "liveness/$name")
        if (!target.exists() && assets.list("liveness")?.contains(name) == true) {
            target.parentFile?.mkdirs()
            assets.open("liveness/$name").use { input -> target.outputStream().use { input.copyTo(it) } }
        }
        return target.absolutePath
    }

    /** The run took a face: its image is uploaded, then enrolled or checked by the server. */
    override fun onSuccess(result: InteractiveResult) {
        runOnUiThread {
            cameraHelper?.releaseCamera()
            tvHint.text = "正在识别，请稍候"
            val image = Base64.encodeToString(result.resultJPEGImage, Base64.NO_WRAP)
            accountApi().putFile(mapOf("name" to "face.jpg", "content" to image))
                .flatMap { accountApi().UserFace(it.link, type, sourceId) }
                .compose(goMain())
                .subscribe(object : ApiObserver<UpdateFileResult>() {
                    override fun onNext(t: UpdateFileResult) {
                        answer(t.sameFlag != false)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        answer(false)
                    }
                })
        }
    }

    override fun onError(code: Int, message: String) {
        runOnUiThread {
            ToastUtils.showToast("人脸识别失败，请重试")
            answer(false)
        }
    }

    private fun answer(pass: Boolean) {
        setResult(RESULT_OK, Intent().putExtra("isPass", pass).putExtra("code", pass))
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 100) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startCheck()
        } else {
            tvHint.visibility = View.GONE
            GxpPermissionUtils.showPermissionSettingDialog(this)
        }
    }

    /** Back from the permission settings: the caller asks for the permissions again and restarts. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            setResult(101)
            finish()
        }
    }

    override fun onDestroy() {
        cameraHelper?.releaseCamera()
        detector?.destroy()
        super.onDestroy()
    }
}
