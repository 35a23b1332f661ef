/*
 * Loads a fresh VIP user icon background animation on each call, through the profile fragment's
 * current context.
 */
package com.zalvaza.himabu.profile.fragment

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.zalvaza.himabu.R

class BackgroundAnimProvider(private val fragment: ProfileFragment) : () -> Animation {

    override fun invoke(): Animation {
        return AnimationUtils.loadAnimation(fragment.context, R.anim.vip_user_icon_background)
    }

}
