/*
 * Collects a hand-drawn signature for an exam and uploads it. Tapping agree saves the drawing
 * board, shows a progress dialog the user cannot cancel, and passes the bitmap to TextSIgnModel.
 * The model's info LiveData then closes the dialog. On failure it shows a toast; otherwise it
 * posts the returned string over EventBus and finishes with no transition animation. Back presses
 * are swallowed, so the page only closes itself after a non-empty result arrives.
 */
package com.syvavo.bjbus.ui.exam.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.syvavo.bjbus.R
import com.syvavo.bjbus.event.MessageEvent
import com.syvavo.bjbus.view.DrawingBoardView
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.utils.ToastUtils
import com.syvavo.core.utils.dp2px

import org.greenrobot.eventbus.EventBus

/**
 * 考试签名页面
 */
class TextSignWindowActivity : BaseActivity2() {
    override fun getContentView(): Int {
        return R.layout.activity_text_sign_window
    }

    /**
     * The agree handler starts the upload through this model, and the info observer below receives
     * its outcome.
     */
    val model by viewModels<TextSIgnModel>()
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.clear).setOnClickListener {
            findViewById<DrawingBoardView>(R.id.drawView).clean()
        }
        findViewById<TextView>(R.id.agree).setOnClickListener {
            val bitmap = findViewById<DrawingBoardView>(R.id.drawView).save()
            // A signature is accepted only when save() returns a bitmap and the board's text flag
            // is true. Otherwise the user is prompted and nothing is uploaded.
            if (bitmap == null || !findViewById<DrawingBoardView>(R.id.drawView).text) {
                ToastUtils.showToast("请输入签名")
            }else{
                // The dialog is shown before the upload starts, so it is already visible when info
                // fires. The observer dismisses it on both outcomes.
                showDialog()
                model.uploadImg(bitmap)
            }

        }

        model.info.observe(this) {
            hintDialog()
            // A null or empty value counts as failure. The dialog is already gone at this point,
            // so the user can tap agree again.
            if (it.isNullOrEmpty()){
                ToastUtils.showToast("上传失败，请重新上传")
            }else{
                // The received string travels in msg of a COMMIT_WITH_SIGN event, for whichever
                // subscriber handles the signed commit.
                EventBus.getDefault().post(MessageEvent(MessageEvent.COMMIT_WITH_SIGN).apply {
                    msg = it
                })
                overridePendingTransition(0, 0)
                finish()

            }

        }

    }

    /**
     * Built on the first upload and kept afterwards, so later attempts re-show the same dialog.
     */
    private var dialog: AlertDialog? = null
    private fun showDialog() {
        if (dialog == null) {
            LinearLayout(this).apply {
                layoutParams =
                    ViewGroup.LayoutParams(300f.dp2px(), 300f.dp2px())
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL

                val img = ImageView(this@TextSignWindowActivity)
                img.layoutParams = LinearLayout.LayoutParams(300f.dp2px(), 150f.dp2px()).apply {
                    topMargin = 10f.dp2px()
                }
                addView(img)

                val textView = TextView(this@TextSignWindowActivity)
                textView.text = "正在上传"
                textView.textSize = 18f
                textView.setTextColor(Color.WHITE)
                textView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = 18f.dp2px()
                }
                addView(textView)
                // The GIF plays in the 300x150 dp image above the white label, inside a 300 dp
                // square container.
                Glide.with(this@TextSignWindowActivity).asGif().load(R.drawable.loading_car)
                    .into(img)
                dialog =
                    AlertDialog.Builder(this@TextSignWindowActivity, R.style.dialog).setView(this)
                        .setCancelable(false).create().apply {
                            show()
                        }
            }
        } else {
            dialog?.show()
        }
    }

    /**
     * Dismisses the progress dialog if one was built. Any exception from dismiss is ignored, so
     * the result handling after this call still runs.
     */
    fun hintDialog(){
        dialog?.apply {
            try {
                dismiss()
            }catch (e:Throwable){

            }
        }
    }

    /**
     * Left empty, so the back key cannot leave the page during signing or uploading.
     */
    override fun onBackPressed() {
    }

    companion object{
        /**
         * A null context skips the launch silently.
         */
        fun start(context: Context?,id:String){
            context?.apply {
                val intent = Intent(context, TextSignWindowActivity::class.java)
                intent.putExtra("id",id)
                startActivity(intent)
            }
        }
    }
}
