/*
 * Builds a 300 ms dismiss animation that shrinks a view to a tenth of its size while fading it
 * fully out; the shared INSTANCE can be passed wherever such a factory is expected.
 */
package com.zalvaza.himabu.post.timeline

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

internal class DismissAnimationFactory : Function0<AnimationSet> {
    override fun invoke(): AnimationSet {
        // The pivot is at half the width and zero height, so the view collapses toward the
        // midpoint of its top edge.
        val scaleAnimation = ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f)
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)

        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        // A duration set on the AnimationSet is pushed down to both child animations.
        animationSet.duration = 300L
        return animationSet
    }

    companion object {
        val INSTANCE = DismissAnimationFactory()
    }
}
