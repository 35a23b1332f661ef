/*
 * An animator update listener that calls the activity's restartIfEnded on every animation update
 * of the animator it is attached to.
 */
package com.zalvaza.himabu.video.trim

import android.animation.ValueAnimator

internal class ProgressAnimationListener (
        private val activity: VideoTrimActivity, private val startValue: Int, private val endValue: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        activity.restartIfEnded()
    }
}
