/*
 * Restarts the message holder's animator each time it ends, for as long as the media icon's tag
 * stays "animate", so the animation loops until that tag changes.
 */
package com.zalvaza.himabu.chat.actions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * アイコンのタグが "animate" の間、アニメーションを繰り返し再生する
 */
class AnimateRestartListener(private val holder: RecyclerView.ViewHolder): AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator?) {
        val messageHolder = this.holder as ChatMessageAdapter.MessageViewHolder
        if (messageHolder.mediaIcon.tag == "animate") {
            messageHolder.animator.start()
        }
    }
}
