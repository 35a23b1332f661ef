package com.zalvaza.himabu.common.custom

import android.view.animation.Animation

/**
 * Attached to the ear's return swing; when that ends, starts the four-pass blink on the same
 * alpaca's eyes view.
 */
class EyeBlinkListener(private val instance: AlpacaView): Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        AlpacaView.getEyesViewOf(instance).startAnimation(AlpacaView.getEyeAnimationOf(instance))
    }

    override fun onAnimationStart(animation: Animation?) {}
}
