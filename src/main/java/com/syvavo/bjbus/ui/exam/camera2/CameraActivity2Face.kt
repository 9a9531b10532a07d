/*
 * Works like the plain camera screen, but uses Camera2HelperFace and acts as its face-detect
 * listener. The helper passes each detection result to onFaceDetect. That method draws only the
 * list of face rectangles on the FaceView overlay and ignores the raw Face array. The listener is
 * registered right after the helper is built, before either button handler is attached. onDestroy
 * releases the camera and then the thread.
 */
package com.syvavo.bjbus.ui.exam.camera2

import android.graphics.RectF
import android.hardware.camera2.params.Face
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.syvavo.bjbus.R
import com.syvavo.bjbus.view.AutoFitTextureView
import com.syvavo.bjbus.view.FaceView
import java.util.ArrayList

class CameraActivity2Face : AppCompatActivity(), Camera2HelperFace.FaceDetectListener {

    private lateinit var camera2HelperFace: Camera2HelperFace

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera2_face)
        //隐藏状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        camera2HelperFace = Camera2HelperFace(this, findViewById<AutoFitTextureView>(R.id.textureView))
        camera2HelperFace.setFaceDetectListener(this)
        //拍照
        findViewById<ImageButton>(R.id.btnTakePic).setOnClickListener {
            camera2HelperFace.takePic()
        }
        //切换摄像头
        findViewById<ImageView>(R.id.ivExchange).setOnClickListener {
            camera2HelperFace.exchangeCamera()
        }
    }

    override fun onFaceDetect(faces: Array<out Face>, facesRect: ArrayList<RectF>) {
        // The overlay is looked up again on every callback, and the list it gets is the helper's
        // rectangle list unchanged.
        findViewById<FaceView>(R.id.faceView).setFaces(facesRect)
    }

    override fun onDestroy() {
        super.onDestroy()
        camera2HelperFace.releaseCamera()
        camera2HelperFace.releaseThread()
    }

}
