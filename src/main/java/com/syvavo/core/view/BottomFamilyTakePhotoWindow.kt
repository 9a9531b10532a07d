/*
 * Shows a bottom window that lets the user take a photo, pick one from the album or cancel, and
 * returns the image's file path through callback. A headless ResultFragment is added to the
 * activity, and every camera, gallery and crop intent is started from it. The three request codes
 * let onActivityResult tell the replies apart. takePhoto records its target in cameraSavePath and
 * uri, crop records its output in cropUri, and onActivityResult reads these back, so each must be
 * set before its result arrives. On Android O and newer with isCrop set, camera and album images
 * go through the system crop screen before a path is delivered; otherwise the path is returned
 * directly and the window is dismissed.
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

class BottomFamilyTakePhotoWindow(context: FragmentActivity, private val isAvatar: Boolean = false) : BaseWindow(context) {
    /**
     * Request codes sent with each startActivityForResult; onActivityResult branches on them.
     */
    companion object {
        private const val CODE_TAKE_PHOTO = 100
        private const val CODE_PICK_ALBUM = 200
        private const val CODE_CROP = 300
    }

    /**
     * Assigned in onInit, so takePhoto, crop and the click handlers all depend on onInit having
     * run first.
     */
    private lateinit var fragment: ResultFragment
    var callback: OnPhotoChoicedCallback? = null
    /**
     * Only read on Android O and newer, because the checks test the SDK version before this flag.
     */
    var isCrop: Boolean = true
    //拍照时 照片路径
    private var cameraSavePath: File? = null
    /**
     * The camera's output target: a MediaStore content URI on N and newer, a file URI below N.
     * Only the pre-N camera branch reads it back.
     */
    private var uri: Uri? = null
    /**
     * File URI of the latest crop output; its path is what the crop result delivers.
     */
    private var cropUri: Uri? = null

    /**
     * Asks for storage and camera permission when the window is built. A denial closes the window,
     * and a grant changes nothing here.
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
        // Removes any fragment left under the "callback" tag, so one result fragment serves the
        // window now shown.
        supportFragmentManager.findFragmentByTag("callback")?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        fragment = ResultFragment()
        fragment.attachFamily(this)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // commitNow adds the fragment synchronously, before any button can be tapped. The handlers
        // still check isAdded and ask the user to retry if it is false.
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
            // Started from the fragment rather than the activity, so the reply reaches the
            // fragment with CODE_PICK_ALBUM.
            fragment.startActivityForResult(intent, CODE_PICK_ALBUM)
        }
    }

    private fun takePhoto() {
        // The name is the md5 of the current millisecond, so taps made in different milliseconds
        // get different files in the image cache folder.
        cameraSavePath = File(FileUtils.getImageCacheFolder(),
                md5("${System.currentTimeMillis()}") + ".jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // From N on, a file URI cannot be passed to another app. The path is registered in
        // MediaStore instead, and the camera gets the resulting content URI with read permission.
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
     * Any result other than RESULT_OK, such as the user backing out, leaves the window open.
     * Results are also ignored while callback is null.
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
                            // If the URI cannot be turned into a path, the method returns early
                            // and the window stays open.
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
                            // The camera wrote to cameraSavePath. getUriByFileForN finds or
                            // registers its MediaStore content URI so the crop app receives a
                            // content URI.
                            crop(getUriByFileForN(context, cameraSavePath!!))
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Applies from N up to O, or when isCrop is false; the file path
                            // recorded in takePhoto is returned unchanged.
                            callback!!.onChoiced(cameraSavePath.toString())
                            dismiss()
                        } else {
                            // Below N, uri is a file URI, so its encoded path is the file path.
                            // The window is dismissed even when that path is null.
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
        // Avatars get a 1:1 box output at 600x600. Other images get 3:4 at 1080x1440, which keeps
        // the ratio: 1080/3 = 360 and 360x4 = 1440.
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
        // The crop is written to a new md5-of-time file. A file with that name is deleted and
        // recreated empty, and an IOException is only logged.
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
        // The cropped image goes to cropUri, so the CODE_CROP branch reads the result from
        // cropUri, not from the returned intent.
        fragment.startActivityForResult(intent, CODE_CROP)
    }

    interface OnPhotoChoicedCallback {
        fun onChoiced(path: String)
    }

    /**
     * Maps a file to its MediaStore content URI. It queries for a row whose DATA column equals the
     * absolute path and appends the first match's _ID to EXTERNAL_CONTENT_URI; an ID of 42 gives
     * .../images/media/42. If no row matches but the file exists, it inserts a row and returns
     * that URI; otherwise it returns null.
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
        return try { when {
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
        }
        } finally {
            // Runs whether the when returns or throws, so the cursor is always released.
            cursor?.close()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.window_family_take_photo
    }

}
