package com.syvavo.bjbus.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.easefun.polyvsdk.video.PolyvVideoView

/**
 * The spinner over the player, shown while the player loads a video.
 */
class PolyvLoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = GONE
    }

    /** The player shows this layout while it loads and hides it after. */
    fun bindVideoView(videoView: PolyvVideoView) {
        videoView.setPlayerBufferingIndicator(this)
    }
}
