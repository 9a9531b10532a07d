/*
 * Compresses the bitmap to PNG, Base64-encodes it without line breaks and uploads it as a file
 * named signature.png. The result reaches info on the main thread.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.app.Application
import android.graphics.Bitmap
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.syvavo.bjbus.entity.UpdateFileResult
import com.syvavo.bjbus.net.accountApi
import com.syvavo.core.component.BaseViewModel
import com.syvavo.core.net.ApiObserver
import com.syvavo.core.net.goMain
import java.io.ByteArrayOutputStream

/**
 * Uploads the exam signature drawn on the signing board. info answers the uploaded image's link,
 * or "" when the upload failed.
 */
class TextSIgnModel(app: Application, handle: SavedStateHandle) : BaseViewModel(app) {

    var info: MutableLiveData<String> = MutableLiveData()

    fun uploadImg(bitmap: Bitmap) {
        // PNG is lossless, so the quality value of 100 has no effect.
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        accountApi().putFile(mapOf("name" to "signature.png", "content" to Base64.encodeToString(png, Base64.NO_WRAP)))
            .compose(goMain())
            .subscribe(object : ApiObserver<UpdateFileResult>() {
                override fun onNext(t: UpdateFileResult) {
                    // A success without a link also answers "", so an observer can't tell it apart
                    // from a failed upload.
                    info.value = t.link ?: ""
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    info.value = ""
                }
            })
    }
}
