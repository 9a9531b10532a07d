/*
 * Turns on the camera's simple face detection when the open camera offers it, and maps each
 * preview frame's face boxes from sensor coordinates onto the view. The base class calls
 * previewRequest while building the repeating request, and it calls onPreviewResult on the camera
 * thread for every frame.
 */
package com.syvavo.bjbus.ui.exam.camera2

import android.app.Activity
import android.graphics.Matrix
import android.graphics.RectF
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.Face
import com.syvavo.bjbus.view.AutoFitTextureView

/**
 * Camera2Helper with the camera's own face detection: each preview result's faces go to the
 * listener on the main thread, with their boxes in the view's coordinates.
 */
class Camera2HelperFace(private val activity: Activity, private val textureView: AutoFitTextureView) :
    Camera2Helper(activity, textureView) {

    interface FaceDetectListener {
        fun onFaceDetect(faces: Array<out Face>, facesRect: ArrayList<RectF>)
    }

    private var listener: FaceDetectListener? = null

    fun setFaceDetectListener(listener: FaceDetectListener) {
        this.listener = listener
    }

    override fun previewRequest(builder: CaptureRequest.Builder) {
        // Without a modes list no detection is requested; only the SIMPLE mode is ever asked for.
        val modes = characteristics?.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES) ?: return
        if (modes.contains(CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE)) {
            builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE)
        }
    }

    override fun onPreviewResult(result: TotalCaptureResult) {
        val faces = result.get(CaptureResult.STATISTICS_FACES) ?: return
        val area = characteristics?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return
        // Rotating the active array by the sensor orientation gives its rotated bounds: 4000x3000
        // at 90° maps to (-3000, 0, 0, 4000). The translate moves that to the origin, and the
        // scale fits it to the view, so 1080x1440 scales by 0.36 both ways.
        val matrix = Matrix()
        matrix.postRotate((characteristics?.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0).toFloat())
        val sensor = RectF(0f, 0f, area.width().toFloat(), area.height().toFloat()).also { matrix.mapRect(it) }
        matrix.postTranslate(-sensor.left, -sensor.top)
        matrix.postScale(textureView.width / sensor.width(), textureView.height / sensor.height())
        val rects = ArrayList<RectF>()
        faces.forEach { face -> rects.add(RectF(face.bounds).also { matrix.mapRect(it) }) }
        // An empty face array still reaches the listener with an empty list; rects follow faces
        // index by index.
        activity.runOnUiThread { listener?.onFaceDetect(faces, rects) }
    }
}
