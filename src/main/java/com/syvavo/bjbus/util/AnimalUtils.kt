/*
 * Runs a shake animation on a view by combining scale and rotation keyframes into one
 * ObjectAnimator that every call shares. A call builds the animator only when none is running,
 * sets its duration and swaps in its listeners. When play is true it also starts the animator and
 * posts a 3-second timeout that cancels it and hides the message view. When a run ends, play1
 * decides whether the shake restarts with fixed values or is cancelled.
 */
package com.syvavo.bjbus.util

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Handler
import android.view.View

/**
 * Shared by all calls. A call made while no shake runs builds it anew for its own view, scales and
 * degrees; one made during a shake changes only its duration.
 */
var objectAnimator: ObjectAnimator? = null
var play1 = false

fun startShakeByPropertyAnim(shake: View?, iv_message: View?, scaleSmall: Float, scaleLarge: Float, shakeDegrees: Float, duration: Long, play: Boolean) {
    // A null view returns before any shared state is touched.
    if (shake == null) return
    // Scale to scaleSmall, then to scaleLarge, then back to the original size
    val scaleXValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
            Keyframe.ofFloat(0f, 1.0f),
            Keyframe.ofFloat(.25f, scaleSmall),
            Keyframe.ofFloat(.5f, scaleLarge),
            Keyframe.ofFloat(.75f, scaleLarge),
            Keyframe.ofFloat(1.0f, 1.0f))

    val scaleYValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
            Keyframe.ofFloat(0f, 1.0f),
            Keyframe.ofFloat(.25f, scaleSmall),
            Keyframe.ofFloat(.5f, scaleLarge),
            Keyframe.ofFloat(.75f, scaleLarge),
            Keyframe.ofFloat(1.0f, 1.0f))

    // Rotation changes sign every tenth of the run: with shakeDegrees 10 and duration 2000, it
    // reaches -10° at 200 ms and +10° at 400 ms, and it is back at 0° at the end.
    val rotationValuesHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.1f, -shakeDegrees),
            Keyframe.ofFloat(.2f, shakeDegrees),
            Keyframe.ofFloat(.3f, -shakeDegrees),
            Keyframe.ofFloat(.4f, shakeDegrees),
            Keyframe.ofFloat(.5f, -shakeDegrees),
            Keyframe.ofFloat(.6f, shakeDegrees),
            Keyframe.ofFloat(.7f, -shakeDegrees),
            Keyframe.ofFloat(.8f, shakeDegrees),
            Keyframe.ofFloat(.9f, -shakeDegrees),
            Keyframe.ofFloat(1f, 0f)
    )
    // A running animator keeps its original target and holders, so in that case the holders built
    // above go unused.
    if (objectAnimator == null || !objectAnimator!!.isRunning)
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(shake, scaleXValuesHolder, scaleYValuesHolder, rotationValuesHolder)
    objectAnimator!!.duration = duration
    // Each call replaces the listeners on the shared animator with its own.
    objectAnimator!!.removeAllListeners()
    objectAnimator!!.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
    })

    if (play) {
        if (!objectAnimator!!.isRunning) {
            objectAnimator!!.start()
            // Stop the shake and hide the message view after 3 seconds
            Handler().postDelayed({
                objectAnimator!!.cancel()
                iv_message!!.visibility = View.GONE
            }, 3000L)
        }
    }
    objectAnimator!!.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            if (!play1)
                objectAnimator!!.cancel()
            else {
                if (!objectAnimator!!.isRunning) {
                    // The restart uses fixed values instead of the caller's and passes play1 as
                    // play. Each restart therefore starts the animator again and posts another
                    // 3-second timeout.
                    startShakeByPropertyAnim(shake, iv_message, 0.9f, 1.1f, 10f, 2000L, play1)
                }
            }
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
    })
}
