/*
 * Displays the join-success layout; start launches it from any non-null context, and the title
 * view gets an empty click listener.
 */
package com.syvavo.bjbus.ui.faceteach.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syvavo.bjbus.R
import com.syvavo.core.component.BaseActivity2
import com.syvavo.core.view.TitleView

class FaceToFaceTrainJoinSuccessShowingActivity : BaseActivity2() {

    companion object {
        /**
         * A null context makes start do nothing.
         */
        fun start(context: Context?) {
            context?.let {
                val intent = Intent(context, FaceToFaceTrainJoinSuccessShowingActivity::class.java)
                context.startActivity(intent)
            }
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TitleView>(R.id.tv_title).setOnClickListener {

        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_join_success_showing
    }

    /**
     * No data is loaded; the screen shows only its static layout.
     */
    override fun initData() {
    }
}
