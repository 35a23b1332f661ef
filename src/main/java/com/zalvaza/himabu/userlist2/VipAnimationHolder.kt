/*
 * Shows or hides a view that carries a VIP background and animation, loading the animation once
 * and reusing it.
 */
package com.zalvaza.himabu.userlist2

import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.zalvaza.himabu.R

class VipAnimationHolder(private val view: View) {

    private val vipAnimation by lazy {
        AnimationUtils.loadAnimation(view.context, R.anim.vip_user_icon_background)
    }

    fun setVipVisible(visible: Boolean) {
        // Resets the background, visibility and animation first, so a reused view never keeps an
        // earlier VIP state; INVISIBLE keeps the view's layout space.
        view.background = null
        view.visibility = if (visible.not()) View.INVISIBLE else View.VISIBLE
        view.clearAnimation()

        if (visible) {
            // vip drawable
            view.background = ContextCompat.getDrawable(view.context, R.drawable.bg_vip_user_icon)

            // animation
            view.startAnimation(vipAnimation)
        }
    }

}
