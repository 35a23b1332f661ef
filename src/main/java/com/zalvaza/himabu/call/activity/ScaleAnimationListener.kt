package com.zalvaza.himabu.call.activity

import android.animation.ValueAnimator

/**
 * Animation update callback: scales the holder's background view vertically,
 * gives it a random background once fully scaled, and scales the avatar by
 * half of the change.
 */
internal class ScaleAnimationListener(
    private val owner: WebRtcActivity.ParticipantAdapter.ParticipantViewHolder
) : Function1<ValueAnimator, Unit> {
    override fun invoke(animation: ValueAnimator) {
        // The animator must produce Float values, or this cast throws.
        val rate = animation.animatedValue as Float
        owner.indicatorView.scaleY = rate
        // The background changes only on a frame whose value is exactly 1.0f.
        if (rate == 1.0f) {
            owner.indicatorView.background = owner.activity.talkingColors.random()
        }
        // Example: rate 0.5 gives avatar scale 0.75; rate 1 gives 1.
        val avatarScale = 1f + (rate - 1f) / 2
        owner.imageView.scaleX = avatarScale
        owner.imageView.scaleY = avatarScale

    }
}
