/*
 * Shows a full-screen camera preview and routes the take-picture and switch-camera buttons to a
 * single Camera2Helper built on the layout's texture view. onDestroy frees that helper's camera
 * and then its thread.
 */
package com.syvavo.bjbus.ui.exam.camera2

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.syvavo.bjbus.R

class CameraActivity2 : AppCompatActivity() {

    private lateinit var mCamera2Helper: Camera2Helper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera2)
        //隐藏状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        mCamera2Helper = Camera2Helper(this, findViewById(R.id.textureView))
        //拍照
        findViewById<ImageButton>(R.id.btnTakePic).setOnClickListener {
            mCamera2Helper.takePic()
        }
        //切换摄像头
        findViewById<ImageView>(R.id.ivExchange).setOnClickListener {
            mCamera2Helper.exchangeCamera()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera is released before the helper's thread, the same order the face-detection
        // screen uses.
        mCamera2Helper.releaseCamera()
        mCamera2Helper.releaseThread()
    }
}
