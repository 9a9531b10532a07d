/*
 * Shows a bottom window that lets the user take a photo or pick one from the gallery, optionally
 * crops it, and passes the resulting file path to a callback. On init it replaces any earlier
 * headless ResultFragment under a fixed tag with a new one, so that activity results come back
 * through the fragment to this window. The type value chooses the first action, and later clicks
 * on the layout's buttons repeat those actions. On API 26 and above with isCrop set, camera and
 * gallery results go through crop() before onChoiced is called. callback must be set before onInit
 * runs, because several paths call it with !!.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.syvavo.core.R
import com.syvavo.core.permission.RxPermissions
import com.syvavo.core.utils.FileUtils
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.utils.UriUtils
import com.syvavo.core.utils.md5
import java.io.File
import java.io.IOException

/**
 * 选择拍照 相册 弹窗
 */
class RegistTakePhotoWindow : BaseWindow {

    /**
     * Target file for the camera. takePhoto sets it, and the CODE_TAKE_PHOTO branch reads it with
     * !!, so a photo result must follow a takePhoto call.
     */
    private var cameraSavePath: File? = null

    /**
     * Uri given to the camera as EXTRA_OUTPUT. Below API 24 it is a file Uri, and its encoded path
     * is returned as the result.
     */
    private var uri: Uri? = null
    /**
     * File Uri that the crop activity writes into; its path becomes the final result for
     * CODE_CROP.
     */
    private var cropUri: Uri? = null

    private val isAvatar: Boolean // 是否是头像

    var callback: OnPhotoChoicedCallback? = null

    private lateinit var fragment: ResultFragment

