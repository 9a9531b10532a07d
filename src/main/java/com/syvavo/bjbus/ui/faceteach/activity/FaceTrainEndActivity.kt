/*
 * Shows a finished face-to-face training. The id passed to start comes back through the "id" extra
 * in initData and is handed to FaceTeachViewEndModel. When the detail arrives, it fills in the
 * name, the training time range, the task counts for source keys 1 to 5, and a certificate
 * section. The certificate section is visible only when a certificate path exists. The
 * watch-detail button opens FaceTeachStartedActivity with the same id and 1.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.syvavo.bjbus.R
import com.syvavo.core.component.BaseActivity2

class FaceTrainEndActivity : BaseActivity2() {
    companion object {
        /**
         * A null context is ignored; the id travels under the "id" key that initData reads back.
         */
        fun start(context: Context?, id: String) {
            context?.let {
                val intent = Intent(context, FaceTrainEndActivity::class.java)
                intent.putExtra("id", id)
                context.startActivity(intent)
            }
        }
    }

    /**
     * This is assigned only in initData; reading it earlier, such as from the click handler,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var detailId: String
    private val model: FaceTeachViewEndModel by viewModels()
    override fun getContentView(): Int {
        return R.layout.activity_face_teach_end
    }


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_watch_detail).setOnClickListener {
            FaceTeachStartedActivity.start(this, detailId, 1)
        }
    }

    override fun initData() {
        detailId = intent.getStringExtra("id")


        // Requesting before observing works because LiveData delivers the latest value once the
        // observer is attached and the activity is active.
        model.getDetail(detailId)
        model.data.observe(this, Observer {
            // The time text cuts each time before its last colon; a time without a colon shows
            // whole and a null time shows empty.
            findViewById<TextView>(R.id.tv_info_title).text = it.name
            // Dates shown with "/" separators and without seconds
            findViewById<TextView>(R.id.tv_info_train_time_val).text = "${it.startTime?.replace("-", "/")?.substringBeforeLast(":") ?: ""} - ${it.endTime?.replace("-", "/")?.substringBeforeLast(":") ?: ""}"
            findViewById<TextView>(R.id.tv_online_val).text = "${it.taskSourceNumberMap.`1`}节"
            findViewById<TextView>(R.id.tv_work_val).text = "${it.taskSourceNumberMap.`2`}项"
            findViewById<TextView>(R.id.tv_online_show_val).text = "${it.taskSourceNumberMap.`3`}节"
            findViewById<TextView>(R.id.tv_online_test_val).text = "${it.taskSourceNumberMap.`4`}场"
            findViewById<TextView>(R.id.tv_ask_val).text = "${it.taskSourceNumberMap.`5`}张"

            // TextUtils.isEmpty treats both a null and an empty path as missing. In that case, the
            // title, the red line and the frame are hidden together.
            if (TextUtils.isEmpty(it.certificateUserAuth?.certificatePath)) {
                findViewById<TextView>(R.id.tv_image_title).visibility = View.GONE
                findViewById<View>(R.id.v_red_line2).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_certificate_of_completion).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_image_title).visibility = View.VISIBLE
                findViewById<View>(R.id.v_red_line2).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_certificate_of_completion).visibility = View.VISIBLE
            }

            // The image load runs even when the certificate section is hidden.
            Glide.with(this)
                    .load(it.certificateUserAuth?.certificatePath)
                    .into(findViewById<ImageView>(R.id.iv_certificate_of_completion))


        })
    }
}
