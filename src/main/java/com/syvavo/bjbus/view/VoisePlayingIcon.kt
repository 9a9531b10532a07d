/*
 * start posts tick, which bumps step, redraws and re-posts itself every 150 ms until stop clears
 * running and removes it. onDraw turns step into bar heights.
 */
package com.syvavo.bjbus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The "now playing" mark of an audio row: three bars that rise and fall while it runs.
 */
class VoisePlayingIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(42, 111, 219) }
    private var running = false
    private var step = 0
    private val tick = object : Runnable {
        override fun run() {
            step++
            invalidate()
            if (running) postDelayed(this, 150)
        }
    }

    fun start() {
        // Without this check a second start would post a second tick, and the bars would run twice
        // as fast.
        if (running) return
        running = true
        post(tick)
    }

    fun stop() {
        running = false
        removeCallbacks(tick)
    }

    override fun onDraw(canvas: Canvas) {
        val bar = width / 5f
        for (i in 0 until 3) {
            // Bars are width/5 wide in slots 0, 2 and 4. Their heights cycle through sixths, so at
            // step 0 they stand 1/6, 3/6 and 5/6 tall.
            val level = ((step + i * 2) % 6 + 1) / 6f
            val left = bar * (i * 2)
            canvas.drawRect(left, height * (1 - level), left + bar, height.toFloat(), paint)
        }
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