    /**
     * If the storage and camera permission request comes back false, the window dismisses itself.
     */
    constructor(context: FragmentActivity, isAvatar: Boolean = false, type: Int) : super(context) {
        this.isAvatar = isAvatar
        this.type = type
        RxPermissions(context).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
        ).subscribe { aBoolean -> if (!aBoolean) this.dismiss() }
    }

    /**
     * Start mode read in onInit: 1 cancels at once, 2 opens the camera, and any other value opens
     * the gallery.
     */
    private var type: Int

    /**
     * 是否开启截图功能
     */
    var isCrop = true

    /**
     * Request codes that the fragment returns to onActivityResult, where they choose the branch.
     */
    companion object {
        private const val CODE_TAKE_PHOTO = 100
        private const val CODE_PICK_ALBUM = 200
        private const val CODE_CROP = 300
    }


    public override fun onInit() {
        val manager = context.supportFragmentManager

        // An older fragment under the same tag is removed first, so only one ResultFragment bound
        // to this window stays attached.
        var fragmentCallback =
            manager.findFragmentByTag("registcallback")
        if (fragmentCallback != null) {
            manager.beginTransaction().remove(fragmentCallback).commitNowAllowingStateLoss()
        }
        // 替换
        fragmentCallback = ResultFragment()
        // fragment is lateinit and is assigned only here, so takePhoto and crop must not run
        // before onInit.
        fragment = (fragmentCallback as? ResultFragment)!!
        fragment.attachActivity(this)
        val transaction = manager.beginTransaction()
        transaction.add(fragmentCallback as Fragment, "registcallback").commitNowAllowingStateLoss()

        if (type == 1) {
            dismiss()
            callback!!.onCancer()
        } else if (type == 2) {
            // startActivityForResult needs an added fragment, so if it is not added a retry toast
            // is shown instead.
            if (!fragment.isAdded) {
                ToastUtils.showToast("请重试!")
                return
            }
            takePhoto()
        } else {
            if (!fragment.isAdded) {
                ToastUtils.showToast("请重试!")
                return
            }
            val intent = Intent()
            intent.action = Intent.ACTION_PICK
            intent.type = "image/*"
            fragment.startActivityForResult(intent, CODE_PICK_ALBUM)
        }

        // skip cancels through the callback, the cancel button opens the camera, and the confirm
        // button opens the gallery.
        findViewById<TextView>(R.id.skip).setOnClickListener { dismiss();callback!!.onCancer()}
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            if (!fragment.isAdded) {
                ToastUtils.showToast("请重试!")
                return@setOnClickListener
            }
            takePhoto()
        }

        findViewById<TextView>(R.id.confirm).setOnClickListener {

            if (!fragment.isAdded) {
                ToastUtils.showToast("请重试!")
                return@setOnClickListener
            }
            val intent = Intent()
            intent.action = Intent.ACTION_PICK
            intent.type = "image/*"
            fragment.startActivityForResult(intent, CODE_PICK_ALBUM)
        }
    }

    private fun takePhoto() {
        // The file name is the md5 of the current milliseconds plus .jpg, so two captures in the
        // same millisecond share a file.
        cameraSavePath = File(FileUtils.getImageCacheFolder(), md5(System.currentTimeMillis().toString() + "") + ".jpg")

        //自定义生成路径
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // On API 24 and above, a MediaStore row is inserted with DATA set to the target path, and
        // its content Uri is passed instead of a file Uri. insert may return null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DATA, cameraSavePath!!.absolutePath)
            uri = context.application.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        } else {
            uri = Uri.fromFile(cameraSavePath)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        fragment.startActivityForResult(intent, CODE_TAKE_PHOTO)
    }

    /**
     * ResultFragment calls this for every result. Cancelled results and results that arrive with
     * no callback set are ignored, and unknown codes match no branch.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (callback == null) {
            return
        }
        when (requestCode) {
            CODE_TAKE_PHOTO -> {
                // With cropping on API 26 and above, the captured file is looked up in MediaStore
                // to get a content Uri. On API 24 and 25 the path is returned without cropping.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isCrop) {
                    crop(getUriByFileForN(context, cameraSavePath!!))
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    callback!!.onChoiced(cameraSavePath.toString())
                    dismiss()
                } else {
                    if (uri != null) {
                        val enc = uri?.encodedPath
                        if (enc != null) {
                            callback!!.onChoiced(enc)
                        }
                    }
                    dismiss()
                }
            }
            CODE_PICK_ALBUM -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isCrop) {
                    // The gallery result's content Uri goes to the crop activity unchanged.
                    crop(data?.getData())
                } else {
                    // If no path can be resolved, the method returns without dismissing, so the
                    // window stays open.
                    val path = UriUtils.getPath(context, data?.data) ?: return
                    callback!!.onChoiced(path)
                    dismiss()
                }
            }
            CODE_CROP -> {
                // A null crop path shows a toast and returns without dismissing, so the user can
                // choose again.
                val s = cropUri?.path
                if (s != null) {
                    callback!!.onChoiced(s)
                } else {
                    ToastUtils.showToast("设置失败,请重新设置")
                    return
                }
                dismiss()
            }
        }
    }

    /**
     * 截图方法
     *
     * @param uri 传递过来的uri
     */
    private fun crop(uri: Uri?) {
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

        intent.setDataAndType(uri, "image/*")

        intent.putExtra("crop", "true")//可裁剪
        // Avatars are cropped square to 600x600. Other images are cropped to 3:4 at 1080x1440,
        // since 1080/3 = 360 = 1440/4.
        if (isAvatar) {
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("outputX", 600)
            intent.putExtra("outputY", 600)
        } else {
            intent.putExtra("aspectX", 3)
            intent.putExtra("aspectY", 4)
            intent.putExtra("outputX", 1080)
            intent.putExtra("outputY", 1440)
        }
        intent.putExtra("scale", true)
        intent.putExtra("scaleUpIfNeeded", true)

        // The output file is created empty before cropping. An IOException is only logged, and the
        // crop intent is still sent.
        val outFile = File(FileUtils.getImageCacheFolder(), md5(System.currentTimeMillis().toString() + "") + ".jpg")
        try {
            if (outFile.exists())
                outFile.delete()
            outFile.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        cropUri = Uri.fromFile(outFile)

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())//图片格式
        intent.putExtra("noFaceDetection", true) // 去除默认的人脸识别
        // The result is read from the cropUri file, not from bitmap data in the returned Intent.
        intent.putExtra("return-data", false)
        fragment.startActivityForResult(intent, CODE_CROP)
    }

    /**
     * 根据文件获取对应的Uri
     *
     * @param context   context
     * @param imageFile image
     * @return Uri
     */
    private fun getUriByFileForN(context: Context, imageFile: File): Uri? {
        val imageFilePath = imageFile.absolutePath
        val uri: Uri?

        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ", arrayOf(imageFilePath), null
        )
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            val baseUri = Uri.parse("content://media/external/images/media")
            uri = Uri.withAppendedPath(baseUri, "" + id)
        } else {
            if (imageFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, imageFilePath)
                uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                uri = null
            }
        }
        // The cursor is closed on both the found and the not-found paths.
        cursor?.close()
        return uri
    }

    override fun getLayoutId(): Int {
        return R.layout.window_regist_four
    }

    /**
     * onChoiced receives a file path. onCancer is called when the user skips or when type is 1.
     */
    interface OnPhotoChoicedCallback {
        fun onChoiced(path: String)

        fun onCancer()
    }
}
