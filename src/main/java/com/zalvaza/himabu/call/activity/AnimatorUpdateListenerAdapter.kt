/*
 * Adapts a Kotlin lambda to ValueAnimator's update-listener interface, handing each update's
 * animator to the callback.
 */
package com.zalvaza.himabu.call.activity

import android.animation.ValueAnimator

private class AnimatorUpdateListenerAdapter(
    private val callback: (ValueAnimator) -> Unit
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        callback(animation)
    }
}
