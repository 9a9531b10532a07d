/*
 * Shows a bottom window for choosing an image by camera or album, and reports the resulting file
 * path to callback. onInit attaches a headless ResultFragment that starts the camera, gallery and
 * crop intents, and onActivityResult routes their replies by request code. The fields
 * cameraSavePath, uri and cropUri carry state from the starting call to its result. On Android O
 * and newer with isCrop set, the chosen image is first sent to the system crop screen, and its
 * output file path is delivered instead.
 */
package com.syvavo.core.view

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.syvavo.core.R
import com.syvavo.core.permission.RxPermissions
import com.syvavo.core.utils.FileUtils
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.utils.UriUtils
import com.syvavo.core.utils.md5
import java.io.File
import java.io.IOException

class BottomTakePhotoWindow(context: FragmentActivity, private val isAvatar: Boolean = false) : BaseWindow(context) {
    /**
     * Request codes that distinguish the camera, album and crop replies in onActivityResult.
     */
    companion object {
        private const val CODE_TAKE_PHOTO = 100
        private const val CODE_PICK_ALBUM = 200
        private const val CODE_CROP = 300
    }

    /**
     * Set in onInit; the click handlers, takePhoto and crop all start their intents through it.
     */
    private lateinit var fragment: ResultFragment
    var callback: OnPhotoChoicedCallback? = null
    /**
     * Checked only after the SDK test for O, so below O images are never cropped.
     */
    var isCrop: Boolean = true
    //拍照时 照片路径
    private var cameraSavePath: File? = null
    /**
     * MediaStore content URI on N and newer, file URI below N; the pre-N camera result reads its
     * encoded path.
     */
    private var uri: Uri? = null
    /**
     * Written by crop and read when CODE_CROP returns.
     */
    private var cropUri: Uri? = null

    /**
     * A permission denial dismisses the window; a grant needs no action here.
     */
    init {
        RxPermissions(context).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).subscribe { o ->
            if (!o) {
                //没有获得权限
                dismiss()
                return@subscribe
            }
        }
    }

    override fun onInit() {
        val supportFragmentManager = context.supportFragmentManager
        // Drops any earlier fragment with the "callback" tag before adding a new one, so results
        // reach only this window's fragment.
        supportFragmentManager.findFragmentByTag("callback")?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        fragment = ResultFragment()
        fragment.attachWindow(this)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Synchronous commit, so the fragment is attached when onInit returns. The isAdded checks
        // cover the case where it is not.
        beginTransaction.add(fragment, "callback").commitNowAllowingStateLoss()
        findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.takePhoto).setOnClickListener {
            if (!fragment.isAdded) {
                ToastUtils.showToast("请重试!")
                return@setOnClickListener
            }
            takePhoto()
        }
        findViewById<TextView>(R.id.pickAlbum).setOnClickListener {
            if (!fragment.isAdded) {
                ToastUtils.showToast("请重试!")
                return@setOnClickListener
            }
            val intent = Intent()
            intent.action = Intent.ACTION_PICK
            intent.type = "image/*"//相片类型
            fragment.startActivityForResult(intent, CODE_PICK_ALBUM)
        }
    }

    private fun takePhoto() {
        // The file name comes from the md5 of the current time in milliseconds, placed in the
        // image cache folder.
        cameraSavePath = File(FileUtils.getImageCacheFolder(),
                md5("${System.currentTimeMillis()}") + ".jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // From N on, the camera receives a content URI obtained by inserting the path into
        // MediaStore, because a file URI cannot cross apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DATA, cameraSavePath!!.absolutePath)
            uri = context.application.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(cameraSavePath)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        fragment.startActivityForResult(intent, CODE_TAKE_PHOTO)
    }

    /**
     * Only RESULT_OK is handled, and only while a callback is set. Cancelled or failed requests
     * leave the window open.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                callback ?: return
                when (requestCode) {
                    CODE_PICK_ALBUM -> {
                        //相册选取
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isCrop) {
                            crop(data?.data)
                        } else {
                            val uri = data?.data
                            // A null path ends the method early, so the window stays open.
                            callback!!.onChoiced(UriUtils.getPath(context, uri) ?: return)
                            dismiss()
                        }
                    }
                    CODE_CROP -> {
                        //裁剪设置
                        var path = cropUri?.path
                        if (path == null) {
                            ToastUtils.showToast("设置失败,请重新设置")
                            return
                        }
                        callback!!.onChoiced(path)
                        dismiss()
                    }

                    //调用系统相机返回
                    CODE_TAKE_PHOTO -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isCrop) {
                            // Converts the saved photo to a MediaStore content URI before
                            // cropping, by lookup or by insertion.
                            crop(getUriByFileForN(context, cameraSavePath!!))
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            callback!!.onChoiced(cameraSavePath.toString())
                            dismiss()
                        } else {
                            // Below N the file URI's encoded path serves as the file path; the
                            // window closes even if it is null.
                            uri?.encodedPath?.let { callback!!.onChoiced(it) }
                            dismiss()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    private fun crop(uri: Uri?) {
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        // Avatar: 1:1 box, 600x600 output. Otherwise: 3:4 box, 1080x1440 output, since 1080 =
        // 3x360 and 1440 = 4x360.
        if (isAvatar) {
            intent.putExtra("aspectX", 1)// 裁剪框比例
            intent.putExtra("aspectY", 1)
            intent.putExtra("outputX", 600)// 输出图片大小
            intent.putExtra("outputY", 600)
        } else {
            intent.putExtra("aspectX", 3)// 裁剪框比例
            intent.putExtra("aspectY", 4)
            intent.putExtra("outputX", 1080)// 输出图片大小
            intent.putExtra("outputY", 1440)
        }
        intent.putExtra("scale", true)//黑边
        intent.putExtra("scaleUpIfNeeded", true)//黑边
        // Any existing file with the same time-based name is replaced by an empty one. An
        // IOException is printed and the intent is still sent.
        val cropFile = File(FileUtils.getImageCacheFolder(),
                md5("${System.currentTimeMillis()}") + ".jpg")
        try {
            if (cropFile.exists()) {
                cropFile.delete()
            }
            cropFile.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        cropUri = Uri.fromFile(cropFile)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        //true:返回bitmap false:不返回
        intent.putExtra("return-data", false)
        // The result intent is not read for CODE_CROP; the path comes from cropUri.
        fragment.startActivityForResult(intent, CODE_CROP)
    }

    interface OnPhotoChoicedCallback {
        fun onChoiced(path: String)
    }

    /**
     * Returns the content URI of the MediaStore row whose DATA matches the file's absolute path,
     * built by appending its _ID. When no row exists, it inserts one if the file is present, and
     * otherwise returns null.
     */
    private fun getUriByFileForN(context: Context, imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + "=? ",
                arrayOf(filePath),
                null
        )
        // use closes the cursor after the when, including when it is null or a branch throws.
        return cursor.use { when {
            cursor != null && cursor.moveToFirst() ->
                //获取Media插入数据库是自动生成_ID
                Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "" + cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                )
            imageFile.exists() -> {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                context.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            }
            else -> null
        } }
    }

    override fun getLayoutId(): Int {
        return R.layout.window_take_photo
    }
}
