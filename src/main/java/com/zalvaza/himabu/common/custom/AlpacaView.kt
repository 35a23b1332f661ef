/*
 * Layers three full-size image views, body, then eyes, then ear, so each one draws over the ones
 * before it. The layers also play a chained animation: startEarAnimation swings the ear out,
 * EarSwingListener starts the bouncing return swing, and EyeBlinkListener, attached to that return
 * swing, starts the blink when it ends. The companion accessors let those listener classes reach
 * the private views and animation builders. Each start builds fresh Animation and listener
 * objects.
 */
package com.zalvaza.himabu.common.custom

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.zalvaza.himabu.R

/**
 * An alpaca drawn from stacked body, eyes and ear layers; the ear swings and the eyes blink.
 */
class AlpacaView: FrameLayout {

    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * textual order, and init adds this view, so it must already be set.
     */
    private val eyesView: AppCompatImageView = AppCompatImageView(context)

    private val earView: AppCompatImageView = AppCompatImageView(context)

    private fun getEarAnimation(): Animation {
        // Tilts the ear 15 degrees counterclockwise over 200 ms around a pivot at 40% of the ear
        // view's width and height.
        return RotateAnimation(0F, -15F, Animation.RELATIVE_TO_SELF, 0.4f,
            Animation.RELATIVE_TO_SELF, 0.4f
        ).apply {
            duration = 200
            setAnimationListener(EarSwingListener(this@AlpacaView))
        }
    }

    /**
     * Swings from -15 back to 0 degrees with a bounce, so the chain leaves the ear at rest.
     */
    private fun getEarAnimation2(): Animation {
        return RotateAnimation(-15F, 0F, Animation.RELATIVE_TO_SELF, 0.4f,
            Animation.RELATIVE_TO_SELF, 0.4f
        ).apply {
            duration = 200
            interpolator = BounceInterpolator()
            setAnimationListener(EyeBlinkListener(this@AlpacaView))
        }
    }

    private fun getEyeAnimation(): Animation {
        return ScaleAnimation(
            1f, 1f,
            1f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.57f
        ).apply {
            duration = 100
            repeatCount = 3
            repeatMode = Animation.REVERSE
        }
    }

    fun startEarAnimation() {
        earView.startAnimation(getEarAnimation())
    }

    init {

        addView(AppCompatImageView(context).apply {
            setImageResource(R.drawable.img_alpaca_view_body)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        eyesView.setImageResource(R.drawable.img_alpaca_view_eyes)
        addView(eyesView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        earView.setImageResource(R.drawable.img_alpaca_view_ear)
        addView(earView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    constructor(context: Context): super(context)

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int): super(
        context,
        attributeSet,
        defStyle
    )
    
    companion object {
        fun getEarViewOf(view: AlpacaView): AppCompatImageView {
            return view.earView
        }
        fun getEar2AnimationOf(view: AlpacaView): Animation {
            return view.getEarAnimation2()
        }
        fun getEyeAnimationOf(view: AlpacaView): Animation {
            return view.getEyeAnimation()
        }
        fun getEyesViewOf(view: AlpacaView): AppCompatImageView {
            return view.eyesView
        }
    }
}
