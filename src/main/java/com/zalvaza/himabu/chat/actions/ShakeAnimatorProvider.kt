/*
 * Supplies a new shake Animator on each call, inflated from the animator resource with the bound
 * view's context.
 */
package com.zalvaza.himabu.chat.actions

import android.animation.Animator
import android.animation.AnimatorInflater
import android.view.View
import com.zalvaza.himabu.R

/**
 * ビューのコンテキストからシェイクアニメーションを読み込む
 */
internal class ShakeAnimatorProvider(private val view: View): () -> Animator {
    override fun invoke(): Animator {
        return AnimatorInflater.loadAnimator(view.context, R.animator.shake)
    }
}
