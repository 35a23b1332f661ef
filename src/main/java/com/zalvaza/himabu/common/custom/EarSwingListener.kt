package com.zalvaza.himabu.common.custom

import android.view.animation.Animation

/**
 * When the outward ear swing ends, starts the return swing on the same alpaca's ear view, and that
 * swing then triggers the blink.
 */
class EarSwingListener(private val instance: AlpacaView): Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        AlpacaView.getEarViewOf(instance).startAnimation(AlpacaView.getEar2AnimationOf(instance))
    }

    override fun onAnimationStart(animation: Animation?) {}
}
