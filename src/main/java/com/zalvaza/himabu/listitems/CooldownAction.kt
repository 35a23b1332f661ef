/*
 * Shows one tappable action row. A click hands the holder back to its owner, which can then switch
 * the row between icon and spinner or start a cooldown. startCooldown runs two tracks on the same
 * ProgressCircle: a view animation that pops the circle in and gives it a short pulse, and an
 * ObjectAnimator that fills its progress from 0 to 1 over durationSeconds. While the fill runs,
 * the row is disabled and the icon is dimmed. Ending or cancelling the fill restores both, then
 * hides the circle and resets it to zero.
 */
package com.zalvaza.himabu.listitems

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.common.custom.ProgressCircle
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.onClick
import java.util.concurrent.TimeUnit

class CooldownAction(
    private val durationSeconds: Int,
    private val onItemClick: (CooldownAction) -> Unit
) :
    ItemHolder<CooldownAction.CooldownItem>(R.layout.item_cooldown_action) {

    override fun onViewCreated() {
        // Passes the holder itself, not the bound item, so the callback can call showProgress,
        // showIcon or startCooldown on this row.
        containerView.onClick {
            onItemClick(this)
        }
        containerView.findViewById<ImageView>(ViewIds.imageView).run {
            background =
                SelectorDrawable(
                    containerView.resources,
                    R.color.surface,
                    borderRes = R.color.border,
                    strokeWidthDp = 1f
                )
        }
    }

    fun showIcon() {
        containerView.findViewById<ImageView>(ViewIds.imageView).visibility = VISIBLE
        containerView.findViewById<ProgressBar>(ViewIds.progressbar).visibility = GONE
    }

    fun showProgress() {
        // INVISIBLE rather than GONE keeps the icon's space, so the row does not resize while the
        // spinner shows.
        containerView.findViewById<ImageView>(ViewIds.imageView).visibility = INVISIBLE
        containerView.findViewById<ProgressBar>(ViewIds.progressbar).visibility = VISIBLE
    }

    fun startCooldown() {
        // ObjectAnimator sets the value through the circle's setProgress(float) on each frame.
        // With the linear interpolator the fill tracks elapsed time: 5 seconds gives a duration of
        // 5000 ms and progress 0.5 at 2500 ms.
        val anim = ObjectAnimator.ofFloat(
            containerView.findViewById<ProgressCircle>(ViewIds.progressCircle),
            "progress", 0f, 1f
        ).apply {
            duration = TimeUnit.SECONDS.toMillis(durationSeconds.toLong())
            interpolator = LinearInterpolator()
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                        // Do nothing
                    }

                    // Undoes what onAnimationStart changed. The cancel handler runs the same
                    // reset, so an interrupted cooldown also leaves the row clickable and the
                    // circle hidden at zero.
                    override fun onAnimationEnd(animation: Animator?) {
                        containerView.isEnabled = true
                        containerView.findViewById<ImageView>(ViewIds.imageView).alpha = 1f
                        containerView.findViewById<ProgressCircle>(ViewIds.progressCircle).visibility =
                            INVISIBLE
                        containerView.findViewById<ProgressCircle>(ViewIds.progressCircle)
                            .setProgress(0f)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        containerView.isEnabled = true
                        containerView.findViewById<ImageView>(ViewIds.imageView).alpha = 1f
                        containerView.findViewById<ProgressCircle>(ViewIds.progressCircle).visibility =
                            INVISIBLE
                        containerView.findViewById<ProgressCircle>(ViewIds.progressCircle)
                            .setProgress(0f)
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        // Disabling the container blocks further taps, and so further cooldowns,
                        // until the fill ends or is cancelled.
                        containerView.isEnabled = false
                        containerView.findViewById<ImageView>(ViewIds.imageView).alpha = .5f
                    }
                }
            )
        }

        // Pulse: the circle grows to 105% around its centre in 100 ms, then one REVERSE repeat
        // shrinks it back, for 200 ms in all.
        val anim2 = ScaleAnimation(
            1f,
            1.05f,
            1f,
            1.05f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 100
            repeatCount = 1
            repeatMode = Animation.REVERSE
        }

        // Pop-in from 10% to full size over 300 ms. Its end listener starts the pulse, so the
        // circle pops in and then pulses.
        val anim3 = ScaleAnimation(
            0.1f,
            1f,
            0.1f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 300
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {}

                override fun onAnimationEnd(p0: Animation?) {
                    containerView.findViewById<ProgressCircle>(ViewIds.progressCircle)
                        .clearAnimation()
                    containerView.findViewById<ProgressCircle>(ViewIds.progressCircle)
                        .startAnimation(anim2)
                }

                override fun onAnimationStart(p0: Animation?) {}
            })
        }

        // Clears any scale animation left over from an earlier call before the circle is shown
        // again.
        containerView.findViewById<ProgressCircle>(ViewIds.progressCircle).clearAnimation()
        containerView.findViewById<ProgressCircle>(ViewIds.progressCircle).visibility = VISIBLE
        containerView.findViewById<ProgressCircle>(ViewIds.progressCircle).startAnimation(anim3)

        // The fill starts at the same moment as the pop-in, and the two animations run
        // independently of each other.
        anim.start()
    }

    override fun bindItem(item: CooldownItem) {
        containerView.findViewById<TextView>(ViewIds.textTitle).text = item.text
        containerView.findViewById<ImageView>(ViewIds.imageView).setImageDrawable(item.drawable)
    }

    override fun isItemOf(item: Any?): Boolean {
        return item is CooldownItem
    }

    class CooldownItem(val text: String, val drawable: Drawable)
}
