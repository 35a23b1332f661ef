package com.zalvaza.himabu.call.customview

import android.view.View
import android.view.animation.Animation

/**
 * Chains the two phases of a loading dot: when the first animation ends, the second one starts on
 * the same view.
 */
internal class DotAnimationListener(
    private val view: View,
    private val next: Animation
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        view.startAnimation(next)
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
