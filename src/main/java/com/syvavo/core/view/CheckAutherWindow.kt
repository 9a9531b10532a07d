/*
 * Shows a window that lets the user take a camera photo or pick a gallery image, optionally crop
 * it, and passes the resulting path to callback. onInit adds a headless ResultFragment under the
 * tag "callback", and every launch goes through it, so results come back in onActivityResult with
 * one of three request codes. Camera and crop launches store their targets (cameraSavePath, uri,
 * cropUri) in fields that onActivityResult reads later, so each launch must come before its
 * result. Storage and camera permissions are requested on construction, and the window dismisses
 * itself if they are refused.
 */
package com.syvavo.core.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.TextView
import com.syvavo.core.R
import com.syvavo.core.permission.RxPermissions
import com.syvavo.core.utils.FileUtils
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.utils.UriUtils
import com.syvavo.core.utils.md5
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.IOException

/**
 * isAvatar selects a 1:1 crop at 600x600 instead of a 3:4 crop at 1080x1440.
 */
class CheckAutherWindow(context: FragmentActivity, private var isAvatar: Boolean = false) :
    BaseWindow(context) {
    /**
     * Output target handed to the camera: a MediaStore content URI on API 24+, a file URI below
     * that, where its encoded path is what gets reported.
     */
    private var uri: Uri? = null
    /**
     * File URI the crop activity writes to; it is read back when CODE_CROP returns.
     */
    private var cropUri: Uri? = null
    /**
     * Receives the activity results and is replaced on every onInit.
     */
    private lateinit var fragment: ResultFragment
    /**
     * File where the camera photo is expected; it stays null until takePhoto runs.
     */
    private var cameraSavePath: File? = null
    var callback: OnPhotoChoicedCallback? = null
    /**
     * When true on API 26+, camera and album results go through crop before they reach callback.
     */
    var isCrop = true

    init {
        // The result is one combined grant, so refusing either permission closes the window.
        RxPermissions(context).request(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"
        )
            .subscribe {
                if (!it)
                    dismiss()
            }
    }

    override fun onInit() {
        val manager = context.supportFragmentManager
        // Removes any fragment left under the same tag so that only this window's fragment holds
        // it; commitNow applies the change at once, so isAdded is accurate right after.
        manager.findFragmentByTag("callback")?.run {
            manager.beginTransaction().remove(this).commitNowAllowingStateLoss()
        }
        fragment = ResultFragment()
        fragment.attachCheck(this)
        manager.beginTransaction().add(fragment, "callback").commitNowAllowingStateLoss()

        // The skip view closes the window and calls onCancer; callback must be set before it is
        // clicked.
        findViewById<TextView>(R.id.skip).setOnClickListener {
            dismiss()
            callback!!.onCancer()
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            // The fragment must be attached before it can start activities; otherwise the user is
            // told to retry.
            if (!fragment.isAdded) {
                ToastUtils.showToast("请重试!")
                return@setOnClickListener
            }
            // The cancel view starts the camera.
            takePhoto()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            if (!fragment.isAdded) {
                ToastUtils.showToast("请重试!")
                return@setOnClickListener
            }
            // The confirm view opens the image picker, whose result returns under PICK_ALBUM.
            val intent = Intent()
            /* 开启Pictures画面Type设定为image */
            intent.action = Intent.ACTION_PICK
            intent.type = "image/*"
            fragment.startActivityForResult(intent, PICK_ALBUM)
        }
    }

    /**
     * 启动照相的activity
     */
    private fun takePhoto() {
        //指定照片保存路径
        cameraSavePath =
            File(FileUtils.getImageCacheFolder(), md5(System.currentTimeMillis().toString()) + ".jpg")
        // The file name is the md5 of the current millisecond time, so two calls in the same
        // millisecond share a file.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // On API 24+ the path is registered through MediaStore's DATA column and the returned
        // content URI is used instead of a file URI, and the camera app is granted read access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentValues = ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, cameraSavePath!!.absolutePath);
            uri =
                context.application.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                );
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below API 24 the plain file URI is passed directly.
            uri = Uri.fromFile(cameraSavePath)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        fragment.startActivityForResult(intent, TAKE_PHOTO)
    }

    fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        // Cancelled or failed results, and results with no callback set, are dropped without
        // dismissing the window.
        if (resultCode != Activity.RESULT_OK || callback == null) {
            return
        }
        when (requestCode) {
            TAKE_PHOTO ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isCrop) {
                    // The photo is looked up or inserted in MediaStore to get a content URI the
                    // crop app can read.
                    crop(getUriByFileForN(context, cameraSavePath!!))
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Reached on API 24–25, or on 24+ with isCrop off; the saved file path is
                    // reported.
                    callback!!.onChoiced(cameraSavePath.toString())
                    dismiss()
                } else {//图片地址
                    // Below API 24 uri is a file URI, so its encoded path is the file path.
                    if (uri?.encodedPath!=null) {
                        callback!!.onChoiced(uri?.encodedPath!!)
                    }
                    dismiss()
                }
            PICK_ALBUM ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isCrop) {
                    crop(data?.data)
                } else {
                    // Converts the picked content URI to a path; if that fails, nothing is
                    // reported and the window stays open.
                    val uri2: Uri? = data?.data
                    var picturePath: String? = UriUtils.getPath(context, uri2)
                    if (picturePath == null) {
                        return
                    }
                    callback!!.onChoiced(picturePath!!)
                    dismiss()
                }
            CODE_CROP -> {
                // The crop app writes into cropUri's file, and that file's path is reported.
                var cropImagePath: String? = cropUri?.path
                if (cropImagePath == null) {
                    ToastUtils.showToast("设置失败,请重新设置")
                    return
                }
                callback!!.onChoiced(cropImagePath!!)
                dismiss()
            }
        }
    }


    /**
     * 裁剪
     */
    private fun crop(uri: Uri?) {
        // Builds the crop request; the output size depends on isAvatar.
        var intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        intent.setDataAndType(uri, "image/*")
        //允许裁剪
        intent.putExtra("crop", "true")
        if (isAvatar) {
            intent.putExtra("aspectX", 1)//1:1的裁剪比例适合用户头像
            intent.putExtra("aspectY", 1)
            intent.putExtra("outputX", 600)
            intent.putExtra("outputY", 600)
        } else {
            intent.putExtra("aspectX", 3)//适合展示型图片
            intent.putExtra("aspectY", 4)
            intent.putExtra("outputX", 1080)
            intent.putExtra("outputY", 1440)
        }
        intent.putExtra("scale", true)
        //去除黑边
        intent.putExtra("scaleUpIfNeeded", true)
        // A fresh empty output file is created; an IOException is only printed, and the URI is
        // used anyway.
        val tempPath = File(FileUtils.getImageCacheFolder(), md5(System.currentTimeMillis().toString()) + ".jpg")
        try {
            if (tempPath.exists()) {
                tempPath.delete()
            }
            tempPath.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        cropUri = Uri.fromFile(tempPath)
        //结果输出到outputUri制定的文件
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri)
        //输出格式
        intent.putExtra(
            "outputFormat",
            Bitmap.CompressFormat.JPEG.toString()
        )
        //不启用人脸识别
        intent.putExtra("noFaceDetection", true)
        // With return-data false, the cropped image arrives only in the file, not in the result
        // intent.
        intent.putExtra("return-data", false)
        fragment.startActivityForResult(intent, CODE_CROP)
    }

    /**
     * 通过文件获取对应的媒体库uri，不存在时插入
     */
    private fun getUriByFileForN(context: Context, imageFile: File): Uri? {
        var filePath = imageFile.absolutePath
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ", arrayOf(filePath), null
        )
        var uri: Uri? = null
        if (cursor != null && cursor.moveToFirst()) {
            @SuppressLint("Range") val id =
                cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            uri = Uri.withAppendedPath(
                Uri.parse("content://media/external/images/media"),
                "" + id
            )
        } else if (imageFile.exists()) {
            val values: ContentValues = ContentValues()
            values.put(MediaStore.Images.Media.DATA, filePath)
            uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            )
        }
        // Runs after both branches and is skipped when the query returns no cursor.
        cursor?.close()
        return uri
    }

    override fun getLayoutId(): Int =
        R.layout.window_check_auther

    /**
     * onChoiced receives the chosen or cropped file path; onCancer is called from the skip view.
     */
    interface OnPhotoChoicedCallback {
        fun onChoiced(path: String)
        fun onCancer()
    }

    companion object {
        /**
         * Request codes shared by the launches and by the when in onActivityResult.
         */
        private const val TAKE_PHOTO = 100
        private const val PICK_ALBUM = 200
        private const val CODE_CROP = 300
    }
}
