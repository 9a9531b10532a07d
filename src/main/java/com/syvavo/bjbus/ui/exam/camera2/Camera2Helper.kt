/*
 * Opens the camera whose lens matches the chosen facing once the TextureView's surface exists,
 * then runs one capture session that feeds both the preview and a JPEG ImageReader. A repeating
 * preview request calls two hooks: one lets subclasses add settings, the other receives each
 * frame's result. takePic sends one still capture to the reader, whose listener copies the bytes
 * and saves them. Every camera and reader callback runs on one HandlerThread.
 */
package com.syvavo.bjbus.ui.exam.camera2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import android.view.TextureView
import com.syvavo.bjbus.util.BitmapUtils
import com.syvavo.bjbus.util.toast

/**
 * The camera (Camera2) behind a TextureView: the preview once the texture is ready, photos saved
 * to the app's pictures, and a switch between the front and back camera. Camera work runs on a
 * background thread, released with releaseThread.
 */
open class Camera2Helper(private val activity: Activity, private val textureView: TextureView) {

    private val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    private val thread = HandlerThread("camera2").apply { start() }
    /**
     * Every camera, session and reader callback here is delivered on this handler, so they run one
     * at a time on the camera thread, not the main thread.
     */
    protected val handler = Handler(thread.looper)
    private var device: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var reader: ImageReader? = null
    /**
     * Starts with the back lens; exchangeCamera flips it, and openCamera matches it against each
     * camera's LENS_FACING.
     */
    private var facing = CameraCharacteristics.LENS_FACING_BACK

    /** The characteristics of the open camera. */
    protected var characteristics: CameraCharacteristics? = null

    init {
        // An already available texture fires no onSurfaceTextureAvailable, so the camera opens at
        // once; otherwise the listener opens it later, replacing any listener the view had.
        if (textureView.isAvailable) {
            openCamera()
        } else {
            textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = openCamera()
                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        }
    }

    /**
     * The camera permission must already be granted; only the lint check is silenced.
     */
    @SuppressLint("MissingPermission")
    private fun openCamera() {
        // The first matching id wins; with none, nothing opens and takePic stays inert.
        val id = manager.cameraIdList.firstOrNull {
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == facing
        } ?: return
        characteristics = manager.getCameraCharacteristics(id)
        // The view's size, at least 1x1 so an unlaid view (0x0) still gives a valid reader, with
        // room for a single image.
        reader = ImageReader.newInstance(textureView.width.coerceAtLeast(1), textureView.height.coerceAtLeast(1), ImageFormat.JPEG, 1).apply {
            setOnImageAvailableListener({ r ->
                val image = r.acquireNextImage() ?: return@setOnImageAvailableListener
                val buffer = image.planes[0].buffer
                val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
                // With one image slot, the image is closed as soon as its bytes are copied so the
                // next capture can be acquired.
                image.close()
                savePic(bytes)
            }, handler)
        }
        manager.openCamera(id, object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                device = camera
                startPreview(camera)
            }

            override fun onDisconnected(camera: CameraDevice) = closeLost(camera)

            override fun onError(camera: CameraDevice, error: Int) = closeLost(camera)
        }, handler)
    }

    /**
     * Clearing the references makes takePic return early for the lost device; the reader is left
     * as it is.
     */
    private fun closeLost(camera: CameraDevice) {
        session = null
        device = null
        camera.close()
    }

    private fun startPreview(camera: CameraDevice) {
        val surface = Surface(textureView.surfaceTexture)
        val jpeg = reader?.surface ?: return
        // Both outputs are declared here because a capture may only target surfaces the session
        // was configured with; the still capture can then use the reader without reconfiguring.
        camera.createCaptureSession(listOf(surface, jpeg), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(captureSession: CameraCaptureSession) {
                session = captureSession
                val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                    addTarget(surface)
                    // The hook runs before build, so whatever it sets goes into every preview
                    // frame.
                    previewRequest(this)
                }
                captureSession.setRepeatingRequest(request.build(), object : CameraCaptureSession.CaptureCallback() {
                    override fun onCaptureCompleted(s: CameraCaptureSession, r: CaptureRequest, result: TotalCaptureResult) {
                        onPreviewResult(result)
                    }
                }, handler)
            }

            override fun onConfigureFailed(captureSession: CameraCaptureSession) {
                // This callback runs on the camera thread, so the toast is posted to the UI
                // thread.
                activity.runOnUiThread { activity.toast("相机预览失败") }
            }
        }, handler)
    }

    /** Sets what a preview request asks of the camera beyond the picture. */
    protected open fun previewRequest(builder: CaptureRequest.Builder) {}

    /** One preview frame's result. */
    protected open fun onPreviewResult(result: TotalCaptureResult) {}

    /**
     * Returns early without a device or reader, and a missing session drops the request. The
     * picture arrives through the reader's listener, not here.
     */
    fun takePic() {
        val camera = device ?: return
        val jpeg = reader?.surface ?: return
        val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
            addTarget(jpeg)
            set(CaptureRequest.JPEG_ORIENTATION, characteristics?.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0)
        }
        session?.capture(request.build(), null, handler)
    }

    private fun savePic(bytes: ByteArray) {
        // The flag tells BitmapUtils whether the front lens took the picture. savePic runs on the
        // camera thread, so both callbacks post their toasts to the UI thread.
        BitmapUtils.savePic(bytes, "camera2", facing == CameraCharacteristics.LENS_FACING_FRONT, { path, _ ->
            activity.runOnUiThread { activity.toast("图片已保存：$path") }
        }, { msg ->
            activity.runOnUiThread { activity.toast("图片保存失败！ $msg") }
        }, 0)
    }

    fun exchangeCamera() {
        facing = if (facing == CameraCharacteristics.LENS_FACING_BACK) CameraCharacteristics.LENS_FACING_FRONT
        else CameraCharacteristics.LENS_FACING_BACK
        // Closes the old session, device and reader first; the new reader takes the view's current
        // size.
        releaseCamera()
        openCamera()
    }

    fun releaseCamera() {
        session?.close()
        session = null
        device?.close()
        device = null
        reader?.close()
        reader = null
    }

    /**
     * quitSafely lets messages already due finish, then stops the looper; callbacks aimed at the
     * handler afterwards are not delivered.
     */
    fun releaseThread() {
        thread.quitSafely()
    }
}
