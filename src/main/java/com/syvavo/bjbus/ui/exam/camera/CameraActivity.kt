/*
 * Full-screen capture screen that shows a preview on surfaceView through CameraHelper, takes a
 * picture on button press and passes the bytes and their orientation to BitmapUtils for saving.
 * After a successful save it posts an UPDATE_BITMAP MessageEvent carrying the saved title and
 * closes. After a failed save it stays open and shows a toast. The helper is built in onCreate
 * before either button can use it, and it is released in onDestroy.
 */
package com.syvavo.bjbus.ui.exam.camera

import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.plv.thirdpart.blankj.utilcode.util.ToastUtils
import com.syvavo.bjbus.R
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.util.BitmapUtils
import com.syvavo.bjbus.util.toast

import kotlinx.android.synthetic.main.activity_camera.*

import org.greenrobot.eventbus.EventBus

class CameraActivity : AppCompatActivity() {

    companion object {
        const val TYPE_CAPTURE = 0
        const val TYPE_RECORD = 1
        const val TYPE_TAG = "type"
    }

    var lock = false
    private lateinit var mCameraHelper: CameraHelper
    private val mCLearFaceRunnable = Runnable { hideFace() }
    private var UPDATA_TIME = 500L
    private fun hideFace() {
        ToastUtils.showShort("暂无人脸信息")
        faceView.visibility = View.GONE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mCameraHelper = CameraHelper(this, surfaceView)
        mCameraHelper.addCallBack(object : CameraHelper.CallBack {
            override fun onTakePic(data: ByteArray?, oration: Int) {
                //获得到了图片的数据，可以保存或者进一步处理
                savePic(data, oration)
                // Makes the capture button clickable again once the picture data has arrived.
                btnTakePic.isClickable = true
            }

            override fun onPreviewFrame(data: ByteArray?) {
                // The lock flag makes getCamera run only on the first preview frame; later frames
                // skip it.
                if (!lock) {
                    mCameraHelper.getCamera()
                    lock = true
                }
            }

            override fun onFaceDetect(faces: ArrayList<RectF>) {
            }
        })

        //拍摄按钮
        btnTakePic.setOnClickListener {
            mCameraHelper.takePic()
        }


        ivExchange.setOnClickListener {
            mCameraHelper.exchangeCamera()

        }
    }


    private fun savePic(data: ByteArray?, oration: Int) {
        // The boolean argument is true only when the helper reports camera facing 1.
        BitmapUtils.savePic(data, "camera1", mCameraHelper.getMCameraFacing() == 1, { title, time ->
            //保存成功
            runOnUiThread {
                var msg = MessageEvent(MessageEvent.UPDATE_BITMAP)
                msg.msg = title
                EventBus.getDefault().post(msg)
                finish()
             }
        }, { msg ->
            //保存失败
            runOnUiThread {
                toast("图片保存失败！ $msg")
            }
        }, oration)

    }


    override fun onDestroy() {
        // Releases the camera before the superclass teardown so it is freed before the activity
        // goes away.
        mCameraHelper.releaseCamera()
        super.onDestroy()
    }
}
