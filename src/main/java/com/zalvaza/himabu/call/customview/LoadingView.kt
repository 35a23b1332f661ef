/*
 * Shows a three-dot loading indicator from view_loading. For each dot, startDotAnimations builds a
 * first set that slides it right while fading it in over 700 ms. It also builds a second set that
 * continues from there to 180 dp while fading out and keeps its end state. The second set is
 * handed to a DotAnimationListener on the first. The dots start 0, 120 and 240 ms apart and travel
 * 104, 84 and 64 dp in the first phase.
 */
package com.zalvaza.himabu.call.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.dpToPx

class LoadingView : FrameLayout {
    private lateinit var firstDot: ImageView
    private lateinit var secondDot: ImageView
    private lateinit var thirdDot: ImageView

    /**
     * Every constructor inflates the same layout and assigns all three lateinit dots, so
     * startDotAnimations works however the view was created.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_loading, this)
        firstDot = findViewById(R.id.dot1)
        secondDot = findViewById(R.id.dot2)
        thirdDot = findViewById(R.id.dot3)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(context, R.layout.view_loading, this)
        firstDot = findViewById(R.id.dot1)
        secondDot = findViewById(R.id.dot2)
        thirdDot = findViewById(R.id.dot3)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        inflate(context, R.layout.view_loading, this)
        firstDot = findViewById(R.id.dot1)
        secondDot = findViewById(R.id.dot2)
        thirdDot = findViewById(R.id.dot3)
    }

    fun startDotAnimations() {
        animateDot(firstDot, this.dpToPx(104f).toFloat(), 0L)
        animateDot(secondDot, this.dpToPx(84f).toFloat(), 120L)
        animateDot(thirdDot, this.dpToPx(64f).toFloat(), 240L)
    }

    private fun animateDot(imageView: View, dotWidth: Float, animationStartOffset: Long) {
        // true shares the set's interpolator between the slide and the fade so they move in step.
        val animationSet = AnimationSet(true)

        val animateRight = TranslateAnimation(
            0.0f,
            dotWidth,
            0.0f,
            0.0f
        ) // from - to position
        animateRight.duration = 700
        val animateAlpha = AlphaAnimation(0.0f, 1.0f)
        animateAlpha.duration = 700

        animationSet.addAnimation(animateRight)
        animationSet.addAnimation(animateAlpha)
        // The offset delays the whole first set, so this dot's slide and fade start together.
        animationSet.startOffset = animationStartOffset

        val animationSet2 = AnimationSet(true)
        // Starts at dotWidth, where the first set left the dot, so it moves on without jumping
        // back, for example the first dot goes from 104 dp to 180 dp.
        val animateDownRight = TranslateAnimation(
            dotWidth,
            this.dpToPx(180f
            ).toFloat(),
            0.0f,
            0.0f
        ) // from - to position
        animateDownRight.duration = 700
        val animateFade = AlphaAnimation(1.0f, 0.0f)
        animateFade.duration = 700

        animationSet2.fillAfter = true // keep the end state when completed

        animationSet2.addAnimation(animateDownRight)
        animationSet2.addAnimation(animateFade)

        // hand the second set to the listener of the first
        animationSet.setAnimationListener(DotAnimationListener(imageView, animationSet2))
        imageView.startAnimation(animationSet)
    }
}
